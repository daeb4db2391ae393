// Stand-in for the ads and app-management SDK (not served here): no ads; reports the stored params.
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import app.core.FontManager;
import app.core.SettingsStore;
import app.nativeads.NativeAdStyle;
import app.nativeads.NativeAdsManager;
import app.promo.PromoStyle;

/**
 * start() builds the app's banner, draws the params' campaign with the app's promo style, then
 * reports the params kept in the settings store and the end of loading to the listener.
 * Interstitials and rewarded videos are never shown.
 */
public abstract class AdsManagerBase {
    public Activity activity;
    public FontManager fontManager;
    public NativeAdsManager.Listener adsListener;
    public SettingsStore settings;
    public AdSlot adSlot;
    public BannerView banner;
    public int adType;
    /** The params' campaign as drawn with the app's promo style (the SDK shows it in its own window). */
    public View promoView;
    EventListener eventListener;

    /**
     * The version, table, database, privacy, publisher and test-device arguments configure the real
     * SDK; the stand-in keeps only what it uses.
     */
    public AdsManagerBase(Application application, Activity activity, String versionCode, boolean gestionTables,
                          String databaseName, SettingsStore settings, FontManager fontManager,
                          EventListener eventListener, NativeAdStyle.Callback nativeCallback, String privacyUrl,
                          String publisherId, String testDeviceId, NativeAdsManager.Listener adsListener) {
        this.activity = activity;
        this.settings = settings;
        this.fontManager = fontManager;
        this.eventListener = eventListener;
        this.adsListener = adsListener;
        this.adSlot = new AdSlot(this);
    }

    /**
     * The stand-in SDK holds no consent of its own.
     */
    public static boolean hasConsent(Context context) {
        return false;
    }

    public ParamGestionApp getParams() {
        return settings.getAppParams();
    }

    public void start() {
        banner = createBannerView(getParams(), true, new BannerView.Listener() {
        });
        adSlot.ready = true;
        Campagne campaign = getParams().autopromo_popup_podcast;
        if (campaign != null) {
            PromoStyle style = createPromoStyle(campaign);
            promoView = activity.getLayoutInflater().inflate(style.getLayoutId(), null);
            ((TextView) promoView.findViewById(style.getTitleViewId())).setText(Html.fromHtml(campaign.promo_inter.titre));
        }
        eventListener.onParamsLoaded(getParams());
        eventListener.onLoadingFinished(true);
    }

    /**
     * pause, resume and refresh have no ads to act on.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void refresh() {
    }

    public void removeAds() {
        if (banner != null) {
            banner.root.setVisibility(View.GONE);
        }
    }

    public void showInterstitial() {
    }

    public abstract NativeAdStyle createAdsViewStyle();

    public abstract BannerView createBannerView(ParamGestionApp params, boolean initAutomatique, BannerView.Listener listener);

    public abstract PromoStyle createPromoStyle(Campagne campagne);

    public abstract int getIconDrawableId();

    public abstract int getAdsContainerId();

    public abstract String getAdsKey();

    public interface EventListener {
        void onClickNative();

        void onParamsLoaded(ParamGestionApp params);

        void onLoadingFinished(boolean dontWaitImageLoading);

        void onReady();

        void onPodcastCampaign(Campagne campagne);

        void onRemoveAdsOffer();

        void onRatingRequest();

        void onAction();

        void onNativeDisplayed(ObjRecyclerViewAbstract row);

        void onNativeLoaded(ObjRecyclerViewAbstract row);
    }
}
