// Stand-in for the ads SDK's native-ad loader (not served here): only its listener type is used.
package app.nativeads;

public class NativeAdsManager {
    public interface Listener {
        void onFinished();
    }
}
