// Stand-in for the cast SDK's route button helper (not served here): no cast route, so it reports "not playing".
package player;

import android.view.View;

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
