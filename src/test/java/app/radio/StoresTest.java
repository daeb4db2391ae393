/*
 * Runs AppSettingsStore on a real SQLite database from RadioDatabaseHelper under Robolectric.
 * Values written through one store instance are read back through a fresh instance. Defaults
 * appear on an empty database, and malformed stored rows fall back to defaults. App params stay
 * cached per instance until reload. The notification flag is both kept and posted to the stub
 * server. HistoryManager is checked on top of the same store. The database handle opened by the
 * first store call is reused by every later store and by put, so put only works after a store
 * call.
 */
package app.radio;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import com.google.gson.Gson;
import com.milanix.bresil.AppHost;
import com.milanix.objet.JsonData;
import com.radios.radiolib.objet.*;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import net.NotificationTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.List;

import app.core.DateUtil;
import data.NotificationRequest;
import stubserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Opened lazily by store and then reused, so each new AppSettingsStore in a test sees the same
     * database.
     */
    SQLiteDatabase db;

    AppSettingsStore store() {
        if (db == null) db = new RadioDatabaseHelper(app).open();
        return new AppSettingsStore(db);
    }

    /**
     * Writes a raw row straight into the parametres table, bypassing the store's setters, to plant
     * values they would not produce. db must already be opened by store.
     */
    void put(int code, Object value) {
        db.execSQL("insert or replace into parametres values(?, ?)", new Object[]{code, String.valueOf(value)});
    }

    @Test
    public void whatIsStoredIsReadBackByANewStore() {
        AppSettingsStore s = store();
        ObjAlarm alarm = new ObjAlarm();
        alarm.hour = 6;
        alarm.radio.NOM = "Rio";
        s.setAlarm(alarm);
        JsonData data = new JsonData();
        data.RADIOS = new UneRadio[]{alarm.radio};
        s.setRadioData(data);
        s.setListType("FAVORIS");
        s.setSortField("SORT_BY_NAME");
        s.setSearchText("samba");
        s.incrementLaunchCount();
        s.incrementLaunchCount();
        s.setConsentGiven(true);
        s.setAdsRemoved(true);
        s.initInstallTime();
        AppSettingsStore n = store();
        Gson g = new Gson();
        // Comparing Gson output checks every serialized field of the alarm and the radio data, so
        // the round trip has to keep them all.
        assertEquals(g.toJson(alarm) + g.toJson(data), g.toJson(n.getAlarm()) + g.toJson(n.getRadioData()));
        assertEquals("FAVORIS SORT_BY_NAME samba 2 true true", n.getListType() + " " + n.getSortField() + " " + n.getSearchText() + " "
                + n.getTotalLaunchCount() + " " + n.isConsentGiven() + " " + n.isAdsRemoved());
        // Install time uses the same unit as DateUtil.currentUnixTime. The delta of 5 allows for
        // the clock moving between initInstallTime and this read.
        assertEquals(DateUtil.currentUnixTime(), n.getInstallTime(), 5);
    }

    @Test
    public void freshStoreDefaultsAndReadingRules() {
        AppSettingsStore s = store();
        // On an empty database the double space comes from an empty search text. The alarm hour
        // defaults to 7, and radio data is an empty array rather than null.
        assertEquals("POPULAR SORT_BY_DATE desc  0 7 0 0 0 false false", s.getListType() + " " + s.getSortField() + " " + s.getSortDirection() + " "
                + s.getSearchText() + " " + s.getTotalLaunchCount() + " " + s.getAlarm().hour + " " + s.getRadioData().RADIOS.length + " "
                + s.getInstallTime() + " " + s.getRemainingTime() + " " + s.isConsentGiven() + " " + s.isEnabled());
        // TRENDING does not survive the round trip: a fresh store still reads POPULAR after it.
        s.setListType("TRENDING");
        assertEquals("POPULAR", store().getListType());
        // Truncated JSON and a null RADIOS array under key 20 must both read back as an empty
        // array.
        for (String bad : new String[]{"{\"RADIOS\":[", "{\"RADIOS\":null}"}) {
            put(20, bad);
            assertEquals(0, store().getRadioData().RADIOS.length);
        }
        long now = DateUtil.currentUnixTime();
        // A time 100 ahead of now gives a remaining time of about 100. One 100 in the past gives
        // 0, not a negative value.
        put(10012, now + 100);
        assertEquals(100, store().getRemainingTime(), 5);
        put(10012, now - 100);
        assertEquals(0, store().getRemainingTime());
    }

    @Test
    public void appParamsAreCachedAndNullGivesTheDefaultAgain() {
        // o first reads the params after s has stored them, so o loads true from the database and
        // caches it. Setting null makes s return a default object with the flag false. o keeps its
        // cached copy until reload.
        AppSettingsStore s = store(), o = store();
        ParamGestionApp p = new ParamGestionApp();
        p.REWARD_ACTIVATE = true;
        s.setAppParams(p);
        assertSame(p, s.getAppParams());
        assertTrue(o.getAppParams().REWARD_ACTIVATE);
        s.setAppParams(null);
        assertFalse(s.getAppParams().REWARD_ACTIVATE);
        assertTrue(o.getAppParams().REWARD_ACTIVATE);
        o.reload();
        assertFalse(o.getAppParams().REWARD_ACTIVATE);
    }

    @Test
    public void notificationFlagIsStoredAndSent() throws Exception {
        StubApiServer server = AppHost.server();
        // The Android id set here is what the store reports: the server must see it as stores_v5.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "stores");
        AppSettingsStore s = store();
        s.setEnabled(true, new NotificationTarget(new NotificationRequest(app, s.getPolicyUrl(app), "")));
        // The flag is posted asynchronously, so the check polls the notifications the stub server
        // has recorded.
        AppHost.waitFor(() -> server.notifications.stream().anyMatch(m -> "stores_v5".equals(m.get("device_id")) && "1".equals(m.get("enabled"))));
        assertTrue(store().isEnabled());
    }

    /**
     * Gson's fromJson parses leniently, so the unquoted title is read as a string value.
     */
    static ChansonITunes song(String title) {
        return new Gson().fromJson("{title:" + title + "}", ChansonITunes.class);
    }

    @Test
    public void historyManagerLoadsAndSavesTheSongs() {
        // Each HistoryManager loads the saved list when built, so B is appended after A instead of
        // replacing it.
        HistoryManager h = new HistoryManager(store());
        assertTrue(h.history.isEmpty());
        h.history.add(song("A"));
        h.saveHistory();
        h = new HistoryManager(store());
        h.history.add(song("B"));
        h.saveHistory();
        List l = new HistoryManager(store()).history;
        assertEquals("A B", ((ChansonITunes) l.get(0)).title + " " + ((ChansonITunes) l.get(1)).title);
    }
}
