/*
 * Maintains named inventory locations and, when one is deleted, also removes its items, their
 * recipe rows and its analysis rows. Locations are read back as Field objects holding only id and
 * name.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.Field;

import java.util.ArrayList;
import java.util.List;

public class InventoryLocationDao extends BaseDao {

    public InventoryLocationDao(SQLiteDatabase sqLiteDatabase) {
        super(sqLiteDatabase);
    }

    /**
     * Recipes are deleted first because their subquery finds item ids through
     * inventory_item.locationId; deleting the items earlier would leave those recipe rows behind.
     */
    public void deleteLocation(long inventoryLocationId) {
        String where = "id=?";
        database.delete("inventory_location", where, new String[]{inventoryLocationId + ""});
        //delete related records in inventory recipe
        String deleteInventoryRecipeSql = "delete from inventory_recipe"
                + " where itemId"
                + " in(select id"
                + " from inventory_item"
                + " where locationId=" + inventoryLocationId + ")";
        database.execSQL(deleteInventoryRecipeSql);
        //delete related records in inventory item
        database.delete("inventory_item", "locationId=?", new String[]{inventoryLocationId + ""});
        //delete related records in inventory analysis.
        database.delete("inventory_analysis", "locationId=?", new String[]{inventoryLocationId + ""});
    }

    /**
     * Only the name is written; no id is supplied here.
     */
    public void addLocation(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        database.insert("inventory_location", null, values);
    }

    /**
     * Sorted by name with SQLite's default case-sensitive ordering; an empty table gives an empty
     * list.
     */
    public List<Field> getLocations() {
        Cursor c = database.query("inventory_location", new String[]{"id",
                        "name"},
                null, null, null, null, "name");
        List<Field> list = new ArrayList<>();
        while (c.moveToNext()) {
            Field f = new Field();
            f.setId(c.getLong(0));
            f.setName(c.getString(1));
            list.add(f);
        }
        c.close();
        return list;
    }

    /**
     * Renames the row whose id is f.getId(); if no row has that id, nothing changes.
     */
    public void updateLocation(Field f) {
        long id = f.getId();
        String name = f.getName();
        ContentValues values = new ContentValues();
        values.put("name", name);
        String where = "id=?";
        database.update("inventory_location", values, where, new String[]{id + ""});
    }
}
