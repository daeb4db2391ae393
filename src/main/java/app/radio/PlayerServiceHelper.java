package app.radio;

import android.content.Context;

import com.milanix.utils.MyPlayerService;

import res.StringIds;
import com.radios.radiolib.utils.ServiceLauncher;

/**
 * Instance unique qui décrit le service de lecture.
 *
 * Responsabilités principales :
 * - getClassOfService() → renvoie MyPlayerService.
 * - getIntentActionStart() → renvoie la chaîne définie dans les ressources (StringIds.actionStartService).
 *
 */
public class PlayerServiceHelper extends ServiceLauncher {
    /**
     * Lazy singleton with no synchronization, so it should only be called from one thread. The
     * first Context passed is kept for the life of the process.
     */
    static PlayerServiceHelper instance;

    static public PlayerServiceHelper getInstance(Context c) {
        if (instance == null)
            instance = new PlayerServiceHelper(c);
        return instance;
    }

    private PlayerServiceHelper(Context ctx) {
        super(ctx);
    }

    @Override
    public Class getClassOfService() {
        return MyPlayerService.class;

    }

    @Override
    public String getIntentActionStart() {
        // The returned action must match the action the service declares.
        return context.getString(StringIds.actionStartService);
    }
}
