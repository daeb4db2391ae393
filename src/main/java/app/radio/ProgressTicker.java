package app.radio;

import android.os.Handler;

/**
 * Simule une progression pour éviter que l’UI semble figée.
 *
 * Responsabilités principales :
 * - Démarre un runnable qui, après 50 ms puis toutes les 200 ms tant qu’il est actif,
 * - incrémente progress jusqu’à 100, puis transmet la valeur via listener.onProgress(progress).
 * - On évite les planifications multiples via deux booléens.
 * - stop() remet tout à zéro et envoie onProgress(-1) pour indiquer l’arrêt.
 */
public class ProgressTicker {
    private Handler handler = new Handler();
    private boolean running = false;
    private boolean scheduled = false;
    private int progress = 0;
    protected ProgressListener listener;

    public ProgressTicker(ProgressListener listener) {
        this.listener = listener;
    }


    public interface ProgressListener {
        void onProgress(int progress);
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
        if (!scheduled) {
            scheduled = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Clearing scheduled once running is false lets a later start() post a new
                        // loop.
                        scheduled = running;
                        if (running) {
                            // Progress is capped at 100 and then keeps reporting 100 every 200 ms
                            // until stop().
                            if (progress < 100)
                                progress += 1;
                            listener.onProgress(progress);
                            handler.postDelayed(this, 200);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 50);
        }
    }

    /**
     * stop() does not remove the posted runnable. The next tick sees running false and ends the
     * loop. Calling start() before that tick keeps the same loop going.
     */
    public void stop() {
        progress = 0;
        running = false;
        listener.onProgress(-1);

    }
}
