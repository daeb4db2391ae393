/*
 * Wraps an hour picker and a minute picker from the given view and converts between their selected
 * indexes and clock values. Minutes move in steps of five: the index is multiplied by five on read
 * and the minute divided by five on write, so 37 is stored as index 7 and reads back as 35. Only
 * ALARM mode sets the bold typeface and fills the values; in TIMER mode the pickers keep what they
 * already hold.
 */
package widgets;

import android.view.View;

import com.milanix.bresil.MainActivity;
import com.milanix.utils.MyHorizontalPicker;

import res.StringArrays;
import res.ViewIds;

/** The hour and minute pickers of a panel; in alarm mode it fills them with the 24 hours and the five-minute steps. */
public class TimerPicker {
    MyHorizontalPicker hoursPicker;
    MyHorizontalPicker minutesPicker;

    public TimerPicker(View view, MainActivity activity, TimerMode mode) {
        hoursPicker = view.findViewById(ViewIds.hoursPicker);
        minutesPicker = view.findViewById(ViewIds.minutesPicker);
        if (mode == TimerMode.ALARM) {
            hoursPicker.setTypeFace(activity.fontProvider.getBoldTypeface());
            minutesPicker.setTypeFace(activity.fontProvider.getBoldTypeface());
            String[] hours = new String[24];
            for (int i = 0; i < hours.length; i++) {
                hours[i] = String.format("%02d", i);
            }
            hoursPicker.setValues(hours);
            minutesPicker.setValues(activity.getResources().getStringArray(StringArrays.MINUTES));
        }
    }

    public int getHour() {
        // In ALARM mode index i holds the text of hour i, so the index is the hour.
        return hoursPicker.getSelectedItem();
    }

    public int getMinute() {
        return minutesPicker.getSelectedItem() * 5;
    }

    public void setTime(int hour, int minute) {
        hoursPicker.setSelectedItem(hour);
        minutesPicker.setSelectedItem(minute / 5);
    }

    public enum TimerMode {
        TIMER,
        ALARM
    }
}
