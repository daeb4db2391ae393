/*
 * Walks the rows of the side menu in MainActivity and checks each effect: started intents, panels
 * and dialogs shown, the notification switch posting to the stub server, consent being withdrawn,
 * and the reward badge. Further tests load the privacy page as text from HTML. They also fill the
 * rewards panel from app params and two stored values, then grant the microphone. The row helper
 * reopens the menu from the search bar before each click and asserts the row is visible, so a
 * hidden row fails there.
 */
package com.milanix.bresil;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.ravencorp.ravenesslibrary.gestionapp.objet.RewardParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import app.core.DateUtil;
import app.radio.AppSettingsStore;
import app.radio.RadioDatabaseHelper;
import res.StringIds;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    MainActivity a;

    /** Opens the side menu from the search bar and clicks one of its rows, which must show. */
    void row(int id) {
        a.findViewById(ViewIds.menuButton).performClick();
        View v = a.sideMenu.itemView.findViewById(id);
        assertEquals(VISIBLE, v.getVisibility());
        v.performClick();
    }

    /**
     * Pops the next intent the activity started, so each call consumes one.
     */
    Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the server has recorded a message equal to exactly these two entries. A message
     * with any other key would not match, because maps compare whole.
     */
    void sent(String enabled) {
        AppHost.waitFor(() -> AppHost.server.notifications.contains(Map.of("enabled", enabled, "device_id", a.appSettings.getDeviceId(a))));
    }

    @Test
    public void everyMenuRowDoesWhatItSays() throws Exception {
        a = AppHost.start();
        row(ViewIds.notificationItem);
        // Without the notification permission, this item opens the system notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next().getAction());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Once the permission is granted, the switch row hides that item and turns ON, then OFF.
        // Each change is sent to the server with the device id.
        row(ViewIds.notificationRow);
        assertEquals(GONE, a.findViewById(ViewIds.notificationItem).getVisibility());
        assertEquals("ON", text(ViewIds.notificationStatus));
        sent("1");
        row(ViewIds.notificationRow);
        assertEquals("OFF", text(ViewIds.notificationStatus));
        sent("0");
        row(ViewIds.batteryItem);
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, next().getAction());
        row(ViewIds.timerItem);
        assertTrue(a.timerPanel.isShowing());
        // Opening the alarm panel closes the timer panel.
        row(ViewIds.alarmItem);
        assertTrue(a.alarmPanel.isShowing());
        assertFalse(a.timerPanel.isShowing());
        row(ViewIds.shareItem);
        assertEquals(a.getString(StringIds.SHARE_TEXT), next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        row(ViewIds.privacyItem);
        assertTrue(a.privacyPanel.isShowing());
        row(ViewIds.payRow);
        assertTrue(a.payDialog.isShowing());
        // The apps item stays hidden until the promo panel updates its campaign. The podcast row
        // likewise stays hidden until a campaign is shown.
        assertEquals(GONE, a.findViewById(ViewIds.appsItem).getVisibility());
        a.promoPanel.updateCampaign();
        row(ViewIds.appsItem);
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", next().getDataString());
        assertEquals(GONE, a.findViewById(ViewIds.podcastRow).getVisibility());
        a.promoPanel.showCampaign(new Campagne());
        row(ViewIds.podcastRow);
        assertTrue(a.podcastDialog.isShowing());
        row(ViewIds.ratingItem);
        assertTrue(a.ratingDialog.isShowing());
        // Consent given from the consent layout is withdrawn again by the consent row.
        a.findViewById(ViewIds.consentLayout).performClick();
        assertTrue(a.appSettings.isConsentGiven());
        row(ViewIds.consentRow);
        assertFalse(a.appSettings.isConsentGiven());
        row(ViewIds.bugReportRow);
        assertEquals("support@mail.example", next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The bug report row leaves the menu open; its close button hides it.
        assertTrue(a.sideMenu.isShowing());
        a.sideMenu.itemView.findViewById(ViewIds.closeButton).performClick();
        assertFalse(a.sideMenu.isShowing());
        // A count above zero shows in the badge; zero hides both the reward row and the badge.
        a.sideMenu.setRewardCount(3);
        assertEquals("3", text(ViewIds.rewardBadge));
        a.sideMenu.setRewardCount(0);
        assertEquals(GONE, a.findViewById(ViewIds.rewardRow).getVisibility());
        assertEquals(GONE, a.findViewById(ViewIds.rewardBadge).getVisibility());
    }

    @Test
    public void privacyPanelShowsThePolicyPageAsHtml() throws Exception {
        a = AppHost.start();
        row(ViewIds.privacyItem);
        // The policy page loads asynchronously and is rendered from HTML, so the check waits for
        // its title line.
        AppHost.waitFor(() -> text(ViewIds.privacyBody).startsWith("Privacy policy\n"));
        assertTrue(text(ViewIds.privacyBody).contains("random device identifier"));
        a.privacyPanel.itemView.findViewById(ViewIds.closeButton).performClick();
        assertFalse(a.privacyPanel.isShowing());
    }

    @Test
    public void rewardsPanelCountsDaysAndRewardsAndAsksForTheMicrophone() throws Exception {
        a = AppHost.start();
        ParamGestionApp p = new ParamGestionApp();
        RewardParameters.OneParam offer = new RewardParameters.OneParam();
        offer.nbVideo = 2;
        offer.nbJours = 5;
        p.reward_parameters.params.add(offer);
        a.appSettings.setAppParams(p);
        // An anonymous subclass with an instance initializer reaches writeParam. Key 10025 gets
        // now minus 3 * 86400 minus 100, and key 10026 gets 2.
        new AppSettingsStore(new RadioDatabaseHelper(a).open()) {{
            writeParam(10025, String.valueOf(DateUtil.currentUnixTime() - 3 * 86400 - 100));
            writeParam(10026, "2");
        }};
        a.sideMenu.setRewardCount(2);
        row(ViewIds.rewardRow);
        // With those values and the offer of 2 videos for 5 days, the panel shows 4 and 2.
        assertEquals("4", text(ViewIds.rewardsTime));
        assertEquals("2", text(ViewIds.rewardsCount));
        assertEquals(1, ((LinearLayout) a.findViewById(ViewIds.rewardList)).getChildCount());
        // One offer row per reward param; its text is formatted with nbVideo, then nbJours.
        assertEquals(a.getString(StringIds.rewardOffer, 2, 5), text(ViewIds.rewardText));
        assertEquals(VISIBLE, a.findViewById(ViewIds.permissionPrompt).getVisibility());
        a.findViewById(ViewIds.permissionButton).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The microphone is asked for with request code 2. Granting it and replying with that code
        // hides the prompt.
        assertEquals(2, asked.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
        a.onRequestPermissionsResult(2, asked.requestedPermissions, new int[]{0});
        assertEquals(GONE, a.findViewById(ViewIds.permissionPrompt).getVisibility());
    }
}
