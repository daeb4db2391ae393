package app.radio;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.milanix.objet.JsonData;

import java.io.IOException;
import java.util.HashMap;

import app.base.ApiClientBase;
import res.StringIds;

/**
 * Client HTTP de l’API radio.
 *
 * Responsabilités principales :
 * - Ajouter un like via /like/add/...
 * - Récupère la liste des radios
 * - fetchRadios(listId, page, search, filterCategory, orderFilter, city, sortBy, orderBy) :
 * - Choisit l’endpoint list_cat si type=CATEGORIE, sinon list_colors_v2.
 * - Construit les query-params (search, sort_by, order_by, liked=1 si FAVORIS, région, filtre catégorie…).
 * - Appelle httpClient.post(url, params) et désérialise JsonData via Gson.
 * - Supprimer un like via /like/remove/...
 * - Convertir JsonData en JSON brut (toJson)
 */
public class RadioApiClient extends ApiClientBase {




    public RadioApiClient(Context context, String listType, String clientId) {
        super(context, listType, "https://api.radio-app.example/radio/api/",context.getString(StringIds.apiUser),context.getString(StringIds.apiKey), clientId);


    }



    public void addLike(String id) throws IOException, InterruptedException {
        String url = baseUrl + "like/add/ANDROID/" + id + "/" + clientId;
        httpClient.get(url);
    }

    public void removeLike(String id) throws IOException, InterruptedException {
        String url = baseUrl + "like/remove/ANDROID/" + id + "/" + clientId;
        httpClient.get(url);
    }
    public static String toJson(JsonData u) {
        return new Gson().toJson(u);
    }
    public JsonData fetchRadios(String listId, String page, String search, int filterCategory, String orderFilter, String city, String sortBy, String orderBy) {
        try {
            String actionData = "";
            // Set for every call; the 15-second timeout applies to the shared httpClient.
            httpClient.timeout = 15000;
            try {
                if (listType.equals("CATEGORIE")) {
                    actionData = "list_cat";

                } else {
                    actionData = "list_colors_v2";
                }
                String url = baseUrl + actionData + "/ANDROID/" + clientId + "/" + listId + "/" + context.getResources().getConfiguration().locale.getLanguage() + "/" + page;


                HashMap<String, String> params = new HashMap<>();
                params.put("withM3U8", "1");
                params.put("search", search);
                params.put("removeParams", "1");
                params.put("sort_by", sortBy);
                params.put("order_by", orderBy);
                // The liked filter applies only when the page argument is "-1".
                if (page.equals("-1") ) {
                    if ("FAVORIS".equals(orderFilter))
                        params.put("liked", "1");
                }
                if (listType.equals("REGION"))
                    params.put("region", "1");
                if(filterCategory>0){
                    params.put("filtreCat", String.valueOf(filterCategory));

                }

                // A non-empty search always forces "POPULAR" order and ignores city.
                if (search.isEmpty()) {
                    params.put("order", orderFilter);
                    if (!city.isEmpty())
                        params.put("ville", city);
                } else {
                    params.put("order", "POPULAR");
                }
                String json = httpClient.post(url, params);
                return new Gson().fromJson(json, JsonData.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("ERROR", String.valueOf(ex.getMessage()));
                // Any cause is replaced by the localized loading-error message.
                throw new Exception(context.getString(StringIds.errorLoading));
            }
        } catch (Throwable thrown) {
            // Sends the checked exception on unwrapped, even though the method declares no throws.
            throw rethrow(thrown);
        }
    }

    // Relance l’exception telle quelle sans la déclarer dans la signature.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
