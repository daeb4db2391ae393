/*
 * Queues radio-list fetches. startRequest packs its arguments into a RadioListParams item and
 * enqueues it. The queue later runs execute, which passes the item's fields to
 * RadioApiClient.fetchRadios. The base result callback then forwards the JsonData, or the error
 * message, to RadioListCallback.
 */
package app.radio;

import app.core.QueuedTask;

import com.milanix.objet.JsonData;

/**
 * Requête en file pour charger la liste des radios (favoris, populaires, etc.) via RadioApiClient.
 *
 * Le résultat est renvoyé en JsonData au RadioListCallback.
 */
public class RadioListRequest extends QueuedTask {

    RadioApiClient api;
    String label;
    String listId;


    public interface RadioListCallback {
        void onRadiosLoaded(JsonData radios, boolean resetList);

        void onError(String message);
    }

    public class RadioListParams extends QueueItem {
        public String search;
        public int filterCategory;
        public String orderFilter;
        String city;
        String sortBy;
        String orderBy;


        /**
         * Returns false only when the two items have different codes but the same search, order
         * filter, sort field and sort direction; every other pair gives true. For example, pages 1
         * and 2 of the same search give false, and two items with the same code give true.
         * Category filter and city are not compared. The cast throws if the other item is not a
         * RadioListParams.
         */
        @Override
        public boolean canMerge(QueueItem i) {
            if (code != i.code) {
                if (search.equals(((RadioListParams) i).search)
                        && orderFilter.equals(((RadioListParams) i).orderFilter)
                        && sortBy.equals(((RadioListParams) i).sortBy)
                        && orderBy.equals(((RadioListParams) i).orderBy))
                    return false;
            }

            return true;
        }
    }

    public RadioListRequest(RadioApiClient api, String label, String listId, QueueListener listener, RadioListCallback callback) {
        super(listener, new ResultCallback() {
            @Override
            public void onSuccess(int code, Object result, boolean resetList) {
                // The cast relies on execute returning the JsonData that fetchRadios produces.
                callback.onRadiosLoaded((JsonData) result, resetList);
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                callback.onError(errorMessage);
            }
        });
        this.api = api;
        this.listId = listId;
        this.label = label;


    }

    @Override
    public Object execute(QueueItem queueItem) {
        // The item's code is the page that fetchRadios asks for.
        return api.fetchRadios(listId, queueItem.getCode(), ((RadioListParams) queueItem).search, ((RadioListParams) queueItem).filterCategory, ((RadioListParams) queueItem).orderFilter, ((RadioListParams) queueItem).city, ((RadioListParams) queueItem).sortBy, ((RadioListParams) queueItem).orderBy);

    }

    /**
     * search must be non-null, because canMerge calls equals on it and fetchRadios calls isEmpty
     * on it. city must be non-null whenever search is empty.
     */
    public void startRequest(int code, String search, int filterCategory, String orderFilter, String city, String sortBy, String orderBy) {
        RadioListParams r = new RadioListParams();
        r.code = code;
        r.search = search;
        r.filterCategory = filterCategory;
        r.orderFilter = orderFilter;
        r.city = city;
        r.sortBy = sortBy;
        r.orderBy = orderBy;
        enqueue(r);

    }

}
