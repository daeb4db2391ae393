package app.radio;

import app.nativeads.NativeAdStyle;
import app.nativeads.NativeAdsManager;
import res.ViewIds;

/**
 * Identifiants des vues fournis au style des publicités :
 * getTextViewId() → ViewIds.adText
 * getContainerViewId() → ViewIds.adContainer
 * getActionViewId() → ViewIds.adAction
 */
public class AdsViewStyle extends NativeAdStyle {
    /**
     * The first argument is the ads label text taken from resources.
     */
    public AdsViewStyle(String adsLabel, NativeAdsManager.Listener listener) {
        super(adsLabel, listener);
    }

    @Override
    public int getTextViewId() {
        return ViewIds.adText;
    }

    @Override
    public int getContainerViewId() {
        return ViewIds.adContainer;
    }

    @Override
    public int getActionViewId() {
        return ViewIds.adAction;
    }

}
