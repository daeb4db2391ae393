package app.radio;

import android.content.Context;

import app.core.DatabaseHelper;

/**
 * Base SQLite locale de l’application (radio.db, version 2).
 */
public class RadioDatabaseHelper extends DatabaseHelper {
    /**
     * Raising the version number (2) is what triggers the helper's upgrade path.
     */
    public RadioDatabaseHelper(Context context) {
            super(context, "radio.db", 2);
    }

}
