// Stand-in for the analytics SDK (not served here): keeps the logged event names.
package tools;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Analytics {
    private static final List<String> events = new ArrayList<>();

    public static void init(Context context, String key, String userId) {
    }

    public static void logEvent(String name) {
        events.add(name);
    }

    /**
     * The names logged so far, oldest first.
     */
    public static List<String> getEvents() {
        return events;
    }
}
