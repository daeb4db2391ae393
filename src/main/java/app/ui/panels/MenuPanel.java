/*
 * Drives the app's slide-in menu: the constructor looks up each row in the given view and attaches
 * a click handler, and most row handlers end by hiding the menu through updateVisibility(false).
 * Opening goes through openMenu or updateVisibility(true), which first refreshes the rows whose
 * visibility depends on state read at that moment (consent readiness, paid status, notification
 * permission, reminder text) and then defers to BaseHolder. setRewardCount, setCampaign and
 * showAppsItem let other code reveal rows that start hidden. Every action reaches the rest of the
 * app through fields of the MainActivity passed in.
 */
package app.ui.panels;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.milanix.bresil.MainActivity;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;

import ads.AdManager;

import app.core.BaseHolder;
import app.core.Checks;
import app.core.FontManager;
import app.core.NetworkUtil;
import app.ui.panels.MenuSelector.MenuSection;

import data.NotificationRequest;

import helpers.UiHelper;

import net.NotificationTarget;

import res.StringIds;
import res.ViewIds;

import java.util.Locale;

public class MenuPanel extends BaseHolder {
    LinearLayout consentRow;
    RelativeLayout notificationRow;
    TextView notificationStatus;
    TextView notificationItem;
    TextView batteryItem;
    TextView timerItem;
    TextView alarmItem;
    TextView privacyItem;
    TextView appsItem;
    TextView ratingItem;
    MainActivity activity;
    /**
     * Forced to GONE in the constructor; it is public so code outside this class can change it.
     */
    public LinearLayout hiddenRow;
    LinearLayout bugReportRow;
    LinearLayout payRow;
    LinearLayout podcastRow;
    TextView payStatus;
    ImageView closeIcon;
    /**
     * Campaign from the last setCampaign call, handed to showPodcastPopup when the podcast row is
     * tapped; null keeps that row hidden.
     */
    Campagne campaign;
    TextView rewardRow;
    TextView rewardBadge;
    TextView shareItem;
    /**
     * Built once from the policy URL and its title string and passed to every setEnabled call made
     * by the notification row.
     */
    NotificationTarget notificationTarget;

    public MenuPanel(MainActivity a, View v) {
        super(v);
        activity = a;
        // Bold is applied to the whole tree first; payStatus and payLabel are switched to regular
        // further down, which only sticks because that happens after this call.
        FontManager.applyTypeface(v, activity.fontProvider.getBoldTypeface());

        // A click listener makes the root clickable, so taps on empty parts of the menu are
        // consumed instead of reaching views behind it.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        notificationTarget = new NotificationTarget(
                new NotificationRequest(activity, activity.appSettings.getPolicyUrl(activity), activity.getString(StringIds.PRIVACY_POLICY))
        );
        // Works before the fields below are assigned because the false branch of the override
        // reads none of them and only defers to BaseHolder.
        updateVisibility(false);

        // --- Notifications ---
        notificationRow = v.findViewById(ViewIds.notificationRow);
        notificationStatus = v.findViewById(ViewIds.notificationStatus);

        // Initial label comes from the stored setting, not from the system permission.
        notificationStatus.setText(activity.appSettings.isEnabled() ? "ON" : "OFF");

        notificationRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 33 the toggle only runs once POST_NOTIFICATIONS is granted; otherwise
                // this package's system notification settings open and the stored setting is left
                // as it was.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(activity,
                            android.Manifest.permission.POST_NOTIFICATIONS)
                            != PackageManager.PERMISSION_GRANTED) {

                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());

                        activity.startActivity(intent);
                        return;
                    }
                }

                // The label is re-read from appSettings after setEnabled rather than taken from
                // newState, so it shows what was actually stored; tapping while ON gives newState
                // false and shows OFF only if setEnabled kept it.
                boolean newState = !activity.appSettings.isEnabled();
                activity.appSettings.setEnabled(newState, notificationTarget);

                notificationStatus.setText(
                        activity.appSettings.isEnabled() ? "ON" : "OFF"
                );
            }
        });
        rewardBadge = v.findViewById(ViewIds.rewardBadge);
        rewardRow = v.findViewById(ViewIds.rewardRow);
        rewardRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rewards panel first, then hides this menu.
                activity.rewardsPanel.updateVisibility(true);
                updateVisibility(false);
            }
        });
        hiddenRow = v.findViewById(ViewIds.hiddenRow);
        hiddenRow.setVisibility(View.GONE);

        notificationItem = v.findViewById(ViewIds.notificationItem);
        notificationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Checks.ignore("menu_click_allow_notification");
                // Below API 33 this item only closes the menu; updateVisibility(true) shows the
                // item only while POST_NOTIFICATIONS is not granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());

                    activity.startActivity(intent);
                }
                updateVisibility(false);
            }
        });

        batteryItem = v.findViewById(ViewIds.batteryItem);
        batteryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Checks.ignore("menu_click_battery_optimisation");
                // This item is hidden whenever AdManager.isPaid is true, see updateVisibility.
                AdManager.openBatteryOptimisation(activity);
                updateVisibility(false);
            }
        });

        timerItem = v.findViewById(ViewIds.timerItem);
        timerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search bar is hidden before the section switch, and the menu closes last.
                activity.searchBar.hide();
                activity.panelManager.setSelectedSection(MenuSection.TIMER);
                updateVisibility(false);
            }
        });

        alarmItem = v.findViewById(ViewIds.alarmItem);
        alarmItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.searchBar.hide();
                activity.panelManager.setSelectedSection(MenuSection.ALARM);
                updateVisibility(false);
            }
        });

        shareItem = v.findViewById(ViewIds.shareItem);
        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Checks.ignore("menu_share_app");

                // Plain-text ACTION_SEND wrapped in a chooser, so the user picks the target app on
                // every share.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                String shareText = activity.getString(
                        StringIds.SHARE_TEXT
                );

                intent.putExtra(Intent.EXTRA_TEXT, shareText);

                activity.startActivity(
                        Intent.createChooser(intent, activity.getString(StringIds.SHARE_TITLE))
                );

                updateVisibility(false);
            }
        });

        privacyItem = v.findViewById(ViewIds.privacyItem);
        privacyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Checks.ignore("menu_open_privacy");
                // Opens the privacy panel, then hides the search bar and this menu.
                activity.privacyPanel.updateVisibility(true);
                activity.searchBar.hide();
                updateVisibility(false);
            }
        });

        payRow = v.findViewById(ViewIds.payRow);
        payStatus = v.findViewById(ViewIds.payStatus);

        payRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Checks.ignore("menu_pay");
                activity.showPaymentPopup(false);
                updateVisibility(false);
            }
        });

        // Overrides the bold typeface set on the whole tree at the start of the constructor.
        payStatus.setTypeface(activity.fontProvider.getRegularTypeface());
        TextView payLabel = v.findViewById(ViewIds.payLabel);
        payLabel.setTypeface(activity.fontProvider.getRegularTypeface());

        appsItem = v.findViewById(ViewIds.appsItem);
        // Starts GONE. Only showAppsItem makes it visible.
        appsItem.setVisibility(View.GONE);
        appsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Checks.ignore("menu_apps");
                updateVisibility(false);
                // The menu is hidden first, then the developer listing URL is opened with
                // ACTION_VIEW.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                activity.startActivity(browserIntent);
            }
        });
        podcastRow = v.findViewById(ViewIds.podcastRow);
        podcastRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Checks.ignore("menu_click_podcast");
                    // The menu is hidden before the popup call, so if showPodcastPopup throws, the
                    // exception is only printed and the menu stays closed.
                    updateVisibility(false);
                    activity.showPodcastPopup(campaign);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Stays hidden until setCampaign receives a non-null campaign, so a tap always has a
        // campaign to pass on.
        podcastRow.setVisibility(View.GONE);
        ratingItem = v.findViewById(ViewIds.ratingItem);
        ratingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Checks.ignore("menu_click_rating");
                updateVisibility(false);
                activity.showRatingPopup(true);
            }
        });

        closeIcon = v.findViewById(ViewIds.closeButton);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVisibility(false);
            }
        });

        // Unlike most rows, the consent row leaves the menu open; the row itself is only visible
        // when adSlot reported ready as the menu opened.
        consentRow = v.findViewById(ViewIds.consentRow);
        consentRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Checks.ignore("menu_open_consent");
                activity.gestionApp.adSlot.showConsentForm();
            }
        });
        bugReportRow = v.findViewById(ViewIds.bugReportRow);

        bugReportRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Checks.ignore("menu_open_report_bug");
                String locale = Locale.getDefault().toString();
                String packageName = activity.getPackageName();
                String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
                String appVersion;
                try {
                    // versionCode of this package; a NameNotFoundException is rethrown unchecked,
                    // so the report is never sent without a version.
                    appVersion = String.valueOf(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    throw new RuntimeException(e);
                }

                Intent email = new Intent(Intent.ACTION_SEND);
                email.setDataAndType(Uri.parse("mailto"), "message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                email.putExtra(Intent.EXTRA_TEXT, "");
                // Subject joins package name, versionCode, default locale, SDK level and device
                // info, e.g. "Bug report - <package> - 42 - en_US - 33 - <device info>"; the body
                // is left empty.
                email.putExtra(Intent.EXTRA_SUBJECT, "Bug report - " + packageName + " - " + appVersion + " - " + locale + " - " + androidVersion + " - " + NetworkUtil.getDeviceInfo());
                activity.startActivity(Intent.createChooser(email, "Choose an Email client :"));

            }
        });
    }

    @Override
    public void updateVisibility(boolean value) {
        // Only the opening path refreshes the state-dependent rows, before super shows the panel;
        // closing just calls super.
        if (value) {

            if (activity.reminderText != null) {
                // When reminderText is null, payStatus keeps whatever text it had before.
                payStatus.setText(activity.reminderText.withSuffix(" / " + activity.getString(StringIds.REMINDER_SUFFIX), true));
            }
            // Each link of the chain is null-checked, so the consent row stays GONE until
            // gestionApp and its adSlot exist and report ready.
            consentRow.setVisibility(
                    (activity.gestionApp != null
                            && activity.gestionApp.adSlot != null
                            && activity.gestionApp.adSlot.isReady())
                            ? View.VISIBLE
                            : View.GONE
            );
            UiHelper.updateStatusBar(activity);
            batteryItem.setVisibility(AdManager.isPaid(activity) ? View.GONE : View.VISIBLE);
            // The notification shortcut is offered only while POST_NOTIFICATIONS is not granted.
            notificationItem.setVisibility(ContextCompat.checkSelfPermission(activity,
                    android.Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED ? View.VISIBLE : View.GONE);
        }
        super.updateVisibility(value);
    }

    /**
     * The only code here that makes appsItem visible; nothing here hides it again.
     */
    public void showAppsItem() {
        appsItem.setVisibility(View.VISIBLE);
    }

    public void openMenu() {
        Checks.ignore("menu_open");
        this.updateVisibility(true);
    }

    /**
     * A count of zero or less hides both the row and the badge, though the badge text is still
     * set, e.g. 0 hides both and stores "0"; 3 shows both with "3".
     */
    public void setRewardCount(int nb) {
        rewardRow.setVisibility(nb > 0 ? View.VISIBLE : View.GONE);
        rewardBadge.setVisibility(nb > 0 ? View.VISIBLE : View.GONE);
        rewardBadge.setText(String.valueOf(nb));
    }

    /**
     * Passing null hides the podcast row again and clears the campaign used by its click handler.
     */
    public void setCampaign(Campagne campaign) {
        this.campaign = campaign;
        podcastRow.setVisibility(campaign == null ? View.GONE : View.VISIBLE);
    }
}
