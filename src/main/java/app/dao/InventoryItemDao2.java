/*
 * Reads inventory items together with their location and category names and ids from SQLite,
 * through the db handle held by BaseDao, and returns them as InventoryItem beans. The single query
 * is an inner join, so an item whose locationId or categoryId has no matching row is left out of
 * the list.
 */
package app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.InventoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * InventoryItem database action.
 */
public class InventoryItemDao2 extends BaseDao{

    /**
     * Passes the open database to BaseDao, which exposes it as db for the query below.
     */
    public InventoryItemDao2(SQLiteDatabase db) {
        super(db);
    }

    /**
     * get all InventoryItem list.
     *
     * @return InventoryItem list
     */
    public List<InventoryItem> getInventoryItems() {
        List<InventoryItem> purchaseItems = new ArrayList<>();
        // Columns are aliased (category, location, locationId, _Id, cId) so the cursor reads below
        // can find them by name. The list is sorted by item name ignoring case, and a query with
        // no rows gives an empty list.
        String sql = "select itemName,purchaseUnit,stockUnit, purchaseStockRate, warmQty,"
                + "c.name category, "
                + " location.name location, location.id locationId ,item.id _Id, c.id cId"
                + " from inventory_item item,inventory_location location, inventory_category c"
                + " where item.locationId = location.id and item.categoryId= c.id"
                + " order by itemName collate nocase";
        Cursor cursor = db.rawQuery(sql, null);
        InventoryItem inventoryItem;
        while (cursor.moveToNext()) {
            inventoryItem = new InventoryItem();
            inventoryItem.setPurchaseUnit(cursor.getString(cursor
                    .getColumnIndex("purchaseUnit")));
            inventoryItem.setCategory(cursor.getString(cursor
                    .getColumnIndex("category")));
            inventoryItem.setItemName(cursor.getString(cursor
                    .getColumnIndex("itemName")));
            inventoryItem.setStockUnit(cursor.getString(cursor
                    .getColumnIndex("stockUnit")));
            inventoryItem.setWarmQty(cursor.getDouble(cursor
                    .getColumnIndex("warmQty")));
            inventoryItem.setPurchaseStockRate(cursor.getDouble(cursor
                    .getColumnIndex("purchaseStockRate")));

            inventoryItem.setLocation(cursor.getString(cursor
                    .getColumnIndex("location")));
            // Ids are read through the _Id, locationId and cId aliases because all three tables
            // name their key id.
            inventoryItem.setId(cursor.getLong(cursor.getColumnIndex("_Id")));
            inventoryItem.setLocationId(cursor.getLong(cursor.getColumnIndex("locationId")));
            inventoryItem.setCategoryId(cursor.getLong(cursor.getColumnIndex("cId")));
            purchaseItems.add(inventoryItem);
        }
        cursor.close();
        return purchaseItems;
    }
}
