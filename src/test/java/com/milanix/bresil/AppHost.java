package com.milanix.bresil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.milanix.utils.MyPlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import app.radio.PlayerServiceHelper;
import res.StringIds;
import stubserver.StubApiServer;

/**
 * Robolectric as the device the app runs on: the stub API server up and the app pointed at it,
 * an Android id, the playback service bound for real, its streams known to the media player.
 */
public final class AppHost {

    static StubApiServer server;
    /**
     * Each prepare takes the next number, so every test device gets its own Android id.
     */
    static int devices = 0;
    public static MyPlayerService service;

    public static StubApiServer server() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port; the url goes into the system property the
            // app reads.
            server = StubApiServer.start(0);
            System.setProperty("radio.api.url", server.url());
        }
        return server;
    }

    /** A new device (its own id, so the server's likes start empty) with the service bindable. */
    public static void prepare() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device" + (++devices));
        // Clears the helper's static instance, so the app binds the new service and not one left
        // from an earlier test.
        Field instance = PlayerServiceHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        service = Robolectric.buildService(MyPlayerService.class).create().get();
        Intent bind = new Intent(app, MyPlayerService.class).setAction(app.getString(StringIds.actionStartService));
        // Binding to this component name now returns the new service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyPlayerService.class), service.onBind(bind));
        // Streams 1 to 40 last 24 hours and take 500 ms to prepare, which is why tests idle 600 ms
        // before checking playback.
        for (int id = 1; id <= 40; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/streams/" + id), new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 500));
        }
    }

    /** Starts the app as its launcher does and waits until the list has loaded. */
    public static MainActivity start() throws Exception {
        prepare();
        return open();
    }

    /** Starts the app again on the same device. */
    public static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list loads in the background, so open waits until it has radios and the refresh has
        // ended.
        waitFor(() -> activity.radioAdapter.getRadioCount() > 0 && !activity.swipeRefresh.isRefreshing());
        return activity;
    }

    /** Runs the action with the API unreachable: the app pointed at a closed port. */
    public static <T> T offline(Callable<T> action) throws Exception {
        String url = System.getProperty("radio.api.url");
        // Binding port 0 and closing it at once gives a port with nothing listening.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("radio.api.url", "http://127.0.0.1:" + closed.getLocalPort());
        try {
            return action.call();
        } finally {
            // Restored even when the action throws, so later tests reach the server again.
            System.setProperty("radio.api.url", url);
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds; each pass runs the main looper's pending tasks, then sleeps 5
        // ms so background threads can make progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
