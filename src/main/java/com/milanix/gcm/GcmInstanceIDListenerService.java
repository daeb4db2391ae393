/*
 * Keeps a context from register and, for each new token, posts the token to the server's push
 * endpoint on a background thread. register must be called first, since onTokenReceived opens the
 * settings database through that context.
 */
package com.milanix.gcm;

import android.content.Context;

import app.core.ApiClient;
import app.core.BackgroundTask;
import app.radio.AppSettingsStore;
import app.radio.RadioDatabaseHelper;

/**
 * Receives the push token and sends it to the app server ("push" under the api_url setting).
 */
public class GcmInstanceIDListenerService {

    Context context;

    public void register(Context context) {
        this.context = context;
    }

    public void onTokenReceived(final String token) {
        AppSettingsStore settings = new AppSettingsStore(new RadioDatabaseHelper(context).open());
        // The device ID serves as the client ID, and the endpoint is the api_url setting with
        // "push" appended.
        final ApiClient client = new ApiClient(context, settings.getDeviceId(context), settings.getApiUrl(context) + "push");
        new BackgroundTask() {
            @Override
            protected void runInBackground() {
                try {
                    client.send(token);
                } catch (Exception e) {
                    // A failed send is only logged, and the token is not sent again.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onComplete() {
            }
        };
    }
}
