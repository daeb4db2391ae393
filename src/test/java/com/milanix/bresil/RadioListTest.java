/*
 * Checks the radio list against StubApiServer through AppHost: rows, paging, pull-to-refresh, the
 * offline cache and retry, search, category filtering and favourites. The static helpers read the
 * adapter's items, bind rows by idling the main looper, and wait for the swipe refresh spinner to
 * stop, so a test asserts only after loading has ended. names compares lists as sets, ignoring
 * order and duplicates.
 */
package com.milanix.bresil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.radios.radiolib.objet.UneRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.radio.AppSettingsStore;
import app.radio.RadioDatabaseHelper;
import res.DrawableIds;
import res.StringIds;
import res.ViewIds;
import stubserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class RadioListTest {

    @Test
    public void listShowsRowsPagesRefreshesRetriesAndCachesPageOne() throws Exception {
        MainActivity a = AppHost.start();
        UneRadio r = at(a, 0);
        View row = row(a, 0);
        assertEquals(r.NOM, text(row, ViewIds.this_name));
        assertEquals(r.BITRATE + " kbps - " + r.CATEGORIE, text(row, ViewIds.this_detail));
        assertEquals(DrawableIds.item_fav_1, icon(row, ViewIds.lay_main_fav));
        assertEquals(DrawableIds.item_img_3, icon(row, ViewIds.this_icon));
        ImageView logo = row.findViewById(ViewIds.this_logo);
        // The logo loads later, so the test waits for pixel (5, 5) to match a colour derived from
        // the radio's ID. The hue is ID × 0.137 wrapped into [0, 1), the saturation 0.6 and the
        // brightness 0.9; an ID of 10 gives hue 1.37 % 1 = 0.37.
        AppHost.waitFor(() -> ((RoundedDrawable) logo.getDrawable()).getSourceBitmap().getPixel(5, 5) == Color.HSBtoRGB(r.ID * 0.137f % 1f, 0.6f, 0.9f));
        Set<String> pageOne = names(a);
        // Scrolling to the last row of each page loads ten more: row 9 brings the count to 20, and
        // row 19 brings it to 30.
        for (int n = 10; n < 30; n += 10) {
            int more = n + 10;
            list(a).scrollToPosition(n - 1);
            AppHost.waitFor(() -> a.radioAdapter.getRadioCount() == more);
        }
        // A refresh drops the extra pages and shows the same page-one names again.
        refresh(a);
        assertEquals(pageOne, names(a));

        // A second activity opened offline still shows page one from the cache, with the retry
        // image and the loading-error toast. Clicking retry after offline returns starts a refresh
        // that ends with the image hidden and the same names.
        MainActivity b = AppHost.offline(AppHost::open);
        assertEquals(pageOne, names(b));
        View retry = b.findViewById(ViewIds.listImage);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(b.getString(StringIds.errorLoading), ShadowToast.getTextOfLatestToast());
        retry.performClick();
        assertTrue(b.swipeRefresh.isRefreshing());
        settle(b);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(pageOne, names(b));
    }

    @Test
    public void searchListsMatchesAndClosingItBringsAllBack() throws Exception {
        MainActivity a = AppHost.start();
        Set<String> all = names(a);
        ((EditText) a.findViewById(ViewIds.searchField)).setText("radio");
        settle(a);
        assertEquals(set("Onda Verde Radio", "Pedra Rolante Radio", "Escola de Samba Radio", "Manchete Radio"), names(a));
        MainActivity b = AppHost.open();
        assertEquals("radio", b.searchBar.getQuery());
        assertEquals(View.VISIBLE, b.findViewById(ViewIds.searchBar).findViewById(ViewIds.closeButton).getVisibility());
        assertEquals(names(a), names(b));
        // Back clears the query and brings every earlier name back.
        b.onBackPressed();
        settle(b);
        assertEquals("", b.searchBar.getQuery());
        assertTrue(names(b).containsAll(all));
        // Search and category combine: of Rock's five names, only the two also in the radio
        // results remain.
        pick(a, "Rock");
        assertEquals(set("Onda Verde Radio", "Pedra Rolante Radio"), names(a));
        // The close button clears both the search and the category, resetting the selection to id
        // 0 and the label to all categories.
        a.findViewById(ViewIds.searchBar).findViewById(ViewIds.closeButton).performClick();
        settle(a);
        assertTrue(names(a).containsAll(all));
        assertEquals(0, a.categoryPanel.selection.selectedId);
        assertEquals(a.getString(StringIds.allCategories), text(a.findViewById(ViewIds.filterPanel), ViewIds.filterCategory));
    }

    @Test
    public void categoryPanelLoadsOnceAndFiltersTheList() throws Exception {
        MainActivity a = AppHost.start();
        pick(a, "Rock");
        assertFalse(a.categoryPanel.isShowing());
        assertEquals("Rock", text(a.findViewById(ViewIds.filterPanel), ViewIds.filterCategory));
        assertEquals(set("Onda Verde Radio", "Ventania Rock", "Pedra Rolante Radio", "Guitarra Eletrica FM", "Garagem 77"), names(a));
        // Reopening shows the panel with its progress hidden, as the categories are already
        // loaded.
        a.findViewById(ViewIds.filterPanel).performClick();
        assertTrue(a.categoryPanel.isShowing());
        assertEquals(View.GONE, a.findViewById(ViewIds.categoryProgress).getVisibility());
    }

    @Test
    public void heartsFlipFavouritesSaveThemAndTellTheServer() throws Exception {
        MainActivity a = AppHost.start();
        StubApiServer server = AppHost.server();
        String id = a.appSettings.getDeviceId(a);
        UneRadio r = at(a, 0), s = at(a, 1);
        // Row 0 is faved from its heart; row 1 is opened in the player bar and faved there, which
        // also sets the player's icon.
        row(a, 0).findViewById(ViewIds.lay_main_fav).performClick();
        assertEquals(DrawableIds.item_fav_2, icon(row(a, 0), ViewIds.lay_main_fav));
        row(a, 1).performClick();
        a.playerBar.favoriteLayout.performClick();
        assertTrue(r.FAV && s.FAV);
        assertEquals(DrawableIds.favoriteOn, icon(a.findViewById(ViewIds.playerBar), ViewIds.playerFavIcon));
        assertEquals("2", text(a.findViewById(ViewIds.carouselLayout), ViewIds.carouselLikes));
        // The server's likes for this device become exactly the two IDs, and the saved page of ten
        // keeps the flags on the first two only.
        AppHost.waitFor(() -> server.likes(id).equals(new HashSet<>(Arrays.asList(r.ID, s.ID))));
        UneRadio[] saved = new AppSettingsStore(new RadioDatabaseHelper(a).open()).getRadioData().RADIOS;
        assertEquals(10, saved.length);
        assertTrue(saved[0].FAV && saved[1].FAV && !saved[2].FAV);
        // With the list type set to favourites, a reopened activity lists just those two radios.
        a.appSettings.setListType("FAVORIS");
        MainActivity b = AppHost.open();
        assertEquals(set(r.NOM, s.NOM), names(b));
        assertEquals("2", text(b.findViewById(ViewIds.carouselLayout), ViewIds.carouselLikes));
        // Un-faving both empties the server's likes; after a refresh the list is empty and shows
        // the empty-favourites message.
        row(b, 0).findViewById(ViewIds.lay_main_fav).performClick();
        row(b, 1).findViewById(ViewIds.lay_main_fav).performClick();
        AppHost.waitFor(() -> server.likes(id).isEmpty());
        refresh(b);
        TextView empty = b.findViewById(ViewIds.listMessage);
        assertEquals(0, b.radioAdapter.getRadioCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(b.getString(StringIds.empty_favorites), empty.getText().toString());
    }

    static Set<String> set(String... s) {
        return new HashSet<>(Arrays.asList(s));
    }

    static void pick(MainActivity a, String name) {
        a.findViewById(ViewIds.filterPanel).performClick();
        RecyclerView cats = a.findViewById(ViewIds.categoryList);
        // Waits until all seven category rows are bound, then clicks the row whose label equals
        // name, if there is one; settle waits for the filtered list to load.
        AppHost.waitFor(() -> cats.getChildCount() == 7);
        for (int i = 0; i < 7; i++) {
            if (text(cats.getChildAt(i), ViewIds.this_txt).equals(name)) {
                cats.getChildAt(i).findViewById(ViewIds.category_cont).performClick();
            }
        }
        settle(a);
    }

    static UneRadio at(MainActivity a, int i) {
        return (UneRadio) a.radioAdapter.items.get(i);
    }

    static RecyclerView list(MainActivity a) {
        return a.findViewById(ViewIds.radioList);
    }

    static View row(MainActivity a, int i) {
        // Idles the main looper so pending layout binds the row; a position that is not laid out
        // has no view holder.
        shadowOf(Looper.getMainLooper()).idle();
        return list(a).findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int icon(View v, int id) {
        // Returns the resource id the icon's drawable was created from, read through Robolectric's
        // shadow, so tests compare it with drawable ids.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static Set<String> names(MainActivity a) {
        Set<String> s = new HashSet<>();
        for (Object o : a.radioAdapter.items) {
            s.add(((UneRadio) o).NOM);
        }
        return s;
    }

    static void settle(MainActivity a) {
        // Loading counts as finished once the swipe refresh spinner stops.
        AppHost.waitFor(() -> !a.swipeRefresh.isRefreshing());
    }

    static void refresh(MainActivity a) throws Exception {
        list(a).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // No pull gesture is simulated: the layout's private mListener is read by reflection and
        // its onRefresh is called directly. Scrolling to the top and idling first lays out the
        // first rows.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.swipeRefresh)).onRefresh();
        settle(a);
    }
}
