/*
 * Builds the categories URL from the client's base URL, the given parameter and the device
 * language. It fetches that URL on a background thread, parses the JSON into Categories, and then
 * calls the callback on the main looper. setCallback must run before a load completes.
 */
package catalog;

import com.google.gson.Gson;
import com.radios.radiolib.objet.Categories;

import app.core.BackgroundTask;
import app.radio.RadioApiClient;

/**
 * Loads the radio categories from the API in the background; the callback runs on the main
 * thread.
 */
public class CategoryLoader {

    public interface CategoryCallback {
        void onCategoriesLoaded(Categories categories);

        void onError(String message);
    }

    RadioApiClient client;
    CategoryCallback callback;

    public CategoryLoader(RadioApiClient client) {
        this.client = client;
    }

    public void setCallback(CategoryCallback callback) {
        this.callback = callback;
    }

    public void load(String param) {
        // For param "p" on a device set to English, the URL ends in "categories/ANDROID/p/en".
        final String url = client.baseUrl + "categories/ANDROID/" + param + "/"
                + client.context.getResources().getConfiguration().locale.getLanguage();
        new BackgroundTask() {
            Categories result;
            String error = "";

            @Override
            protected void runInBackground() {
                try {
                    result = new Gson().fromJson(client.httpClient.get(url), Categories.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    error = String.valueOf(e.getMessage());
                }
            }

            @Override
            protected void onComplete() {
                // A null result without an exception, which Gson gives for empty input, reaches
                // onError with the initial empty message.
                if (result != null) {
                    callback.onCategoriesLoaded(result);
                } else {
                    callback.onError(error);
                }
            }
        };
    }
}
