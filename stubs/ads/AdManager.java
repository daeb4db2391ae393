// Stand-in for the ads library's helper calls (not served here).
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class AdManager {
    public static void openBatteryOptimisation(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    /**
     * No purchase can be made here, so the app is never the paid one.
     */
    public static boolean isPaid(Context context) {
        return false;
    }
}
