package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Starts itself when created: the start is posted to the main looper (so subclass constructors
 * have finished), doInBackground runs on a new thread, then onPostExecute is posted to the main
 * looper.
 */
public abstract class AsyncTask {

    public AsyncTask() {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                // Each task gets a fresh thread. There is no pool, cancel or timeout.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // If this throws, the thread ends and onPostExecute is never posted.
                        doInBackground();
                        // This goes back to the main looper so onPostExecute may touch views.
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                onPostExecute();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    protected abstract void doInBackground();

    protected abstract void onPostExecute();
}
