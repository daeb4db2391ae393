/*
 * Tests playback through MainActivity and the player service that AppHost binds. Row taps play and
 * stop radios, and a stream error ends buffering. Bar and media session controls move through the
 * list and wrap at its start. The seek bar drives the music stream volume, and the sleep timer
 * stops playback after its span. A media browser client lists radios and likes. Playback starts
 * asynchronously, so checks first advance the main looper's clock. The static helpers idle, row,
 * pick and text are shared with the alarm test.
 */
package com.milanix.bresil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.utils.MyPlayerService;
import com.radios.radiolib.objet.UneRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import res.DrawableIds;
import res.StringIds;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    MainActivity a;

    /**
     * Advances the main looper's clock and runs every task due within ms. Delayed playback start
     * and timer ticks only happen through it.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Scrolls first so the row has a bound holder; findViewHolderForAdapterPosition returns null
     * for a position with no view.
     */
    static View row(MainActivity a, int i) {
        RecyclerView l = a.findViewById(ViewIds.radioList);
        l.scrollToPosition(i);
        idle(20);
        return l.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Returns the resource id Robolectric recorded for the drawable, so icons compare by id.
     */
    static int icon(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    UneRadio radio(int i) {
        return (UneRadio) a.radioAdapter.items.get(i);
    }

    String name() {
        return ((TextView) a.findViewById(ViewIds.playerName)).getText().toString();
    }

    /**
     * Waits 600 ms of looper time. Then the service must be playing, and both the bar name and the
     * adapter selection must be item i.
     */
    void assertPlays(int i) {
        idle(600);
        assertTrue(AppHost.service.isPlaying());
        assertEquals(radio(i).getNom(), name());
        assertEquals(radio(i).getId(), a.radioAdapter.getSelectedRadio().getId());
    }

    /**
     * Reads the service's private session field, then the compat implementation's callback, by
     * reflection. This lets tests call the same callback that media controllers reach.
     */
    static MediaSessionCompat.Callback callback() throws Exception {
        Field f = AppHost.service.getClass().getDeclaredField("session");
        f.setAccessible(true);
        Field i = MediaSessionCompat.class.getDeclaredField("mImpl");
        i.setAccessible(true);
        Object impl = i.get(f.get(AppHost.service));
        Method m = impl.getClass().getMethod("getCallback");
        m.setAccessible(true);
        return (MediaSessionCompat.Callback) m.invoke(impl);
    }

    @Test
    public void tapPlaysTheRadioAndTapAgainStops() throws Exception {
        a = AppHost.start();
        row(a, 0).performClick();
        idle(100);
        assertTrue(a.playerBar.isVisible());
        assertEquals(radio(0).getNom(), name());
        // Right after the tap, the bar shows the name and the loading indicator while the service
        // is not yet playing.
        assertTrue(a.playerBar.loadingIndicator.isShown());
        assertFalse(AppHost.service.isPlaying());
        assertPlays(0);
        assertFalse(a.playerBar.loadingIndicator.isShown());
        assertEquals(DrawableIds.btnStop, icon(a.playerBar.playIcon));
        // The row icon is item_img_1 while that row plays and item_img_2 once it is stopped.
        assertEquals(DrawableIds.item_img_1, icon(row(a, 0).findViewById(ViewIds.this_icon)));
        Notification n = shadowOf(AppHost.service).getLastForegroundNotification();
        assertEquals(a.getNotificationTitle(), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(a.getNotificationText(), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the playing row again stops it; a third tap replays it, and tapping another row
        // plays that one.
        row(a, 0).performClick();
        assertFalse(AppHost.service.isPlaying());
        assertEquals(DrawableIds.btnPlay, icon(a.playerBar.playIcon));
        assertEquals(DrawableIds.item_img_2, icon(row(a, 0).findViewById(ViewIds.this_icon)));
        row(a, 0).performClick();
        assertPlays(0);
        row(a, 1).performClick();
        assertPlays(1);
    }

    @Test
    public void streamErrorEndsTheBuffering() throws Exception {
        a = AppHost.start();
        // Robolectric makes that data source throw when opened, and the service must then clear
        // the loading indicator without playing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(radio(0).getUrlStream()), new IOException("down"));
        row(a, 0).performClick();
        idle(1000);
        assertFalse(AppHost.service.isPlaying());
        assertFalse(a.playerBar.loadingIndicator.isShown());
    }

    @Test
    public void barAndSessionControls() throws Exception {
        a = AppHost.start();
        row(a, 0).performClick();
        assertPlays(0);
        a.playerBar.playIcon.performClick();
        assertFalse(AppHost.service.isPlaying());
        a.playerBar.playIcon.performClick();
        assertPlays(0);
        MediaSessionCompat.Callback cb = callback();
        // Session skips move by one item: next from 0 gives 1, previous gives 0 again.
        cb.onSkipToNext();
        assertPlays(1);
        cb.onSkipToPrevious();
        assertPlays(0);
        // Previous from item 0 wraps to the last item; pause and play then resume that same item.
        cb.onSkipToPrevious();
        assertPlays(a.radioAdapter.items.size() - 1);
        cb.onPause();
        assertFalse(AppHost.service.isPlaying());
        assertEquals(DrawableIds.btnPlay, icon(a.playerBar.playIcon));
        cb.onPlay();
        assertPlays(a.radioAdapter.items.size() - 1);
        // A search by the exact name of item 3 plays item 3.
        cb.onPlayFromSearch(radio(3).getNom(), null);
        assertPlays(3);
        a.findViewById(ViewIds.playerBar).findViewById(ViewIds.closeButton).performClick();
        assertFalse(AppHost.service.isPlaying());
        assertFalse(a.playerBar.isVisible());
    }

    @Test
    public void seekBarSetsMusicVolume() throws Exception {
        a = AppHost.start();
        AudioManager am = a.audioManager;
        shadowOf(am).setStreamMaxVolume(100);
        // Each case is progress set, progress read back, volume, with a maximum of 100. 50 stays
        // 50. 99 reads back 97 and sets the full 100. 1 reads back 3 and sets 0.
        int[][] cases = {{50, 50, 50}, {99, 97, 100}, {1, 3, 0}};
        for (int[] c : cases) {
            a.playerBar.seekBar.setProgress(c[0]);
            assertEquals(c[1], a.playerBar.seekBar.getProgress());
            assertEquals(c[2], am.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    /**
     * Clicks the h-th hour cell and the m-th minute cell inside each picker's first child group;
     * the indexes are positions, not values.
     */
    static void pick(View p, int h, int m) {
        ((ViewGroup) ((ViewGroup) p.findViewById(ViewIds.hoursPicker)).getChildAt(0)).getChildAt(h).performClick();
        ((ViewGroup) ((ViewGroup) p.findViewById(ViewIds.minutesPicker)).getChildAt(0)).getChildAt(m).performClick();
    }

    /**
     * Returns an empty string for a view that is not shown, so hidden fields compare as empty.
     */
    static String text(View v, int id) {
        TextView t = v.findViewById(id);
        return t.isShown() ? t.getText().toString() : "";
    }

    @Test
    public void sleepTimerCountsDownStopsAndResets() throws Exception {
        a = AppHost.start();
        row(a, 0).performClick();
        assertPlays(0);
        View p = a.findViewById(ViewIds.timerPanel), bar = a.findViewById(ViewIds.playerBar);
        a.findViewById(ViewIds.timerItem).performClick();
        assertTrue(p.isShown());
        // Cells 1 and 1 make 1 h 5 min: after 1.5 s running, the total reads 01:04:59 and the bar
        // shows 1H.
        pick(p, 1, 1);
        p.findViewById(ViewIds.timerStart).performClick();
        idle(1500);
        assertFalse(p.isShown());
        a.findViewById(ViewIds.timerItem).performClick();
        assertEquals("01:04:59", text(p, ViewIds.timerTotal));
        assertEquals("1H", text(bar, ViewIds.playerTimer));
        // 3,800,000 ms more makes about 3,801.5 s, still under the 3,900 s span, so playback goes
        // on. Another 400,000 ms passes the end and stops it.
        idle(3800000);
        assertTrue(AppHost.service.isPlaying());
        idle(400000);
        assertFalse(AppHost.service.isPlaying());
        assertEquals(DrawableIds.btnPlay, icon(a.playerBar.playIcon));
        assertEquals("", text(p, ViewIds.timerTotal));
        // After the stop, the play button starts the same radio again.
        a.playerBar.playIcon.performClick();
        assertPlays(0);
        // Starting and then resetting means the second start has nothing to count. After 70
        // minutes playback continues and neither field shows a countdown.
        p.findViewById(ViewIds.timerStart).performClick();
        idle(2000);
        p.findViewById(ViewIds.timerReset).performClick();
        p.findViewById(ViewIds.timerStart).performClick();
        idle(4200000);
        assertTrue(AppHost.service.isPlaying());
        assertEquals("", text(p, ViewIds.timerTotal));
        assertEquals("", text(bar, ViewIds.playerTimer));
    }

    /**
     * Subscribes and waits for the first non-empty batch. An empty result never ends the wait and
     * times out after 10 s.
     */
    List<MediaBrowserCompat.MediaItem> children(MediaBrowserCompat b, String id) {
        List<MediaBrowserCompat.MediaItem> got = new ArrayList<>();
        b.subscribe(id, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                got.addAll(children);
            }
        });
        AppHost.waitFor(() -> !got.isEmpty());
        return got;
    }

    @Test
    public void mediaBrowserListsRadiosAndPlaysOne() throws Exception {
        a = AppHost.start();
        // Likes row 1 through its favourite button and waits until the server records one like for
        // this device.
        row(a, 1).findViewById(ViewIds.lay_main_fav).performClick();
        AppHost.waitFor(() -> AppHost.server.likes(a.appSettings.getDeviceId(a)).size() == 1);
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cn = new ComponentName(app, MyPlayerService.class);
        // Binds the media browser interface of the same service instance, so the client talks to
        // the service the app uses.
        shadowOf(app).setComponentNameAndServiceForBindService(cn, AppHost.service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        MediaBrowserCompat b = new MediaBrowserCompat(app, cn, new MediaBrowserCompat.ConnectionCallback(), null);
        b.connect();
        AppHost.waitFor(b::isConnected);
        assertEquals(a.getString(StringIds.browserRootTitle), b.getRoot());
        List<MediaBrowserCompat.MediaItem> all = children(b, "root");
        // The root lists all 30 radios. The first is playable, and its title is not after any
        // other when case is ignored.
        assertEquals(30, all.size());
        assertTrue(all.get(0).isPlayable());
        String first = all.get(0).getDescription().getTitle().toString();
        for (MediaBrowserCompat.MediaItem i : all)
            assertTrue(first.compareToIgnoreCase(i.getDescription().getTitle().toString()) <= 0);
        List<MediaBrowserCompat.MediaItem> fav = children(b, "fav_radios");
        assertEquals(1, fav.size());
        assertEquals(radio(1).getNom(), fav.get(0).getDescription().getTitle());
        // Playing the favourite's media id plays row 1 in the app.
        callback().onPlayFromMediaId(fav.get(0).getMediaId(), null);
        assertPlays(1);
        boolean[] failed = {false};
        // With the API pointed at a closed port, subscribing to popular must end in onError
        // instead of hanging.
        AppHost.offline(() -> {
            b.subscribe("popular", new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onError(String parentId) {
                    failed[0] = true;
                }
            });
            AppHost.waitFor(() -> failed[0]);
            return null;
        });
    }
}
