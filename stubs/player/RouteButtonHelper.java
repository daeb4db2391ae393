package player;

import android.view.View;

/**
 * Stands in for the cast SDK's route button helper of the maker's player library.
 * No cast route is ever available here: the button stays as it is and reports "not playing".
 */
public class RouteButtonHelper {

    public interface Listener {
        void onVolumeChanged(double volume);

        void onConnectionResult(boolean success);

        void onShareVisibilityChanged(boolean visible);

        void onPlayingStateChanged(boolean playing);
    }

    public RouteButtonHelper(View routeButton, Listener listener) {
        listener.onPlayingStateChanged(false);
    }
}
