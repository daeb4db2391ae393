package app.base;

import android.content.Context;

import androidx.media.MediaBrowserServiceCompat;

import java.util.List;

/**
 * What the playback service's media browser answers with: the radios, the root title and the
 * children of a node.
 */
public abstract class BrowserServiceBase {
    protected Context context;

    public BrowserServiceBase(Context context) {
        this.context = context;
    }

    /**
     * The list is raw. MyPlayerService casts each element to UneRadio when it matches a media id.
     */
    public abstract List getRadios();

    public abstract String getRootTitle();

    public abstract void loadChildren(MediaBrowserServiceCompat.Result result, String id);
}
