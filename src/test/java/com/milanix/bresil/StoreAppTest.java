/*
 * Checks that the device id and the launch count persist across a restart, and how the timer panel
 * formats durations.
 */
package com.milanix.bresil;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.panels.TimerPanel;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class StoreAppTest {

    @Test
    public void launchCountAndDeviceIdOutliveARestart() throws Exception {
        MainActivity a = AppHost.start();
        String id = a.appSettings.getDeviceId(a);
        // The id is ANDROID_ID followed by _v5; changing ANDROID_ID and reopening leaves it
        // unchanged, so it is kept from the first start.
        assertEquals(Settings.Secure.getString(a.getContentResolver(), Settings.Secure.ANDROID_ID) + "_v5", id);
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "new");
        a = AppHost.open();
        assertEquals(2, a.appSettings.getTotalLaunchCount());
        assertEquals(id, a.appSettings.getDeviceId(a));
    }

    @Test
    public void timerTextsShowTheTime() throws Exception {
        int[] s = {3700, 7200, 90, 3599, 45, 0};
        String f = "";
        for (int v : s) f += TimerPanel.formatDuration(v) + " ";
        // formatDuration keeps only the largest whole unit, rounding down: 3700 s is 1H, 90 s is
        // 1M and 3599 s is 59M.
        assertEquals("1H 2H 1M 59M 45S 0S ", f);
        MainActivity a = AppHost.start();
        TextView t = a.findViewById(ViewIds.timerTotal);
        a.timerPanel.showTime(3725);
        // 3725 s is 1 h 2 min 5 s, shown as 01:02:05; zero hides the text but keeps its space
        // (INVISIBLE).
        assertEquals("01:02:05", t.getText().toString());
        assertEquals(View.VISIBLE, t.getVisibility());
        a.timerPanel.showTime(0);
        assertEquals(View.INVISIBLE, t.getVisibility());
    }
}
