// Stand-in for the push-messaging SDK (not served here): a token made once per install.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    /**
     * Called once at start-up (messaging.PushInit), before getInstance().
     */
    public static void init(Context context) {
        instance = new FirebaseMessaging(context.getApplicationContext());
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * The install's token: a random id made on first use and kept in the app's preferences.
     */
    public Task<String> getToken() {
        SharedPreferences prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            // A local UUID that is never refreshed, unlike the real server-issued tokens.
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return new Task<>(token);
    }
}
