/*
 * Keeps the inherited history list in AppSettingsStore, loading and saving it through that store.
 */
package app.radio;

import java.util.List;

import app.base.HistoryStore;

public class HistoryManager extends HistoryStore {
    AppSettingsStore settings;

    public HistoryManager(AppSettingsStore r) {
        settings=r;
        // settings is assigned before load(), because load reads through readHistory.
        load();
    }

    @Override
    protected List readHistory() {
        return settings.getHistory();
    }

    @Override
    protected void saveHistory() {
        settings.setHistory(history);
    }
}
