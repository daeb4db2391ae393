/*
 * Sets an activity's window status bar to the dark orange color resource, resolved through
 * ContextCompat.
 */
package helpers;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import res.ColorIds;

/** Window helpers shared by the panels. */
public class UiHelper {

    public static void updateStatusBar(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, ColorIds.colorDarkOrange));
    }
}
