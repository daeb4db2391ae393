// Stand-in for the player library's service launcher (not served here): starts and binds the playback service the subclass names, and hands it the screen's listeners and notification texts.
package com.radios.radiolib.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import com.milanix.utils.MyPlayerService;
import com.radios.radiolib.objet.UneRadio;

import java.util.ArrayList;
import java.util.List;

import player.RouteButtonHelper;

public abstract class ServiceLauncher {
    public Context context;
    public MyPlayerService service;
    public Volume volume = new Volume();
    private final List<PlayerEvents.Listener> listeners = new ArrayList<>();
    private RouteButtonHelper.Listener routeListener;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = binder instanceof MyPlayerService.LocalBinder ? ((MyPlayerService.LocalBinder) binder).getService() : null;
            if (service != null) {
                // the context is the screen (MyMainActivity), which names the notification
                MyMainActivity activity = (MyMainActivity) context;
                service.setNotification(activity.getNotificationIcon(), activity.getNotificationTitle(),
                        activity.getNotificationChannel(), activity.getNotificationText());
                for (PlayerEvents.Listener l : listeners)
                    service.addListener(l);
            }
            routeListener.onConnectionResult(service != null);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public ServiceLauncher(Context context) {
        this.context = context;
    }

    public abstract Class getClassOfService();

    public abstract String getIntentActionStart();

    public void bind(View routeButton, RouteButtonHelper.Listener listener) {
        routeListener = listener;
        new RouteButtonHelper(routeButton, listener);
        Intent intent = new Intent(context, getClassOfService()).setAction(getIntentActionStart());
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void addListener(PlayerEvents.Listener listener) {
        listeners.add(listener);
        if (service != null)
            service.addListener(listener);
    }

    public boolean isConnected() {
        return service != null;
    }

    /** Hands the radio to the bound service; false when no service is bound. */
    public boolean play(UneRadio radio) {
        if (service == null)
            return false;
        service.play(radio);
        return true;
    }

    public void stop() {
        if (service != null)
            service.stop();
    }

    /** Volume of a cast route; there is none here, so the device's own volume applies. */
    public static class Volume {
        public boolean isRemote() {
            return false;
        }

        public void setRemoteVolume(int volume) {
        }
    }
}
