/*
 * Covers the list logic behind the radio screen. It checks RadioAdapter paging as getNextRadio
 * nears the end of the loaded items, and its next and previous rules around ad rows and list ends.
 * It checks the RadioListRequest queue, which runs one request at a time and drops some queued
 * ones. It checks RadioApiClient query rules against the stub server's data. Helpers build radios
 * with bare ids and reduce results to id sets, so order never matters.
 */
package app.radiolist;

import static org.junit.Assert.*;

import com.milanix.bresil.AppHost;
import com.milanix.objet.JsonData;
import com.radios.radiolib.objet.UneRadio;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.core.QueuedTask;
import app.radio.RadioApiClient;
import app.radio.RadioListRequest;

@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    @Test
    public void nextRadioPrefetchesPagesUntilAnEmptyOneAndReloadStartsOver() throws Exception {
        RadioAdapter ad = AppHost.start().radioAdapter;
        // Each round selects an item near the end of what is loaded and asks for the next one,
        // which prefetches another page. The test waits for the refresh to stop before the next
        // round.
        for (int n = 10; n <= 30; n += 10) {
            ad.selectRadio((UneRadio) ad.items.get(n - 6));
            assertSame(ad.items.get(n - 5), ad.getNextRadio());
            AppHost.waitFor(() -> !ad.refreshLayout.isRefreshing());
        }
        assertEquals(30, ad.getRadioCount());
        assertTrue(ad.endReached);
        // pageNumber holds the next page to request: reload loads page 1 and leaves it at 2. So 5
        // here means four pages were requested, the fourth one empty, which set endReached.
        ad.getNextRadio();
        assertEquals(5, ad.pageNumber);
        ad.reload();
        assertFalse(ad.endReached);
        AppHost.waitFor(() -> !ad.refreshLayout.isRefreshing());
        assertEquals(10, ad.getRadioCount());
        assertEquals(2, ad.pageNumber);
    }

    @Test
    public void nextAndPreviousSkipAdsAndWrapAtTheEnds() throws Exception {
        RadioAdapter ad = AppHost.start().radioAdapter;
        // With endReached set, no paging happens, so only the hand-built items below are walked.
        ad.endReached = true;
        UneRadio r1 = radio(1), r2 = radio(2), r3 = radio(3);
        ObjRecyclerViewAbstract x = new ObjRecyclerViewAbstract() {
            public boolean isAd() {
                return true;
            }
        };
        ad.items.clear();
        // The order is ad, ad, r1, r2, ad, r3. From r3, next wraps past the leading ads to r1.
        // From r2, next skips the ad and gives r3.
        ad.items.addAll(Arrays.asList(x, x, r1, r2, x, r3));
        ad.setSelectedRadio(r3);
        assertSame(r1, ad.getNextRadio());
        ad.selectRadio(r2);
        assertSame(r3, ad.getNextRadio());
        ad.items.remove(0);
        // getNextRadio only returns the neighbour; it does not select it. The selection is still
        // r2, so previous gives r1.
        assertSame(r1, ad.getPreviousRadio());
        ad.setSelectedRadio(r1);
        // From r1, previous skips the leading ad and wraps to the last radio, r3. From r3 it skips
        // the ad between and gives r2.
        assertSame(r3, ad.getPreviousRadio());
        ad.setSelectedRadio(r3);
        assertSame(r2, ad.getPreviousRadio());
        // A radio absent from the list still yields r3 as next.
        ad.setSelectedRadio(new UneRadio());
        assertSame(r3, ad.getNextRadio());
    }

    @Test
    public void queueRunsOneRequestAtATimeAndDropsSupersededOnes() throws Exception {
        List<String> got = new ArrayList<>();
        boolean[] drained = {false};
        RadioListRequest q = new RadioListRequest(api("PAYS"), "PAYS", "bresil", new QueuedTask.QueueListener() {
            public void onStart() {
                got.add("start");
            }

            public void onFinish() {
                drained[0] = true;
            }
        }, new RadioListRequest.RadioListCallback() {
            public void onRadiosLoaded(JsonData d, boolean reset) {
                got.add(reset + " " + d.RADIOS.length);
            }

            public void onError(String message) {
                got.add(message);
            }
        });
        // Five requests are fired back to back: pages 1, 2 and 3 with no search, then page 1
        // searching samba, then page 1 searching radio.
        for (Object[] r : new Object[][]{{1, ""}, {2, ""}, {3, ""}, {1, "samba"}, {1, "radio"}}) {
            q.startRequest((int) r[0], (String) r[1], 0, "POPULAR", "", "SORT_BY_NAME", "asc");
        }
        AppHost.waitFor(() -> drained[0]);
        // Only three results arrive: a first page of 10 with reset, a later page of 10 without
        // reset, and the last search's 4 radios with reset. onStart is recorded once, and the wait
        // ends on onFinish.
        assertEquals(Arrays.asList("start", "true 10", "false 10", "true 4"), got);
    }

    @Test
    public void apiClientSendsLikedOnlyForAllPagesAndSearchOverridesOrderAndCity() throws Exception {
        RadioApiClient api = api("PAYS");
        api.addLike("27");
        // With one like, page -1 under FAVORIS returns only the liked radio, even with a search
        // text.
        assertEquals(ids(27), ids(api.fetchRadios("bresil", "-1", "radio", 0, "FAVORIS", "", "", "")));
        // On page 1 the search text wins over FAVORIS and the city, giving 2, 14, 27 and 29.
        // Without a search, the city filter gives 14 and 18.
        assertEquals(ids(2, 14, 27, 29), ids(api.fetchRadios("bresil", "1", "radio", 0, "FAVORIS", "Curitiba", "", "")));
        assertEquals(ids(14, 18), ids(api.fetchRadios("bresil", "1", "", 0, "POPULAR", "Curitiba", "", "")));
        // Type CATEGORIE with category 2 on page -1 returns 2, 8, 14, 20 and 26.
        assertEquals(ids(2, 8, 14, 20, 26), ids(api("CATEGORIE").fetchRadios("bresil", "-1", "", 2, "POPULAR", "", "", "")));
    }

    static RadioApiClient api(String type) throws Exception {
        // Starts the stub server if needed, which sets radio.api.url before the client is built.
        AppHost.server();
        return new RadioApiClient(RuntimeEnvironment.getApplication(), type, "rules");
    }

    static UneRadio radio(int id) {
        UneRadio r = new UneRadio();
        r.ID = id;
        return r;
    }

    static Set<Integer> ids(Object... o) {
        Set<Integer> s = new HashSet<>();
        // A single JsonData argument is unpacked into its radios; otherwise the arguments
        // themselves are taken as ids.
        for (Object i : o.length == 1 && o[0] instanceof JsonData ? ((JsonData) o[0]).RADIOS : o) {
            s.add(i instanceof UneRadio ? ((UneRadio) i).ID : (Integer) i);
        }
        return s;
    }
}
