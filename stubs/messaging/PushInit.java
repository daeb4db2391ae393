// Stand-in for the push SDK's start-up (not served here): hands it the app's context.
package messaging;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

public class PushInit {
    public static void initialize(Context context) {
        FirebaseMessaging.init(context);
    }
}
