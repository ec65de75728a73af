/*
 * Keeps inventory categories, stored by name in inventory_category, and on delete also removes the
 * recipes, items and analysis rows that belong to a category.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.Field;

import java.util.ArrayList;

public class InventoryCategoryDao extends BaseDao {

    public InventoryCategoryDao(SQLiteDatabase mDb) {
        super(mDb);
    }

    /**
     * Adds a row holding only the name; the generated id is not returned.
     */
    public void insertCategory(String name) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("name", name);
        db.insert("inventory_category", null, initialValues);
    }

    public void deleteCategory(long id) {
        String query = "id=?";
        db.delete("inventory_category", query, new String[]{id + ""});

        // Recipes are found through inventory_item's categoryId, so this delete must run before
        // the inventory_item rows go, or the subquery would match nothing.
        String sb = "delete from inventory_recipe where itemId in(select id from inventory_item where categoryId=" +
                id + ")";
        db.execSQL(sb);

        query = "categoryId=?";
        db.delete("inventory_item", query, new String[]{id + ""});
        // inventory_analysis rows are keyed directly by categoryId, the same way as
        // inventory_item.
        db.delete("inventory_analysis", query, new String[]{id + ""});
    }

    /**
     * Returns all categories sorted by name, each as a Field holding id and name; an empty table
     * gives an empty list.
     */
    public ArrayList<Field> getCategories() {
        ArrayList<Field> categories = new ArrayList<>();
        Cursor cursor = db.query("inventory_category", new String[]{"id", "name"},
                null, null, null, null, "name");
        while (cursor.moveToNext()) {
            Field c = new Field();
            c.setId(cursor.getLong(0));
            c.setName(cursor.getString(1));
            categories.add(c);
        }
        cursor.close();
        return categories;
    }

    /**
     * Changes only the name of the row whose id matches; an unknown id updates nothing.
     */
    public void updateCategory(Field category) {
        String name = category.getName();

        ContentValues args = new ContentValues();
        args.put("name", name);
        String query = "id=?";
        db.update("inventory_category", args, query,
                new String[]{category.getId() + ""});
    }
}
