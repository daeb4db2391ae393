/*
 * Plays a radio stream in a MediaPlayer and reports each step to registered PlayerEvents
 * listeners. The same play, pause and stop methods serve the bound screen, the media session
 * callbacks and the alarm intent, and each one updates the session's playback state. The
 * foreground notification appears once the stream is prepared and goes away on stop or error. A
 * handler-driven countdown stops playback when the sleep timer reaches zero.
 */
package com.milanix.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.radios.radiolib.objet.UneRadio;
import com.radios.radiolib.utils.PlayerEvents;

import java.util.ArrayList;
import java.util.List;

import app.radio.AppSettingsStore;
import app.radio.ProgressTicker;
import app.radio.RadioBrowserService;
import app.radio.RadioDatabaseHelper;

/**
 * Playback service: plays a radio's stream with MediaPlayer, reports to the bound screen through
 * PlayerEvents (on the main thread), runs the sleep timer, answers the media session and the media
 * browser, and shows the playback notification while playing.
 */
public class MyPlayerService extends MediaBrowserServiceCompat {
    public static final String ACTION_ALARM = "com.milanix.bresil.action.ALARM";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Returned to ordinary binds; media browser clients get the superclass's binder instead.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * addListener skips duplicates, so a screen that binds again is not called twice.
     */
    private final List<PlayerEvents.Listener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private MediaSessionCompat session;
    private RadioBrowserService browser;
    private ProgressTicker ticker;
    private UneRadio radio;
    /**
     * Seconds left on the sleep timer.
     */
    private int timerLeft;
    private int notificationIcon;
    private String notificationTitle;
    private String notificationChannel;
    private String notificationText;

    public class LocalBinder extends Binder {
        public MyPlayerService getService() {
            return MyPlayerService.this;
        }
    }

