package app.base;

import android.content.Context;

import java.io.IOException;

import app.core.ApiClient;
import app.core.HttpClient;
import data.PolicyLoader;

/**
 * Base of the radio API client: its httpClient sends the API's HTTP Basic credentials with
 * every request.
 */
public class ApiClientBase extends ApiClient implements PolicyLoader {

    public HttpClient httpClient;
    public String listType;
    public String clientId;

    public ApiClientBase(Context context, String listType, String baseUrl, String apiUser, String apiKey, String clientId) {
        super(context, clientId, baseUrl);
        // The client is the HttpClient that ApiClient built, so the credentials set below also
        // apply to every request ApiClient sends itself.
        this.listType = listType;
        this.clientId = clientId;
        this.httpClient = client;
        this.httpClient.setCredentials(apiUser, apiKey);
    }

    @Override
    public String loadPage(String url) throws IOException {
        return httpClient.get(url);
    }
}
