/*
 * Robolectric tests for small helpers: Duration's split of a second count, DateUtil's formatting,
 * FontManager's recursive typeface setting, MainActivity's permission lookup, and ApiClient's
 * parameters and response checks. The ApiClient test compares whole parameter maps against the
 * last push recorded by AppHost's StubApiServer.
 */
package app.core;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Typeface;
import android.widget.*;

import com.milanix.bresil.AppHost;
import com.milanix.bresil.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.text.SimpleDateFormat;
import java.util.*;

import res.StringRes;
import stubserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void durationAndDates() {
        // 90061 seconds = 86400 + 3600 + 60 + 1, so one day, one hour, one minute and one second,
        // with zero months.
        Duration d = new Duration(90061);
        assertEquals("0 1 1 1 1", d.months + " " + d.days + " " + d.hours + " " + d.minutes + " " + d.seconds);
        d = new Duration(40 * 86400 + 7200);
        // 40 days plus 7200 seconds: months is 1 while days stays 40, and getTotalDays rounds the
        // two extra hours up to 41.
        assertEquals("1 40 2 41", d.months + " " + d.days + " " + d.hours + " " + d.getTotalDays());
        // Any leftover second rounds up: 86401 gives 2, an exact day gives 1, and zero stays 0.
        assertEquals("2 1 0", new Duration(86401).getTotalDays() + " " + new Duration(86400).getTotalDays() + " " + new Duration(0).getTotalDays());
        assertEquals(new SimpleDateFormat("yyyy").format(new Date()), DateUtil.formatNow("yyyy"));
        // A pattern SimpleDateFormat rejects yields an empty string, not an exception.
        assertEquals("", DateUtil.formatNow("qq"));
        assertEquals(System.currentTimeMillis() / 1000, DateUtil.currentUnixTime(), 1);
    }

    @Test
    public void typefaceReachesEveryTextAndPermissionIsReadAtItsIndex() {
        LinearLayout root = new LinearLayout(app), inner = new LinearLayout(app);
        TextView[] texts = {new TextView(app), new Button(app), new EditText(app), new CheckBox(app)};
        root.addView(texts[0]);
        root.addView(new LinearLayout(app));
        root.addView(inner);
        for (int i = 1; i < 4; i++) inner.addView(texts[i]);
        FontManager.applyTypeface(root, Typeface.MONOSPACE);
        // The typeface reaches views nested one level down and TextView subclasses such as Button,
        // EditText and CheckBox, while the empty layout is passed over.
        for (TextView t : texts) assertSame(Typeface.MONOSPACE, t.getTypeface());
        String r = "";
        for (String p : new String[]{"a", "b", "c"}) r += MainActivity.isPermissionGranted(new String[]{"a", "b", "a"}, new int[]{-1, 0, 0}, p) + " ";
        // Each permission is read at its first index: "a" is -1 at index 0, so it is false despite
        // its later 0; "b" is true; the absent "c" is false.
        assertEquals("false true false ", r);
    }

    static String answer(ApiClient c, String data) {
        try {
            c.checkResponse(data);
            return "ok";
        } catch (Exception e) {
            return e.getClass().getSimpleName() + ":" + e.getMessage() + (e instanceof ApiException ? ":" + ((ApiException) e).code : "");
        }
    }

    static String last(StubApiServer s) {
        // TreeMap sorts the keys so that toString gives a stable order.
        return new TreeMap<>(s.pushes.get(s.pushes.size() - 1)).toString();
    }

    @Test
    public void apiClientSendsItsParamsAndChecksAnswers() throws Exception {
        StubApiServer server = AppHost.server();
        ApiClient c = new ApiClient(app, "dev7", "https://app.radio-app.example/api/push");
        c.send("tok7");
        // The version is read back from buildParams, so the expected map does not fix the app
        // version.
        assertEquals("{android_version_code=35, data=tok7, locale=" + Locale.getDefault() + ", os=ANDROID, package=com.milanix.bresil, username=dev7, version="
                + c.buildParams().get("version") + ", version_api=4, version_consent=2}", last(server));
        c.sendRaw("a=1&b=2");
        assertEquals("{a=1, b=2}", last(server));
        assertTrue(c.client.compress);
        ApiClient none = new ApiClient(app, "dev7", "https://app.radio-app.example/api/none");
        try {
            none.send("t");
            fail();
        } catch (Exception e) {
            // A failing send to the none endpoint has an empty message, and compression stays on
            // after sendRaw fails.
            assertEquals("", e.getMessage());
        }
        try {
            none.sendRaw("t");
            fail();
        } catch (Exception e) {
            assertTrue(none.client.compress);
        }
        String def = "Exception:" + app.getString(StringRes.default_error);
        // Empty data, or ERROR with no message, gives a plain Exception with the default text, and
        // a message alone also gives a plain Exception. Only ERROR together with a code gives
        // ApiException, which keeps the code.
        assertEquals(def, answer(c, ""));
        assertEquals("ok", answer(c, "{}"));
        assertEquals(def, answer(c, "{\"ERROR\":true}"));
        assertEquals("Exception:bad", answer(c, "{\"ERROR_MESSAGE\":\"bad\"}"));
        assertEquals("ApiException:bad:5", answer(c, "{\"ERROR\":true,\"ERROR_MESSAGE\":\"bad\",\"ERROR_CODE\":5}"));
        assertEquals("Api" + def + ":7", answer(c, "{\"ERROR\":true,\"ERROR_CODE\":7}"));
    }
}