    /**
     * Reports the count before lowering it. startTimer(3) gives ticks 3, 2, 1 and 0 one second
     * apart, and the tick that sees 0 calls stop, about three seconds after the start.
     */
    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            for (PlayerEvents.Listener l : listeners)
                l.onTimerTick(timerLeft);
            if (timerLeft <= 0) {
                stop();
            } else {
                timerLeft--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        browser = new RadioBrowserService(this);
        // Buffering progress from the ticker is forwarded to every listener.
        ticker = new ProgressTicker(new ProgressTicker.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                for (PlayerEvents.Listener l : listeners)
                    l.onBufferingUpdate(progress);
            }
        });
        session = new MediaSessionCompat(this, "MyPlayerService");
        session.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                // Restarts the last radio on a new player, since play always releases the old one;
                // does nothing before any radio was played.
                if (radio != null)
                    play(radio);
            }

            @Override
            public void onPause() {
                pause();
            }

            @Override
            public void onStop() {
                stop();
            }

            @Override
            public void onSkipToNext() {
                // Next, previous and search are passed to the listeners, which hold the radio
                // list.
                for (PlayerEvents.Listener l : listeners)
                    l.onNext();
            }

            @Override
            public void onSkipToPrevious() {
                for (PlayerEvents.Listener l : listeners)
                    l.onPrevious();
            }

            @Override
            public void onPlayFromSearch(String query, Bundle extras) {
                for (PlayerEvents.Listener l : listeners)
                    l.onPlayRequest(query);
            }

            @Override
            public void onPlayFromMediaId(String mediaId, Bundle extras) {
                // Compares each browsable radio's ID string with the requested ID; with no match,
                // nothing plays.
                for (Object o : browser.getRadios()) {
                    if (((UneRadio) o).getIdString().equals(mediaId)) {
                        play((UneRadio) o);
                        return;
                    }
                }
            }
        });
        // Needed so that media browser clients and the notification's media style can reach the
        // session.
        setSessionToken(session.getSessionToken());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binds with the media browser action get the browser service; any other bind gets the
        // LocalBinder.
        if (SERVICE_INTERFACE.equals(intent.getAction()))
            return super.onBind(intent);
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The alarm intent plays the radio saved with the alarm. START_NOT_STICKY means the system
        // does not restart the service after killing it.
        if (intent != null && ACTION_ALARM.equals(intent.getAction()))
            play(new AppSettingsStore(new RadioDatabaseHelper(this).open()).getAlarm().radio);
        return START_NOT_STICKY;
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // The root title doubles as the root ID, so loadChildren receives it as parentId for the
        // top level.
        return new BrowserRoot(browser.getRootTitle(), null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        browser.loadChildren(result, parentId);
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first so that no pending tick calls stop after the session is
        // released.
        handler.removeCallbacks(timerTick);
        release();
        session.release();
        super.onDestroy();
    }

    public void addListener(PlayerEvents.Listener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void setNotification(int icon, String title, String channel, String text) {
        notificationIcon = icon;
        notificationTitle = title;
        notificationChannel = channel;
        notificationText = text;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Plays the radio's stream: radio changed, buffering progress, then started (or error). */
    public void play(UneRadio r) {
        // Releasing first keeps a single MediaPlayer, and it also ends any buffering progress left
        // from the previous play.
        release();
        radio = r;
        for (PlayerEvents.Listener l : listeners)
            l.onRadioChanged(r);
        ticker.start();
        setState(PlaybackStateCompat.STATE_BUFFERING);
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Order on prepare: start the audio, mark the session playing, go foreground, tell
                // the listeners, then end the buffering progress.
                mp.start();
                setState(PlaybackStateCompat.STATE_PLAYING);
                showNotification();
                for (PlayerEvents.Listener l : listeners)
                    l.onStarted();
                ticker.stop();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail("MediaPlayer error " + what + "/" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A stream that ends is treated like a stop.
                stop();
            }
        });
        try {
            // setDataSource can throw for a bad URL. fail then reports the message, with a null
            // message turned into "null".
            player.setDataSource(r.getUrlStream());
            player.prepareAsync();
        } catch (Exception e) {
            fail(String.valueOf(e.getMessage()));
        }
    }

    public void pause() {
        // When nothing is playing, for example while still buffering, the player is released
        // instead. Either way the state becomes paused and the notification is kept.
        if (isPlaying())
            player.pause();
        else
            release();
        setState(PlaybackStateCompat.STATE_PAUSED);
        stopForeground(false);
        for (PlayerEvents.Listener l : listeners)
            l.onPaused();
    }

    public void stop() {
        // Stopping also cancels the sleep timer and removes the notification.
        handler.removeCallbacks(timerTick);
        release();
        setState(PlaybackStateCompat.STATE_STOPPED);
        stopForeground(true);
        for (PlayerEvents.Listener l : listeners)
            l.onStopped();
    }

    /** Sleep timer: ticks the seconds left each second, then stops playback at zero. */
    public void startTimer(int seconds) {
        // Removing any earlier tick keeps a single countdown, and the first tick runs as soon as
        // it is posted.
        handler.removeCallbacks(timerTick);
        timerLeft = seconds;
        handler.post(timerTick);
    }

    public void cancelTimer() {
        handler.removeCallbacks(timerTick);
        // Reports 0 to the listeners but leaves playback running.
        timerLeft = 0;
        for (PlayerEvents.Listener l : listeners)
            l.onTimerTick(0);
    }

    private void fail(String message) {
        release();
        setState(PlaybackStateCompat.STATE_ERROR);
        stopForeground(true);
        for (PlayerEvents.Listener l : listeners)
            l.onError(message, true);
    }

    /** Releases the player; a pending buffering progress ends first. */
    private void release() {
        // Stopping the ticker here ends progress updates whenever a play is replaced, paused,
        // stopped or fails.
        if (ticker.isRunning())
            ticker.stop();
        if (player != null)
            player.release();
        // Cleared so that isPlaying returns false until the next player is created.
        player = null;
    }

    private void setState(int state) {
        // The session stays active in every state but stopped, including paused and error.
        session.setActive(state != PlaybackStateCompat.STATE_STOPPED);
        // The same actions are offered in every state; the position is reported as unknown and the
        // speed as 1.
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH)
                .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
                .build());
    }

    /** The notification MyMainActivity describes; none before a screen has bound the service. */
    private void showNotification() {
        // An icon of 0 means setNotification has not run, so playback goes on without going
        // foreground.
        if (notificationIcon == 0)
            return;
        // Channels exist only from API 26, and creating the same channel again is harmless.
        if (Build.VERSION.SDK_INT >= 26)
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(notificationChannel, notificationChannel, NotificationManager.IMPORTANCE_LOW));
        Notification notification = new NotificationCompat.Builder(this, notificationChannel)
                .setSmallIcon(notificationIcon)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setSubText(radio.getNom())
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(session.getSessionToken()))
                .build();
        // From API 29, the service declares the media playback type when it goes foreground.
        if (Build.VERSION.SDK_INT >= 29)
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        else
            startForeground(NOTIFICATION_ID, notification);
    }
}
