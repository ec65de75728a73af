/*
 * Reads and writes menu categories in rest_category through the db field held by BaseDao. Reads go
 * through queryCategories and readCategory, which depend on COLUMNS keeping its order; the list
 * methods then attach each category's items through a new ItemDao on the same database. Writes
 * share toValues, which leaves out the id, so an insert can let SQLite choose one and an update
 * never changes it. Nothing here opens a transaction, so the bulk methods commit row by row unless
 * the caller wraps them in one.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventoryDishCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Menu categories, table rest_category. Lists are in descending sequence, like their items.
 */
public class CategoryDao extends BaseDao {

    /**
     * readCategory reads these columns by position, so this order must match its indexes 0 to 6.
     */
    private static final String COLUMNS = "id, name, sequence, enable, backgroundColor, fontColor, image";

    public CategoryDao(SQLiteDatabase db) {
        super(db);
    }

    private ContentValues toValues(Category category) {
        ContentValues values = new ContentValues();
        values.put("name", category.getName());
        values.put("sequence", category.getSequence());
        // A boolean is stored as 1 or 0, and readCategory treats only 1 as enabled.
        values.put("enable", category.isEnable());
        values.put("backgroundColor", category.getBackgroundColor());
        values.put("fontColor", category.getFontColor());
        values.put("image", category.getImage());
        return values;
    }

    /**
     * An id of zero or less lets the database assign one.
     */
    public void insertCategory(Category category) {
        ContentValues values = toValues(category);
        // When a positive id is kept and already exists, SQLiteDatabase.insert reports the
        // conflict by returning -1 rather than throwing, so that row is not written.
        if (category.getId() > 0) {
            values.put("id", category.getId());
        }
        db.insert("rest_category", null, values);
    }

    public void insertAll(List<Category> categories) {
        for (Category category : categories) {
            insertCategory(category);
        }
    }

    public void updateCategory(Category category) {
        db.update("rest_category", toValues(category), "id=?", new String[]{String.valueOf(category.getId())});
    }

    public void deleteCategory(long id) {
        db.delete("rest_category", "id=?", new String[]{String.valueOf(id)});
    }

    public void deleteAll() {
        db.delete("rest_category", null, null);
    }

    /**
     * Each category takes the sequence it carries; one without an id (a CSV import) is added.
     */
    public void updateSortOrders(List<Category> categories) {
        for (Category category : categories) {
            // Only an id of exactly 0 is inserted; a negative id goes to updateSequence and
            // matches no row.
            if (category.getId() == 0) {
                insertCategory(category);
            } else {
                updateSequence(String.valueOf(category.getId()), category.getSequence());
            }
        }
    }

    /**
     * New sequences keyed by category id.
     */
    public void updateSortOrderMap(Map<String, Integer> sequences) {
        for (Map.Entry<String, Integer> entry : sequences.entrySet()) {
            // A null value in the map fails when it is unboxed to int.
            updateSequence(entry.getKey(), entry.getValue());
        }
    }

    private void updateSequence(String id, int sequence) {
        ContentValues values = new ContentValues();
        values.put("sequence", sequence);
        db.update("rest_category", values, "id=?", new String[]{id});
    }

    /**
     * A category is in use while an open order (status 0) holds one of its items; id 0 asks about
     * every category.
     */
    public boolean isInUse(long categoryId) {
        // The id is bound twice, once to match the item's category and once for the zero test.
        // rawQuery binds every argument as text, and text '0' never equals integer 0, hence the
        // cast.
        Cursor c = db.rawQuery("select count(oi.id) from rest_order_item oi join rest_order o on oi.orderId=o.id "
                        + "join rest_item i on oi.itemId=i.id where o.status=0 and (i.categoryId=? or cast(? as integer)=0)",
                new String[]{String.valueOf(categoryId), String.valueOf(categoryId)});
        // A count query always returns one row; any count above zero means the category is in use.
        boolean inUse = c.moveToFirst() && c.getInt(0) > 0;
        c.close();
        return inUse;
    }

    private Category readCategory(Cursor c) {
        Category category = new Category();
        category.setId(c.getLong(0));
        category.setName(c.getString(1));
        category.setSequence(c.getInt(2));
        category.setEnable(c.getInt(3) == 1);
        category.setBackgroundColor(c.getString(4));
        category.setFontColor(c.getString(5));
        category.setImage(c.getBlob(6));
        return category;
    }

    private List<Category> queryCategories() {
        List<Category> list = new ArrayList<>();
        // Highest sequence comes first, and id breaks ties so that equal sequences keep a stable
        // order.
        Cursor c = db.rawQuery("select " + COLUMNS + " from rest_category order by sequence desc, id", null);
        while (c.moveToNext()) {
            list.add(readCategory(c));
        }
        c.close();
        return list;
    }

    public Category getCategory(long id) {
        Category category = null;
        Cursor c = db.rawQuery("select " + COLUMNS + " from rest_category where id=?", new String[]{String.valueOf(id)});
        // Stays null when no row has this id.
        if (c.moveToFirst()) {
            category = readCategory(c);
        }
        c.close();
        return category;
    }

    /**
     * Every category with its items' stock details (quantity, cost, location).
     */
    public List<Category> getCategories() {
        List<Category> list = queryCategories();
        // One ItemDao is shared across the loop, which makes one item lookup per category.
        ItemDao itemDao = new ItemDao(db);
        for (Category category : list) {
            category.setItemList(itemDao.getCategoryItemsDetail(category.getId()));
        }
        return list;
    }

    /**
     * Every category with its full items.
     */
    public List<Category> getAllCategories() {
        List<Category> list = queryCategories();
        ItemDao itemDao = new ItemDao(db);
        for (Category category : list) {
            category.setItemList(itemDao.getItemsByCategory(category.getId()));
        }
        return list;
    }

    /**
     * This is an alias of getAllCategories, so it attaches full items, not the stock details that
     * getCategories attaches.
     */
    public List<Category> getCategoryList() {
        return getAllCategories();
    }

    /**
     * Every category as an id and a name.
     */
    public List<Field> getCategoryFields() {
        List<Field> list = new ArrayList<>();
        // This reuses the full query, image blob included, but keeps only id and name and attaches
        // no items.
        for (Category category : queryCategories()) {
            Field field = new Field();
            field.setId(category.getId());
            field.setName(category.getName());
            list.add(field);
        }
        return list;
    }

    /**
     * The inventory's dish categories (table inventory_category).
     */
    public List<InventoryDishCategory> getDishCategories() {
        List<InventoryDishCategory> list = new ArrayList<>();
        Cursor c = db.rawQuery("select id, name from inventory_category order by id", null);
        while (c.moveToNext()) {
            InventoryDishCategory category = new InventoryDishCategory();
            category.setId(c.getLong(0));
            category.setName(c.getString(1));
            list.add(category);
        }
        c.close();
        return list;
    }
}
