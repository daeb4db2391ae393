package net;

import java.io.IOException;

import app.core.BackgroundTask;
import data.PolicyLoader;

/**
 * Loads a page through its PolicyLoader in the background and hands the text to the callback
 * on the main thread. A failed load calls nothing.
 */
public class PolicyFetcher {

    public interface Callback {
        void onLoaded(String text);
    }

    PolicyLoader loader;
    Callback callback;

    public PolicyFetcher(PolicyLoader loader) {
        this.loader = loader;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * callback is read only in onComplete, so setCallback may still come after load() if it runs
     * before the load finishes.
     */
    public void load(final String url) {
        new BackgroundTask() {
            String text;

            @Override
            protected void runInBackground() {
                try {
                    text = loader.loadPage(url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onComplete() {
                // A failed load leaves text null, so no callback runs. Only IOException is caught
                // here.
                if (text != null && callback != null) {
                    callback.onLoaded(text);
                }
            }
        };
    }
}
