package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.InventoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for inventory items; each item also owns one stock on hand row in inventory_analysis
 * and may own rows in inventory_recipe, all keyed by the item id.
 */
public class InventoryItemDao extends BaseDao {

	public InventoryItemDao(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * Insert a new inventory item, also create its stock on hand entry.
	 * 
	 * @param item
	 *            new item
	 */
	public void insertItem(InventoryItem item) {
		ContentValues values = new ContentValues();
		values.put("itemName", item.getItemName());
		values.put("purchaseUnit", item.getPurchaseUnit());
		values.put("stockUnit", item.getStockUnit());
		values.put("purchaseStockRate", item.getPurchaseStockRate());
		values.put("warmQty", item.getWarmQty());
		values.put("categoryId", item.getCategoryId());
		values.put("locationId", item.getLocationId());
		// The insert result is the new rowid, used to look up the new id below.
		long rowId = mDb.insert("inventory_item", null, values);

		// get new item id
		String sql = "select id from inventory_item where rowid=?";
		// Looking up by rowid finds exactly the row just inserted, even when item names
		// repeat.
		Cursor c = mDb.rawQuery(sql, new String[] { String.valueOf(rowId) });
		// Stays -1 if no row matched, and the stock row is then written with itemId -1.
		long itemId = -1;
		if (c.moveToNext()) {
			itemId = c.getLong(0);
		}
		c.close();

		// Add new stock item to stock on hand table with qty, cost and amount 0
		values.clear();
		// A new stock row always starts at zero cost, quantity and amount.
		values.put("itemId", itemId);
		values.put("itemName", item.getItemName());
		values.put("unit", item.getStockUnit());
		values.put("cost", 0);
		values.put("qty", 0);
		values.put("amount", 0);
		values.put("locationId", item.getLocationId());
		values.put("categoryId", item.getCategoryId());
		mDb.insert("inventory_analysis", null, values);
	}

	/**
	 * Insert a list of inventoryItem.
	 * 
	 * @param items
	 *            list of inventory item to be inserted.
	 */
	public void insertItems(List<InventoryItem> items) {
		// Each item is inserted in turn with its own id lookup and stock row; an empty list does
		// nothing.
		for (InventoryItem item : items) {
			insertItem(item);
		}
	}

	/**
	 * delete inventory item.
	 * 
	 * @param id
	 *            inventory item id
	 */
	public void deleteItem(long id) {
		// delete the item
		mDb.delete("inventory_item", "id=" + id, null);

		// remove the item from stock on hand table
		mDb.delete("inventory_analysis", "itemId=" + id, null);
		// delete inventory item recipes
		mDb.delete("inventory_recipe", "itemId=" + id, null);
	}

	/**
	 * Query all inventory items, order by item name.
	 * 
	 * @return list of inventoryItem
	 */
	public List<InventoryItem> queryItems() {
		List<InventoryItem> list = new ArrayList<InventoryItem>();
		// Inner joins drop any item whose location or category row is missing. The nocase
		// collation sorts names without regard to letter case.
		String sql = "select itemName,purchaseUnit,stockUnit, purchaseStockRate, warmQty,c.name category, "
				+ " location.name location, location.id locationId ,item.id _Id, c.id cId"
				+ " from inventory_item item,inventory_location location, inventory_category c where "
				+ "item.locationId = location.id and item.categoryId= c.id order by itemName collate nocase";
		Cursor cursor = mDb.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			InventoryItem item = new InventoryItem();
			item.setPurchaseUnit(cursor.getString(cursor
					.getColumnIndex("purchaseUnit")));
			item.setCategory(cursor.getString(cursor.getColumnIndex("category")));
			item.setItemName(cursor.getString(cursor.getColumnIndex("itemName")));
			item.setStockUnit(cursor.getString(cursor
					.getColumnIndex("stockUnit")));
			item.setWarmQty(cursor.getDouble(cursor.getColumnIndex("warmQty")));
			item.setPurchaseStockRate(cursor.getDouble(cursor
					.getColumnIndex("purchaseStockRate")));
			item.setLocation(cursor.getString(cursor
					.getColumnIndex("location")));
			// The item id is aliased to _Id, so the lookup must use that alias and not "id".
			item.setId(cursor.getLong(cursor.getColumnIndex("_Id")));
			item.setLocationId(cursor.getLong(cursor
					.getColumnIndex("locationId")));
			item.setCategoryId(cursor.getLong(cursor.getColumnIndex("cId")));
			list.add(item);
		}
		cursor.close();
		return list;
	}

	/**
	 * update item info.
	 * 
	 * @param item
	 *            item perform update to
	 */
	public void updateItem(InventoryItem item) {
		String name = item.getItemName();
		String stockUnit = item.getStockUnit();
		long categoryId = item.getCategoryId();
		long locationId = item.getLocationId();

		// update item details table

		ContentValues values = new ContentValues();
		values.put("itemName", name);
		values.put("purchaseUnit", item.getPurchaseUnit());
		values.put("stockUnit", stockUnit);
		values.put("purchaseStockRate", item.getPurchaseStockRate());
		values.put("warmQty", item.getWarmQty());
		values.put("categoryId", categoryId);
		values.put("locationId", locationId);

		mDb.update("inventory_item", values, "id=?",
				new String[] { item.getId() + "" });

		// update stock on hand table

		values.clear();
		// Only name, unit, category and location are copied to the stock row; its cost, qty and
		// amount stay as they are.
		values.put("itemName", name);
		values.put("unit", stockUnit);
		values.put("categoryId", categoryId);
		values.put("locationId", locationId);
		mDb.update("inventory_analysis", values, "itemId=?",
				new String[] { item.getId() + "" });

		// update recipe table
		values.clear();
		// Recipes keep their own copy of the item name and unit, so they must be rewritten
		// whenever the item changes.
		values.put("itemName", name);
		values.put("unit", stockUnit);
		mDb.update("inventory_recipe", values, "itemId=?",
				new String[] { item.getId() + "" });

	}
}
