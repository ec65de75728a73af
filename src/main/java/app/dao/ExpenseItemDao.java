package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.ExpenseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Expense Item Data Access Object.
 * <p>
 * The Dao is to access SQLite database. It provides insert, update, delete and
 * select functions.
 * </p>
 */
public class ExpenseItemDao extends BaseDao {
	/**
	 * Positions here match the reads in getAllExpenseItems.
	 */
	private static final String[] COLUMNS = {"id",
			"itemName", "categoryId" };

	/**
	 * Constructor.
	 * 
	 * @param database
	 *            database
	 */
	public ExpenseItemDao(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * insert the expense item.
	 * 
	 * @param expenseItem
	 *            expense item
	 */
	public void insertExpenseItem(ExpenseItem expenseItem) {
		ContentValues values = new ContentValues();
		// The id is never set, so SQLite always assigns a new one.
		values.put("itemName", expenseItem.getItemName());
		values.put("categoryId", expenseItem.getCategoryId());
		database.insert("rest_expense_item", null, values);
	}

	/**
	 * delete all expense items.
	 */
	public void deleteAll() {
		database.delete("rest_expense_item", null, null);
	}

	/**
	 * delete one expense item.
	 * 
	 * @param id
	 *            the id
	 */
	public void deleteExpenseItem(int id) {
		database.delete("rest_expense_item", "id="
				+ id, null);
	}

	/**
	 * get all expense items.
	 * 
	 * @return a list of expense item
	 */
	public List<ExpenseItem> getAllExpenseItems() {
		List<ExpenseItem> list = new ArrayList<ExpenseItem>();
		// Plain ascending order, so the sort is case sensitive, unlike the nocase order used for
		// notes.
		String orderBy = " itemName asc";
		Cursor cursor = database.query(false, "rest_expense_item", COLUMNS, null,
				null, null, null, orderBy, null);
		if (cursor.moveToFirst()) {
			do {
				ExpenseItem item = new ExpenseItem();
				item.setId(cursor.getInt(0));
				item.setItemName(cursor.getString(1));
				item.setCategoryId(cursor.getInt(2));
				list.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * update one expense item.
	 * 
	 * @param item
	 *            the expense item bean
	 */
	public void updateExpenseItem(ExpenseItem item) {
		ContentValues values = new ContentValues();
		values.put("itemName", item.getItemName());
		values.put("categoryId", item.getCategoryId());
		// Only the name and category change; no row changes if the id is unknown.
		database.update("rest_expense_item", values,
				"id=" + item.getId(), null);
	}
}
