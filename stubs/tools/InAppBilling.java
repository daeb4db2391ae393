// Stand-in for the in-app billing SDK (not served here): no store, so the purchase stays unpaid.
package tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

public class InAppBilling {
    private final Listener listener;

    /**
     * Reports itself ready on the main looper, as the SDK does once connected.
     */
    public InAppBilling(Activity activity, Listener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(listener::onReady);
    }

    /**
     * There is no store to buy from: nothing happens.
     */
    public void purchase(ParamGestionApp params) {
    }

    /**
     * Whether a store subscription can be offered; never here.
     */
    public boolean isAvailable() {
        return false;
    }

    /**
     * No store gives a price, so the default text is kept.
     */
    public String getPriceText(String defaultText, boolean subscription) {
        return defaultText;
    }

    public String formatPrice(String price, boolean withPeriod, double divider) {
        return price;
    }

    /**
     * The offer follows the app's params; without a store there is no offer to change.
     */
    public void updateParams(ParamGestionApp params) {
    }

    /**
     * Only for tests: reports a purchase completed as the store would.
     */
    public void confirmPurchaseForTest() {
        listener.onAdsRemoved();
    }

    public interface Listener {
        void onReady();

        void onAdsRemoved();

        void onAdsReactivated();
    }
}
