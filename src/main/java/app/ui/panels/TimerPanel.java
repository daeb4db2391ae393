/*
 * Sets up a countdown: hour and minute pickers are filled from string arrays, each selection
 * change recolors the duration text and reset button, and the start button converts the selected
 * indexes to seconds and hands them to the TimerListener before clearing the selected menu
 * section. Reset notifies the listener, hides the total text and zeroes both pickers. The owner
 * reports remaining time back through showTime, and formatDuration gives a one-unit label.
 */
package app.ui.panels;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.milanix.bresil.MainActivity;
import com.milanix.utils.MyHorizontalPicker;

import res.CategoryDrawableIds;
import res.ColorIds;
import res.StringArrays;
import res.ViewIds;

import widgets.TimerPicker;

import app.core.BaseHolder;
import app.core.Checks;

public class TimerPanel extends BaseHolder {
    MainActivity activity;
    TextView totalText;
    TextView durationText;

    RelativeLayout startButton;
    RelativeLayout resetButton;

    MyHorizontalPicker hoursPicker;
    MyHorizontalPicker minutesPicker;
    /**
     * Null until setListener runs; both buttons call it without a check, so it must be set before
     * the panel can be tapped.
     */
    TimerListener listener = null;

    public TimerPanel(View view, MainActivity activity) {
        super(view);
        this.activity = activity;
        new TimerPicker(view.findViewById(ViewIds.timerPicker), activity, TimerPicker.TimerMode.TIMER);

        totalText = view.findViewById(ViewIds.timerTotal);
        durationText = view.findViewById(ViewIds.timerDuration);
        totalText.setTypeface(activity.fontProvider.getBoldTypeface());
        durationText.setTypeface(activity.fontProvider.getBoldTypeface());
        view.<TextView>findViewById(ViewIds.timerTitle).setTypeface(activity.fontProvider.getBoldTypeface());
        view.<TextView>findViewById(ViewIds.timerHoursLabel).setTypeface(activity.fontProvider.getRegularTypeface());
        view.<TextView>findViewById(ViewIds.timerMinutesLabel).setTypeface(activity.fontProvider.getRegularTypeface());
        startButton = view.findViewById(ViewIds.timerStart);
        resetButton = view.findViewById(ViewIds.timerReset);

        hoursPicker = view.findViewById(ViewIds.hoursPicker);
        hoursPicker.setTypeFace(activity.fontProvider.getBoldTypeface());

        hoursPicker.setValues(activity.getResources().getStringArray(StringArrays.HOURS));
        minutesPicker = view.findViewById(ViewIds.minutesPicker);

        minutesPicker.setTypeFace(activity.fontProvider.getBoldTypeface());

        minutesPicker.setValues(activity.getResources().getStringArray(StringArrays.MINUTES));

        hoursPicker.setOnItemSelectedListener(new MyHorizontalPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateButtons();
            }
        });

        minutesPicker.setOnItemSelectedListener(new MyHorizontalPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateButtons();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Checks.ignore("timer_ok");
                // getSelectedItem gives picker indexes, not the strings shown; e.g. hours index 1
                // and minutes index 3 give 3600 + 900 = 4500 seconds.
                int hours = hoursPicker.getSelectedItem();
                int minutes = minutesPicker.getSelectedItem();

                // each step of the minutes picker is five minutes
                int totalSeconds = (hours * 3600) + (minutes * 5 * 60);

                listener.onStart(totalSeconds);
                // After starting, the selection is cleared by passing null rather than a section.
                activity.panelManager.setSelectedSection(null);
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReset();
                totalText.setVisibility(View.INVISIBLE);
                hoursPicker.setSelectedItem(0);
                minutesPicker.setSelectedItem(0);
                updateButtons();
            }
        });

        // The total stays hidden until showTime receives a positive value.
        totalText.setVisibility(View.INVISIBLE);
        updateVisibility(false);
    }

    public static String formatDuration(int totalSeconds) {
        // Reports only the largest non-zero unit, truncated: 3700 gives 1H, 125 gives 2M, 45 gives
        // 45S and 0 gives 0S.
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return hours + "H";
        }

        // Reached only when hours is 0, so remainingSeconds equals totalSeconds.
        int remainingSeconds = totalSeconds - (hours * 60);
        int minutes = remainingSeconds / 60;
        if (minutes > 0) {
            return minutes + "M";
        }

        return totalSeconds + "S";
    }

    private void updateButtons() {
        // Uses the sum of the indexes, so a non-zero selection on either picker counts as active.
        if (hoursPicker.getSelectedItem() + minutesPicker.getSelectedItem() > 0) {
            durationText.setTextColor(ContextCompat.getColor(activity, ColorIds.ACTIVE));
            resetButton.setBackgroundResource(CategoryDrawableIds.ACTIVE);
        } else {
            durationText.setTextColor(ContextCompat.getColor(activity, ColorIds.INACTIVE));
            resetButton.setBackgroundResource(CategoryDrawableIds.INACTIVE);
        }
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public interface TimerListener {

        void onStart(int seconds);

        void onReset();
    }

    public void showTime(int totalSeconds) {
        // Splits the value into clock fields: 3725 shows 01:02:05; hours are not capped at 24, so
        // 90000 shows 25:00:00.
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        totalText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
        // Zero or negative hides the total instead of showing 00:00:00.
        totalText.setVisibility(totalSeconds > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
