/*
 * Supplies the app-specific parts that AdsManagerBase asks for: a native-ad style labelled from
 * string resources, a banner holder built on the activity's bannerFrame view, a promo style per
 * campaign, and fixed icon, container and key values. Each factory method builds a new object on
 * every call, using the inherited activity, fontManager and adsListener fields.
 */
package app.radio;

import android.app.Activity;
import android.app.Application;

import app.core.FontManager;
import app.core.SettingsStore;

import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import app.ads.AdsManagerBase;
import app.ads.BannerView;
import app.nativeads.NativeAdStyle;
import app.nativeads.NativeAdsManager;
import app.promo.PromoStyle;
import res.DrawableIds;
import res.StringIds;
import res.ViewIds;

/**
 * Gestion des publicités et de l’autopromotion de l’application.
 *
 * Responsabilités principales :
 * - Construit le AdsViewStyle.
 * - Fournit un AdsBannerViewHolder via createBannerView(...).
 * - Fournit un PromoCampaignStyle via createPromoStyle(...).
 *  */
public class AppAdsManager extends AdsManagerBase {
    /**
     * Fixed privacy-policy and publisher values, plus one null argument, are passed to the base
     * next to the caller's own arguments.
     */
    public AppAdsManager(Application application, Activity activity, String versionCode, boolean gestionTables, String firebaseDatabaseName, SettingsStore appSettings, FontManager fontManager, EventListener gestionEvent, NativeAdStyle.Callback callback, NativeAdsManager.Listener listener) {
        super(application, activity, versionCode, gestionTables,firebaseDatabaseName, appSettings, fontManager, gestionEvent, callback, "https://radio-app.example/privacy_policy.html", "YOUR_ADMOB_PUBLISHER_ID", null, listener);

    }

    @Override
    public NativeAdStyle createAdsViewStyle() {
        // The label is read from the activity's resources each time a style is built.
        return new AdsViewStyle(activity.getString(StringIds.adsLabel), adsListener);
    }

    @Override
    public BannerView createBannerView(ParamGestionApp pgaLive, boolean initAutomatique, BannerView.Listener callback) {
        // findViewById searches the activity's current layout, so it must contain a bannerFrame
        // view; otherwise the holder receives null as its frame.
        return new AdsBannerViewHolder(activity.findViewById(ViewIds.bannerFrame), fontManager.getRegularTypeface(), fontManager.getBoldTypeface(), pgaLive, initAutomatique, callback);
    }
    @Override
    public PromoStyle createPromoStyle(Campagne c) {
        // Each campaign gets its own style, because the layout choice depends on that campaign's
        // interDesignPopup flag.
        return new PromoCampaignStyle(c, activity,  fontManager);
    }


    @Override
    public int getIconDrawableId() {
        return DrawableIds.appIcon;
    }

    @Override
    public int getAdsContainerId() {
        return ViewIds.adsContainer;
    }

    @Override
    public String getAdsKey() {
        // The key is read from string resources on every call rather than kept in a field.
        return activity.getString(StringIds.adsKey);
    }
}
