/*
 * Builds the alarm panel. At construction it shows the activity's saved alarm, and on save it
 * builds a new alarm from the picker, the switch and the chosen radio. Saving stores the alarm
 * through the activity's settings and replaces activity.alarm. It then schedules or cancels a
 * wake-up PendingIntent for the player service, and finally refreshes the summary text and hides
 * the panel; the close button only hides it.
 */
package panels;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.milanix.bresil.MainActivity;
import com.milanix.utils.MyPlayerService;
import com.radios.radiolib.objet.ObjAlarm;
import com.radios.radiolib.objet.UneRadio;

import java.util.Calendar;

import app.core.BaseHolder;
import res.ViewIds;
import widgets.TimerPicker;

/** The alarm panel: picks a wake-up time for a radio, saves it and schedules it. */
public class AlarmPanel extends BaseHolder {
    MainActivity activity;
    UneRadio radio;
    TimerPicker picker;
    CompoundButton activeSwitch;
    TextView radioText;
    TextView savedText;

    public AlarmPanel(View view, MainActivity activity) {
        super(view);
        this.activity = activity;
        picker = new TimerPicker(view.findViewById(ViewIds.alarmPicker), activity, TimerPicker.TimerMode.ALARM);
        activeSwitch = view.findViewById(ViewIds.alarmSwitch);
        radioText = view.findViewById(ViewIds.alarmRadio);
        savedText = view.findViewById(ViewIds.alarmSaved);
        view.findViewById(ViewIds.alarmSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        view.findViewById(ViewIds.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVisibility(false);
            }
        });
        // The initial state comes from activity.alarm, so that field must be set before the panel
        // is built; setRadio and showSaved both call getNom on its radio.
        ObjAlarm alarm = activity.alarm;
        picker.setTime(alarm.hour, alarm.minute);
        activeSwitch.setChecked(alarm.active);
        setRadio(alarm.radio);
        showSaved(alarm);
    }

    public void setRadio(UneRadio radio) {
        this.radio = radio;
        radioText.setText(radio.getNom());
    }

    void save() {
        ObjAlarm alarm = new ObjAlarm();
        alarm.radio = radio;
        alarm.hour = picker.getHour();
        alarm.minute = picker.getMinute();
        alarm.active = activeSwitch.isChecked();
        activity.appSettings.setAlarm(alarm);
        activity.alarm = alarm;
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with the same service intent yields the same PendingIntent each time, so
        // FLAG_UPDATE_CURRENT reuses it and cancel below removes a schedule set by an earlier
        // save.
        PendingIntent intent = PendingIntent.getService(activity, 0, new Intent(activity, MyPlayerService.class).setAction(MyPlayerService.ACTION_ALARM), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarm.active) {
            Calendar next = Calendar.getInstance();
            next.set(Calendar.HOUR_OF_DAY, alarm.hour);
            next.set(Calendar.MINUTE, alarm.minute);
            next.set(Calendar.SECOND, 0);
            next.set(Calendar.MILLISECOND, 0);
            // A time already passed today, or equal to now, moves to tomorrow: at 14:00 an alarm
            // for 07:30 fires at 07:30 the next day, while one for 18:05 fires today.
            if (next.getTimeInMillis() <= System.currentTimeMillis()) {
                next.add(Calendar.DAY_OF_MONTH, 1);
            }
            alarmManager.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), intent);
        } else {
            alarmManager.cancel(intent);
        }
        showSaved(alarm);
        updateVisibility(false);
    }

    void showSaved(ObjAlarm alarm) {
        // For example, hour 7, minute 5 and active give the radio name followed by " 07:05 ON".
        savedText.setText(alarm.radio.getNom() + String.format(" %02d:%02d ", alarm.hour, alarm.minute) + (alarm.active ? "ON" : "OFF"));
    }
}
