// Stand-in for the ads SDK's native-ad style (not served here): the view ids an ad would fill.
package app.nativeads;

public abstract class NativeAdStyle {
    public NativeAdStyle(String label, NativeAdsManager.Listener listener) {
    }

    public abstract int getTextViewId();

    public abstract int getContainerViewId();

    public abstract int getActionViewId();

    public interface Callback {
    }
}
