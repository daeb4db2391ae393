package app.di;

import android.content.Context;

/**
 * A client of the remote API, bound to the preference store it reads its settings from.
 */
public class RemoteClient {

    /**
     * Both references are final and set once at construction.
     */
    public final Context context;
    public final PreferenceStore store;

    public RemoteClient(Context context, PreferenceStore store) {
        this.context = context;
        this.store = store;
    }
}
