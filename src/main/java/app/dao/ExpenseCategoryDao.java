package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.ExpenseCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Expense Category Dao class.
 */
public class ExpenseCategoryDao extends BaseDao {

    /**
     * Column order matters: getCategories reads id at index 0 and categoryName at index 1.
     */
    private static final String[] COLUMNS = {
            "id",
            "categoryName"
    };

    public ExpenseCategoryDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Add a new expense category to database.
     *
     * @param o the expense category.
     */
    public void addCategory(ExpenseCategory o) {
        ContentValues values = new ContentValues();
        values.put("categoryName", o.getCategoryName());
        // The id column is left out, so the database assigns it; the new id is not returned to the
        // caller.
        database.insert("rest_expense_category", null, values);
    }

    /**
     * Delete a expense category with given ID, together with its expense items.
     *
     * @param id expense category id.
     */
    public void deleteCategory(int id) {
        // The category row goes first and its items second; the items are matched by categoryId,
        // so they are removed even if no category row had that id.
        database.delete("rest_expense_category", "id=" + id, null);
        database.delete("rest_expense_item", "categoryId=" + id, null);
    }

    /**
     * Return a list of expense category from database.
     *
     * @return list of category.
     */
    public List<ExpenseCategory> getCategories() {
        List<ExpenseCategory> results = new ArrayList<ExpenseCategory>();
        Cursor cursor = database.query(false, "rest_expense_category",
                COLUMNS, null, null, null, null,
                " categoryName asc", null);
        // moveToFirst returns false on an empty table, so the result is an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                ExpenseCategory category = new ExpenseCategory();
                category.setId(cursor.getInt(0));
                category.setCategoryName(cursor.getString(1));
                results.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return results;
    }

    /**
     * Update the expense category.
     *
     * @param category the category to update.
     */
    public void updateCategory(ExpenseCategory category) {
        ContentValues values = new ContentValues();
        values.put("categoryName", category.getCategoryName());
        database.update("rest_expense_category", values, "id"
                + "=" + category.getId(), null);
    }
}
