/*
 * Reads and edits inventory_recipe rows, each linking an inventory item, unit and quantity to a
 * dishId and a typeId. getModifiers loads every rest_modifier row and attaches the recipes stored
 * with typeId 1, with the dishId column holding the modifier's id.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.pos.bean.Modifier;

import java.util.ArrayList;
import java.util.List;

public class InventoryRecipeDao extends BaseDao {

    public InventoryRecipeDao(SQLiteDatabase sqLiteDatabase) {
        super(sqLiteDatabase);
    }

    /**
     * The column order in the select fixes the cursor indices below, so adding a column means
     * shifting them; no matching rows gives an empty list.
     */
    private List<InventoryDishRecipe> queryRecipes(long modifierID, int typeId) {
        String sql = "select itemName,unit, qty, id, dishId, itemId from inventory_recipe"
                + " where dishId=" + modifierID
                + " and typeId=" + typeId;
        Cursor c = database.rawQuery(sql, null);
        List<InventoryDishRecipe> r = new ArrayList<>();
        while (c.moveToNext()) {
            InventoryDishRecipe dr = new InventoryDishRecipe();
            dr.setItemName(c.getString(0));
            dr.setUnit(c.getString(1));
            dr.setQty(c.getDouble(2));
            dr.setId(c.getLong(3));
            dr.setDishId(c.getLong(4));
            dr.setItemId(c.getLong(5));
            r.add(dr);
        }
        c.close();
        return r;
    }

    /**
     * The id is not written, and typeId must be set correctly or the row will not be found by
     * queryRecipes under its owner.
     */
    public void insertRecipe(InventoryDishRecipe dr) {
        ContentValues values = new ContentValues();
        values.put("itemId", dr.getItemId());
        values.put("itemName", dr.getItemName());
        values.put("unit", dr.getUnit());
        values.put("qty", dr.getQty());
        values.put("dishId", dr.getDishId());
        values.put("typeId", dr.getTypeId());
        database.insert("inventory_recipe", null, values);
    }

    public void deleteRecipe(InventoryDishRecipe dr) {
        String where = "id=?";
        database.delete("inventory_recipe", where, new String[]{dr.getId() + ""});
    }

    /**
     * Modifiers sort by name ignoring ASCII case; each one costs a further recipe query, so N
     * modifiers run N+1 queries. The declared return type is Object although the value is a
     * List<Modifier>.
     */
    public Object getModifiers() {
        List<Modifier> r = new ArrayList<>();
        String sql = "select id,name,groupId from rest_modifier"
                + " order by name collate nocase";
        Cursor c = database.rawQuery(sql, null);
        while (c.moveToNext()) {
            Modifier m = new Modifier();
            m.setId(c.getLong(0));
            m.setName(c.getString(1));
            m.setGroupId(c.getLong(2));
            m.setRecipes(queryRecipes(m.getId(), 1));
            r.add(m);
        }
        c.close();
        return r;
    }

    /**
     * Changes only itemId, itemName, unit and qty; dishId and typeId keep their stored values, so
     * a recipe cannot move to another owner through this method.
     */
    public void updateRecipe(InventoryDishRecipe inventoryModifierRecipe) {
        ContentValues values = new ContentValues();
        values.put("itemId", inventoryModifierRecipe.getItemId());
        values.put("itemName", inventoryModifierRecipe.getItemName());
        values.put("unit", inventoryModifierRecipe.getUnit());
        values.put("qty", inventoryModifierRecipe.getQty());
        String where = "id=?";
        database.update("inventory_recipe", values, where, new String[]{inventoryModifierRecipe.getId() + ""});
    }
}
