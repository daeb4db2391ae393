package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Panels registered by key; selecting one shows it and hides the others.
 */
public class BaseMenu {

    Map<Integer, BaseHolder> panels = new HashMap<>();

    public void show(int key, BaseHolder panel) {
        // A second registration under the same key replaces the first. Nothing is shown or hidden
        // until select runs.
        panels.put(key, panel);
    }

    public void select(Integer key) {
        for (Map.Entry<Integer, BaseHolder> entry : panels.entrySet()) {
            // A key with no registered panel hides every panel.
            entry.getValue().updateVisibility(entry.getKey().equals(key));
        }
    }
}
