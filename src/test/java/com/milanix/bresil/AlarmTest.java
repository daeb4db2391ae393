/*
 * Drives the alarm from end to end through MainActivity. It plays a radio, sets 7:30 in the alarm
 * panel, saves, and checks both the stored ObjAlarm and the AlarmManager entry. Feeding the
 * scheduled intent into the player service plays that radio again. A second launch on the same
 * device then shows the saved alarm, and switching it off cancels the schedule.
 */
package com.milanix.bresil;

import static com.milanix.bresil.PlaybackTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.view.View;

import com.radios.radiolib.objet.ObjAlarm;
import com.radios.radiolib.objet.UneRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import app.radio.AppSettingsStore;
import app.radio.RadioDatabaseHelper;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    static ShadowAlarmManager alarms(MainActivity a) {
        return shadowOf(a.getSystemService(AlarmManager.class));
    }

    /**
     * Reads through a new store on the activity's database, so the check sees what was written to
     * the database.
     */
    static ObjAlarm stored(MainActivity a) {
        return new AppSettingsStore(new RadioDatabaseHelper(a).open()).getAlarm();
    }

    @Test
    public void alarmIsSavedScheduledAndPlaysItsRadio() throws Exception {
        MainActivity a = AppHost.start();
        UneRadio r = (UneRadio) a.radioAdapter.items.get(1);
        row(a, 1).performClick();
        idle(600);
        View p = a.findViewById(ViewIds.alarmPanel);
        a.playerBar.alarmIcon.performClick();
        assertTrue(p.isShown());
        assertEquals(r.getNom(), text(p, ViewIds.alarmRadio));
        // Picker cells are chosen by position: hour cell 7 gives 7 and minute cell 6 gives 30, as
        // the stored alarm shows.
        pick(p, 7, 6);
        p.findViewById(ViewIds.alarmSwitch).performClick();
        p.findViewById(ViewIds.alarmSave).performClick();
        ObjAlarm s = stored(a);
        assertEquals(r.getId(), s.radio.getId());
        assertEquals(7, s.hour);
        assertEquals(30, s.minute);
        assertTrue(s.active);
        ShadowAlarmManager.ScheduledAlarm next = alarms(a).getNextScheduledAlarm();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(next.getTriggerAtMs());
        assertEquals(7, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, c.get(Calendar.MINUTE));
        // 90000000 ms is 25 hours, so the trigger must fall in the future and no later than the
        // next 7:30.
        long d = next.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(d > 0 && d <= 90000000);
        a.findViewById(ViewIds.playerBar).findViewById(ViewIds.closeButton).performClick();
        assertFalse(AppHost.service.isPlaying());
        // Replays the intent saved in the alarm's PendingIntent into onStartCommand, as if the
        // alarm went off.
        AppHost.service.onStartCommand(shadowOf(next.operation).getSavedIntent(), 0, 1);
        idle(600);
        assertTrue(AppHost.service.isPlaying());
        assertEquals(r.getId(), a.radioAdapter.getSelectedRadio().getId());
        assertEquals(r.getNom(), text(a.findViewById(ViewIds.playerBar), ViewIds.playerName));

        MainActivity b = AppHost.open();
        p = b.findViewById(ViewIds.alarmPanel);
        b.findViewById(ViewIds.alarmItem).performClick();
        assertTrue(p.isShown());
        // The saved line shows the radio name, the zero-padded time and ON.
        assertEquals(r.getNom() + " 07:30 ON", text(p, ViewIds.alarmSaved));
        p.findViewById(ViewIds.alarmSwitch).performClick();
        p.findViewById(ViewIds.alarmSave).performClick();
        // Switching off and saving leaves no scheduled alarm and stores active as false.
        assertNull(alarms(b).getNextScheduledAlarm());
        assertFalse(stored(b).active);
    }
}
