package data;

import android.content.Context;

/**
 * Where the notification setting is sent (url).
 */
public class NotificationRequest {

    /**
     * Kept to open the settings database and build the HTTP client when sending.
     */
    public Context context;
    public String url;

    public NotificationRequest(Context context, String url, String title) {
        this.context = context;
        this.url = url;
    }
}
