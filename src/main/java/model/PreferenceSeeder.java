/*
 * Copies every preference PosPreferences returns into the rest_preference table of the given
 * database, one keyName/keyValue row per entry.
 */
package model;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class PreferenceSeeder {

    private final Context context;

    private final SQLiteDatabase database;

    private final PosPreferences preferences;
    private final Resources resources;

    public PreferenceSeeder(SQLiteDatabase db, Context context) {
        this.context = context;
        this.preferences = new PosPreferences(context);
        this.resources = context.getResources();
        this.database = db;
    }

    public void onCreate(SQLiteDatabase db) {
    }

    public void savePreferences() {

        Map<String, String> preferenceSettings = preferences.getAllPreferences();

        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> entry : preferenceSettings.entrySet()) {
            values.clear();
            values.put("keyName", entry.getKey());
            // String concatenation turns a null value into the text "null", not SQL NULL.
            values.put("keyValue", "" + entry.getValue());
            // replace issues INSERT OR REPLACE, so a row clashing on a unique constraint is
            // overwritten instead of failing.
            database.replace("rest_preference", null, values);
        }

    }

}
