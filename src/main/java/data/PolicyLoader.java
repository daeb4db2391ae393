package data;

import java.io.IOException;

/**
 * Fetches the text of a page (the privacy policy) by URL.
 */
public interface PolicyLoader {
    /**
     * PolicyFetcher calls this from runInBackground, so it may block; IOException means nothing
     * loaded.
     */
    String loadPage(String url) throws IOException;
}
