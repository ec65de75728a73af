/*
 * Reads and writes rows of the inventory_recipe table, which link a dish to stock items with a
 * unit and quantity, and lists every rest_item row with its type 0 recipes attached. Each method
 * runs its own statement on the database given to the constructor and closes any cursor it opens
 * before returning. The list method runs one recipe query per item through the private helper.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.pos.bean.Item;

import java.util.ArrayList;
import java.util.List;

public class InventoryRecipeDao2 extends BaseDao {

    /**
     * the parametrized constructor.
     *
     * @param db the SqLiteDatabase
     */
    public InventoryRecipeDao2(SQLiteDatabase db) {
        super(db);
    }


    /**
     * Getter indices 0 to 5 follow the order of the select list, so adding or reordering a column
     * means changing both; typeId is filtered on but not read back, so returned beans keep their
     * default type. No matching row yields an empty list.
     */
    private List<InventoryDishRecipe> queryRecipes(final long dishId, final int typeId) {
        String sqlStr = "select itemName,unit, qty, id, dishId, itemId from inventory_recipe where dishId=" + dishId + " and typeId=" + typeId;
        Cursor cursor = db.rawQuery(sqlStr, null);
        List<InventoryDishRecipe> irList = new ArrayList<>();
        while (cursor.moveToNext()) {
            InventoryDishRecipe ir = new InventoryDishRecipe();
            ir.setItemName(cursor.getString(0));
            ir.setUnit(cursor.getString(1));
            ir.setQty(cursor.getDouble(2));
            ir.setId(cursor.getLong(3));
            ir.setDishId(cursor.getLong(4));
            ir.setItemId(cursor.getLong(5));
            irList.add(ir);
        }
        cursor.close();
        return irList;
    }

    /**
     * The id is left to the database, while dishId and typeId are stored here and nowhere else.
     */
    public void insert(InventoryDishRecipe ir) {
        ContentValues cv = new ContentValues();
        cv.put("itemId", ir.getItemId());
        cv.put("itemName", ir.getItemName());
        cv.put("unit", ir.getUnit());
        cv.put("qty", ir.getQty());
        cv.put("dishId", ir.getDishId());
        cv.put("typeId", ir.getTypeId());
        db.insert("inventory_recipe", null, cv);
    }

    public void delete(InventoryDishRecipe item) {
        db.delete("inventory_recipe", "id=?", new String[]{item.getId() + ""});
    }


    public List<Item> listItemsWithRecipes() {
        // Names are sorted case-insensitively, so for example apple comes before Banana.
        String sqlStr = " select id, name ,categoryid from rest_item order by name collate nocase";
        Cursor cursor = db.rawQuery(sqlStr, null);
        List<Item> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            Item it = new Item();
            it.setId(cursor.getLong(0));
            it.setName(cursor.getString(1));
            it.setCategoryId(cursor.getLong(2));
            // recipes of type 0 that belong to this item
            List<InventoryDishRecipe> recipes = queryRecipes(cursor.getLong(0), 0);
            it.setRecipes(recipes);
            items.add(it);
        }
        cursor.close();
        return items;
    }

    /**
     * Only item, name, unit and quantity change on the row matched by id; dishId and typeId keep
     * their inserted values.
     */
    public void update(InventoryDishRecipe ir) {
        ContentValues cv = new ContentValues();
        cv.put("itemId", ir.getItemId());
        cv.put("itemName", ir.getItemName());
        cv.put("unit", ir.getUnit());
        cv.put("qty", ir.getQty());
        db.update("inventory_recipe", cv, "id=?", new String[]{ir.getId() + ""});
    }


}
