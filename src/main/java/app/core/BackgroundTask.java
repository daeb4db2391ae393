package app.core;

/**
 * AsyncTask under other names: runInBackground on a new thread, then onComplete on the main
 * looper. Starts itself when created.
 */
public abstract class BackgroundTask extends AsyncTask {

    @Override
    protected void doInBackground() {
        runInBackground();
    }

    @Override
    protected void onPostExecute() {
        onComplete();
    }

    /**
     * This runs off the main thread and must not touch views. If it throws, onComplete is skipped.
     */
    protected abstract void runInBackground();

    protected abstract void onComplete();
}
