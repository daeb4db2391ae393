/*
 * Opens a SQLite database whose first creation runs the settings table schema from SettingsStore;
 * open and getDatabase both return the writable handle.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, which holds the parametres table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; onUpgrade does nothing, so raising
        // the version leaves the existing schema as it is.
        db.execSQL(SettingsStore.getCreateTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase open() {
        return getWritableDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return open();
    }
}
