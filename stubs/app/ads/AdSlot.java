// Stand-in for the ads SDK's ad slot (consent form, rewarded video; not served here).
package app.ads;

public class AdSlot {
    private final AdsManagerBase manager;
    boolean ready;

    AdSlot(AdsManagerBase manager) {
        this.manager = manager;
    }

    /**
     * True once the ads manager has started.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * There is no consent form here: asking for it withdraws the stored consent, then the
     * listener hears that the SDK is ready again.
     */
    public void showConsentForm() {
        manager.settings.setConsentGiven(false);
        manager.eventListener.onReady();
    }

    /**
     * No video can be shown here.
     */
    public void showRewardedVideo() {
    }
}
