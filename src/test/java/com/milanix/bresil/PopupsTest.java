/*
 * Drives the app's popup dialogs through Robolectric. Each test starts the activity with AppHost
 * and opens a dialog from a bar, row or panel. It then clicks the dialog's buttons through the
 * helpers and checks what was stored in the settings table, which activity was started and which
 * views were hidden. The helpers act on the latest dialog shown, so each call must follow the
 * click that opened that dialog. The last test instead walks the back button through the panels.
 */
package com.milanix.bresil;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.radio.AppSettingsStore;
import app.radio.RadioDatabaseHelper;
import app.ui.panels.MenuSelector.MenuSection;
import res.StringIds;
import res.ViewIds;
import tools.Analytics;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    MainActivity a;

    /**
     * Reads one stored param by its numeric code using readParam. The call runs inside an
     * anonymous subclass's instance initializer, and the one-element array carries the result out
     * because that initializer can only capture effectively final locals. Each call opens a new
     * database helper on the field a, so a must be set first.
     */
    String stored(int code) {
        String[] value = new String[1];
        new AppSettingsStore(new RadioDatabaseHelper(a).open()) {{
            value[0] = readParam(code);
        }};
        return value[0];
    }

    View view(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Clicks a view of the dialog on screen and says whether the dialog is still showing. */
    boolean click(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Failing here means the latest dialog is no longer on screen, so the previous step opened
        // none.
        assertTrue(d.isShowing());
        view(id).performClick();
        return d.isShowing();
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void ratingYesMarksRatedAndOpensTheStoreNoCloses() throws Exception {
        a = AppHost.start();
        a.playerBar.ratingLayout.performClick();
        // No closes the dialog, starts no activity and leaves code 10023 empty; Yes then stores
        // "1" there and opens the market page of this package.
        assertFalse(click(ViewIds.popupNo));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("", stored(10023));
        a.playerBar.ratingLayout.performClick();
        assertFalse(click(ViewIds.popupYes));
        assertEquals("1", stored(10023));
        assertEquals("market://details?id=com.milanix.bresil", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void removeAdsPopupStaysUnpaidUntilBillingRemovesTheAds() throws Exception {
        a = AppHost.start();
        a.searchBar.payBar.performClick();
        assertEquals(a.getString(StringIds.payLifetime), text(ViewIds.payDescription));
        assertEquals(GONE, view(ViewIds.popupDontShowAgain).getVisibility());
        // Yes only logs popup_pay_yes; with no purchase completed, the pay bar stays visible.
        assertFalse(click(ViewIds.payYes));
        assertEquals("popup_pay_yes", Analytics.getEvents().get(Analytics.getEvents().size() - 1));
        assertEquals(VISIBLE, a.searchBar.payBar.getVisibility());
        a.promoPanel.promoLayout.performClick();
        assertFalse(click(ViewIds.payNo));
        // Opened this way, the popup's don't-show-again button stores "1" under 10024 and closes
        // the dialog.
        a.showPaymentPopup(true);
        assertEquals("", stored(10024));
        assertFalse(click(ViewIds.popupDontShowAgain));
        assertEquals("1", stored(10024));
        // Only the confirmed purchase hides the pay bar, the promo layout and the banner frame,
        // and marks the ads as removed.
        a.inAppBilling.confirmPurchaseForTest();
        assertEquals(GONE, a.searchBar.payBar.getVisibility());
        assertEquals(GONE, a.promoPanel.promoLayout.getVisibility());
        assertEquals(GONE, a.findViewById(ViewIds.bannerFrame).getVisibility());
        assertTrue(a.appSettings.isAdsRemoved());
    }

    @Test
    public void podcastPopupShowsTheCampaignFollowsItsLinkAndCanBeDismissed() throws Exception {
        a = AppHost.start();
        Campagne c = new Campagne();
        c.link = "https://podcast.example/show";
        c.promo_inter.titre = "<b>Pod</b>";
        c.promo_inter.message = "Listen";
        a.promoPanel.showCampaign(c);
        View row = a.findViewById(ViewIds.podcastRow);
        row.performClick();
        // The title's HTML is rendered, so "<b>Pod</b>" reads as Pod.
        assertEquals("Pod Listen", text(ViewIds.popupTitle) + " " + text(ViewIds.popupMessage));
        assertFalse(click(ViewIds.popupNo));
        assertEquals("", stored(10022));
        row.performClick();
        // Don't-show-again stores "1" under 10022, yet the next row click still opens the popup,
        // whose Yes starts the campaign link.
        assertFalse(click(ViewIds.popupDontShowAgain));
        assertEquals("1", stored(10022));
        row.performClick();
        assertFalse(click(ViewIds.popupYes));
        assertEquals(c.link, shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClearsSearchThenPanelPromoMenuThenLeaves() throws Exception {
        a = AppHost.start();
        ((EditText) a.findViewById(ViewIds.searchField)).setText("rio");
        a.findViewById(ViewIds.menuButton).performClick();
        a.panelManager.setSelectedSection(MenuSection.TIMER);
        // Each back press undoes one layer in this order: search text, timer panel, promo panel,
        // side menu; only the fifth press finishes the activity.
        a.onBackPressed();
        assertEquals("", a.searchBar.getQuery());
        assertTrue(a.timerPanel.isShowing());
        a.onBackPressed();
        assertFalse(a.timerPanel.isShowing());
        assertTrue(a.promoPanel.isShowing());
        a.onBackPressed();
        assertFalse(a.promoPanel.isShowing());
        assertTrue(a.sideMenu.isShowing());
        a.onBackPressed();
        assertFalse(a.sideMenu.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
