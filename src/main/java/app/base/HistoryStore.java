package app.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The song history, loaded from and saved to the subclass's storage.
 */
public abstract class HistoryStore {

    public List history = new ArrayList();

    /**
     * This swaps in a new list. Anything still holding the old list stops seeing changes.
     */
    public void load() {
        history = readHistory();
    }

    protected abstract List readHistory();

    protected abstract void saveHistory();
}
