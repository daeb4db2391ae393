package widgets;

import android.view.View;

import com.milanix.bresil.MainActivity;
import com.milanix.utils.MyHorizontalPicker;

import res.ViewIds;

/** The hour and minute pickers of a panel; in alarm mode it fills them with 24 hours and five-minute steps. */
public class TimerPicker {
    MyHorizontalPicker hoursPicker;
    MyHorizontalPicker minutesPicker;

    public TimerPicker(View view, MainActivity activity, TimerMode mode) {
        hoursPicker = view.findViewById(ViewIds.hoursPicker);
        minutesPicker = view.findViewById(ViewIds.minutesPicker);
        if (mode == TimerMode.ALARM) {
            hoursPicker.setTypeFace(activity.fontProvider.getBoldTypeface());
            minutesPicker.setTypeFace(activity.fontProvider.getBoldTypeface());
            hoursPicker.setValues(steps(24, 1));
            minutesPicker.setValues(steps(12, 5));
        }
    }

    static String[] steps(int count, int step) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = String.format("%02d", i * step);
        }
        return values;
    }

    public int getHour() {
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
