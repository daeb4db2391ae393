/*
 * Binds the player bar's views, sets their fonts and shows the current radio, its title and the
 * sleep timer's remaining time. Taps on play, close and the info area go to the PlayerControls set
 * through setController, so it must be set before the bar can be tapped. Visibility comes from
 * BaseHolder, and setPanelVisible also tells the controls so they can redo the layout.
 */
package app.ui.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milanix.bresil.MainActivity;
import com.radios.radiolib.objet.UneRadio;

import app.core.BaseHolder;
import app.ui.panels.TimerPanel;
import res.DrawableIds;
import res.ViewIds;

/** The player bar: current radio, play/stop, favourite, volume, alarm, sleep-timer time. */
public class PlayerPanel extends BaseHolder {
    public View routeButton;
    public SeekBar seekBar;
    public View shareLayout;
    public LoadingIndicator loadingIndicator;
    public ImageView playIcon;
    public ImageView favoriteIcon;
    public View favoriteLayout;
    public View alarmIcon;
    public View alarmLayout;
    public View ratingLayout;
    public boolean paymentVisible = false;
    MainActivity activity;
    ImageView logo;
    TextView nameText;
    TextView titleText;
    TextView timerText;
    PlayerControls controls;

    public PlayerPanel(View view, MainActivity activity) {
        super(view);
        this.activity = activity;
        routeButton = view.findViewById(ViewIds.routeButton);
        seekBar = view.findViewById(ViewIds.volumeBar);
        shareLayout = view.findViewById(ViewIds.shareLayout);
        // The spinner is wrapped so that other classes show and hide it through LoadingIndicator.
        loadingIndicator = new LoadingIndicator(view.findViewById(ViewIds.playerLoading));
        playIcon = view.findViewById(ViewIds.playerPlay);
        favoriteIcon = view.findViewById(ViewIds.playerFavIcon);
        favoriteLayout = view.findViewById(ViewIds.playerFav);
        alarmIcon = view.findViewById(ViewIds.playerAlarmIcon);
        alarmLayout = view.findViewById(ViewIds.playerAlarm);
        ratingLayout = view.findViewById(ViewIds.playerRate);
        logo = view.findViewById(ViewIds.playerLogo);
        nameText = view.findViewById(ViewIds.playerName);
        titleText = view.findViewById(ViewIds.playerTitle);
        timerText = view.findViewById(ViewIds.playerTimer);
        nameText.setTypeface(activity.fontProvider.getBoldTypeface());
        titleText.setTypeface(activity.fontProvider.getRegularTypeface());
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // controls is read at tap time, so a later setController call changes the target
                // of all three handlers.
                controls.onPlayPause();
            }
        });
        view.findViewById(ViewIds.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controls.onClose();
            }
        });
        view.findViewById(ViewIds.playerInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controls.onExpand();
            }
        });
    }

    public void setController(PlayerControls controls) {
        this.controls = controls;
    }

    public void setPanelVisible(boolean visible) {
        updateVisibility(visible);
        // Checked here, unlike the tap handlers, so the panel can be shown or hidden before any
        // controller is set.
        if (controls != null) {
            controls.onLayoutChanged();
        }
    }

    public boolean isVisible() {
        return isShowing();
    }

    /**
     * Zero or a negative count hides the time, so a timer reported at 0 clears it; a positive
     * count such as 90 is formatted by TimerPanel.formatDuration and stays visible.
     */
    public void showTimer(int secondsLeft) {
        timerText.setText(TimerPanel.formatDuration(secondsLeft));
        timerText.setVisibility(secondsLeft > 0 ? View.VISIBLE : View.GONE);
    }

    public void showRadio(UneRadio radio, String title, boolean playing) {
        nameText.setText(radio.getNom());
        titleText.setText(title);
        // An empty mini-logo URL shows the default radio icon. Otherwise Glide loads the logo with
        // that icon as placeholder, using the application context so the load is not tied to the
        // activity.
        if (radio.getUrlImageMini().isEmpty()) {
            logo.setImageResource(DrawableIds.item_radio_ic);
        } else {
            Glide.with(activity.getApplicationContext()).load(radio.getUrlImageMini()).placeholder(DrawableIds.item_radio_ic).into(logo);
        }
    }

    public interface PlayerControls {
        void onPlayPause();

        void onLayoutChanged();

        void onExpand();

        void onClose();
    }

    /** The bar's buffering spinner. */
    public static class LoadingIndicator {
        ProgressBar bar;

        /**
         * Package-private, so only the panel builds one around its own spinner.
         */
        LoadingIndicator(ProgressBar bar) {
            this.bar = bar;
        }

        public void hide() {
            bar.setVisibility(View.GONE);
        }

        public void show() {
            bar.setVisibility(View.VISIBLE);
        }

        public boolean isShown() {
            return bar.getVisibility() == View.VISIBLE;
        }
    }
}
