/*
 * Checks app start-up. The first launch shows page one, the consent layout and the promo and pay
 * bars. A second launch first shows the cached list, then page one from the server along with the
 * effects of the stored params. The push test waits until the server has received this device's
 * push token.
 */
package com.milanix.bresil;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.radios.radiolib.objet.UneRadio;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static int vis(MainActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void startShowsCacheThenPageOneConsentOnceAndFollowsParams() throws Exception {
        MainActivity a = AppHost.start();
        assertEquals(10, a.radioAdapter.getRadioCount());
        assertEquals(GONE, vis(a, ViewIds.overlay));
        assertEquals(VISIBLE, a.promoPanel.promoLayout.getVisibility());
        assertEquals(VISIBLE, a.searchBar.payBar.getVisibility());
        assertEquals(VISIBLE, vis(a, ViewIds.consentLayout));
        // Clicking the consent layout hides it, and it stays hidden on the next start.
        a.findViewById(ViewIds.consentLayout).performClick();
        assertEquals(GONE, vis(a, ViewIds.consentLayout));
        // These params, and a cached list with row 0 renamed, are saved for the second start to
        // read.
        ParamGestionApp p = new ParamGestionApp();
        p.REMOVE_ADS = false;
        p.LINK_ALL_APPS_ALLOWED = true;
        p.autopromo_popup_podcast = new Campagne();
        p.autopromo_popup_podcast.promo_inter.titre = "<b>Pod</b>";
        a.appSettings.setAppParams(p);
        a.jsonData.RADIOS[0].NOM = "Cached";
        a.appSettings.setRadioData(a.jsonData);
        MainActivity b;
        synchronized (AppHost.server()) { // the server answers nothing meanwhile
            b = Robolectric.buildActivity(MainActivity.class).setup().get();
            // While the lock is held, the new activity shows the cached list with its spinner on.
            assertEquals("Cached", ((UneRadio) b.radioAdapter.items.get(0)).getNom());
            assertTrue(b.swipeRefresh.isRefreshing());
        }
        AppHost.waitFor(() -> !b.swipeRefresh.isRefreshing());
        assertEquals(10, b.radioAdapter.getRadioCount());
        // After loading, page one from the server replaces the cache and the promo and pay bars
        // are hidden. The apps item, the podcast row and the campaign title appear, with the
        // title's HTML rendered to Pod.
        assertEquals("Sol Nascente FM", ((UneRadio) b.radioAdapter.items.get(0)).getNom());
        assertEquals(GONE, vis(b, ViewIds.consentLayout));
        assertEquals(GONE, b.promoPanel.promoLayout.getVisibility());
        assertEquals(GONE, b.searchBar.payBar.getVisibility());
        assertEquals(VISIBLE, vis(b, ViewIds.appsItem));
        assertEquals(VISIBLE, vis(b, ViewIds.podcastRow));
        assertEquals("Pod", ((TextView) b.gestionApp.promoView.findViewById(ViewIds.promoTitle)).getText().toString());
    }

    @Test
    public void pushTokenIsSentToTheAppServer() throws Exception {
        MainActivity a = AppHost.start();
        String token = a.getSharedPreferences("push", 0).getString("token", null), id = a.appSettings.getDeviceId(a);
        // The pushes list is copied before streaming, so the check runs on a fixed snapshot while
        // the server may still add to it.
        AppHost.waitFor(() -> List.copyOf(AppHost.server.pushes).stream().anyMatch(m -> id.equals(m.get("username")) && token.equals(m.get("data"))));
    }
}
