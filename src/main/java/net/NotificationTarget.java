/*
 * Sends the on/off notification choice to the server. The flag becomes "1" or "0" and is posted
 * with the device id to the url held by the stored request. The post runs inside a BackgroundTask,
 * and any exception it throws is printed and dropped, so the caller learns nothing of the result.
 */
package net;

import java.util.HashMap;

import app.core.BackgroundTask;
import app.core.HttpClient;
import app.radio.AppSettingsStore;
import app.radio.RadioDatabaseHelper;
import data.NotificationRequest;

/**
 * Posts the notification setting (enabled = 1 or 0, with the device id) to the request's url.
 */
public class NotificationTarget {

    NotificationRequest request;

    public NotificationTarget(NotificationRequest request) {
        this.request = request;
    }

    public void send(boolean enabled) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("enabled", enabled ? "1" : "0");
        // The device id is read on the calling thread while the task is being built, so the
        // database open and the settings lookup happen here and not in the background.
        params.put("device_id", new AppSettingsStore(new RadioDatabaseHelper(request.context).open()).getDeviceId(request.context));
        final HttpClient client = new HttpClient(request.context, false);
        new BackgroundTask() {
            @Override
            protected void runInBackground() {
                try {
                    client.post(request.url, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onComplete() {
            }
        };
    }
}
