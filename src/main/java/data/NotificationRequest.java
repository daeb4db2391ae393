package data;

import android.content.Context;

/**
 * Where the notification setting is sent (url), for which screen title.
 */
public class NotificationRequest {

    public Context context;
    public String url;
    public String title;

    public NotificationRequest(Context context, String url, String title) {
        this.context = context;
        this.url = url;
        this.title = title;
    }
}
