/*
 * Stores key-value settings as rows of rest_preference, and loadAll reads them into a HashMap.
 * save and saveAll only insert rows, while deleteAll and deleteByKey remove them. resetNegativeQty
 * works on rest_item_qty instead.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PreferenceDao extends BaseDao {

    private final static String[] columns = new String[] { "keyName", "keyValue" };


    public PreferenceDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * save preference by Map.
     *
     * @param prefs Map of preference value
     */
    public void saveAll(Map<String, String> prefs) {
        Iterator<Map.Entry<String, String>> i = prefs.entrySet().iterator();
        // One ContentValues is reused, and clearing it for each entry keeps values from carrying
        // over between rows.
        ContentValues args=new ContentValues ();
        while (i.hasNext()) {
            Map.Entry<String, String> item = i.next();
            args.clear();
            args.put("keyName", item.getKey());
            args.put("keyValue", item.getValue());
            db.insert("rest_preference", null, args);
        }
    }

    /**
     * reset all negative quantity as zero.
     */
    public void resetNegativeQty(){
        String sql = "update rest_item_qty set qty=0 where qty<0";
        db.execSQL(sql);
    }
    /**
     * Delete all Preference.
     */
    public void deleteAll() {
        // A null where clause deletes every row.
        String where = null;
        String[] whereValue = null;
        db.delete("rest_preference", where, whereValue);
    }

    /**
     * Delete Preference by key.
     * @param key key
     */
    public void deleteByKey(String key) {
        db.delete("rest_preference", "keyName=?", new String[] {key});
    }


    /**
     * load all preference and convert to Map .
     */
    public Map<String, String> loadAll( ) {
        Map<String, String> prefs = new HashMap<String, String>();
        Cursor c = db.query(false, "rest_preference", columns, null, null, null, null, null, null);
        if (c.moveToFirst()) {
            do {
                // If several rows share a keyName, the map keeps the value of the last one the
                // cursor returns.
                prefs.put(c.getString(0), c.getString(1));
            } while (c.moveToNext());

        }
        c.close();
        return prefs;
    }

    /**
     * Inserts without looking for an existing key, so saving a key twice leaves two rows unless
     * the table's schema rejects the second, and loadAll then keeps only one value.
     */
    public void save(String key, String value){
        ContentValues args=new ContentValues ();
        args.put("keyName", key);
        args.put("keyValue", value);
        db.insert("rest_preference", null, args);
    }
}
