package app.di;

import android.content.Context;

import config.ConfigProvider;

/**
 * Preferences located by a key and a path, each given by a ConfigProvider.
 */
public class PreferenceStore {

    /**
     * All fields are final, so a store's key and path are fixed once it is built.
     */
    public final Context context;
    public final ConfigProvider key;
    public final ConfigProvider path;

    public PreferenceStore(Context context, ConfigProvider key, ConfigProvider path) {
        this.context = context;
        this.key = key;
        this.path = path;
    }
}
