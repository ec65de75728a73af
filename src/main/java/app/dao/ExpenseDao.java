/*
 * Stores expense rows in rest_expense and reads them back as Expense objects. Adding an expense
 * can also write a matching cash record into rest_cash_in_out. Listing and bulk deletion share one
 * filter: an inclusive range on the time column, optionally narrowed to one category name. Rows
 * are mapped to Expense fields by position, so the getter indexes must follow the COLUMNS order.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dormevo.pos.bean.Expense;

import java.util.ArrayList;
import java.util.List;

/**
 * Expense Dao class.
 */
public class ExpenseDao extends BaseDao {

    /**
     * database table columns.
     */
    private static final String[] COLUMNS = {
            "id",
            "itemName",
            "categoryName",
            "time",
            "amount",
            "remark",
            "staffName"
    };

    /**
     * Constructor.
     *
     * @param db open database
     */
    public ExpenseDao(SQLiteDatabase db) {
        super(db);
    }


    /**
     * create a new expense.
     *
     * @param o          the expense.
     * @param closeOutId close out id
     */
    public void addExpense(Expense o, long closeOutId) {
        ContentValues values = new ContentValues();
        values.put("itemName", o.getItemName());
        values.put("categoryName", o.getCategoryName());
        values.put("time", o.getTime());
        values.put("amount", o.getAmount());
        values.put("remark", o.getRemark());
        values.put("staffName", o.getStaffName());

        // The expense row is inserted first in every case; the cash record below is added only
        // when isPayInOut is true and closeOutId is positive, so a closeOutId of 0 stores the
        // expense alone.
        database.insert("rest_expense", null, values);
        // add cash in out record
        if (o.isPayInOut() && closeOutId > 0) {
            // The time must contain a space: the text before the first space goes to date and the
            // rest to time, e.g. "A B" gives date "A" and time "B".
            String currentTime = o.getTime();
            values = new ContentValues();
            values.put("closeOutId", closeOutId);
            values.put("amount", o.getAmount());
            values.put("tranxType", 2);
            values.put("cashInOutType", 2);
            values.put("date",
                    currentTime.substring(0, o.getTime().indexOf(" ")));
            values.put("time",
                    currentTime
                            .substring(o.getTime().indexOf(" ") + 1));
            // The cash record has no link to the expense row; it copies only the amount, the item
            // name (as its note) and the staff name.
            values.put("note", o.getItemName());
            values.put("staffName", o.getStaffName());
            database.insert("rest_cash_in_out", null, values);
        }
    }

    /**
     * delete an expense.
     *
     * @param id expense id.
     */
    public void deleteExpense(int id) {
        database.delete("rest_expense", "id=" + id, null);
    }

    /**
     * Delete expenses for given period and category name.
     *
     * @param startTime    start time
     * @param endTime      end time
     * @param categoryName category name
     */
    public void deleteExpenses(String startTime, String endTime, String categoryName) {
        // Both bounds are inclusive and are passed as bound arguments, not concatenated;
        // String.valueOf turns a null bound into the text "null".
        String sql = " time>=?"
                + " and time<=?";
        String[] args;
        // A null or empty category name leaves out the category condition, so every category in
        // the time range is deleted.
        if (!TextUtils.isEmpty(categoryName)) {
            sql += " and categoryName=?";
            args = new String[]{String.valueOf(startTime), String.valueOf(endTime), categoryName};
        } else {
            args = new String[]{String.valueOf(startTime), String.valueOf(endTime)};
        }
        database.delete("rest_expense", sql, args);
    }

    /**
     * load all expenses by category and time duration.
     *
     * @param startTime    start time
     * @param endTime      end time
     * @param categoryName the category name.
     * @return a list of expenses.
     */
    public List<Expense> getExpenses(String startTime, String endTime, String categoryName) {
        List<Expense> expenses = new ArrayList<Expense>();
        String sql = " time>=?"
                + " and time<=?";
        String[] args;
        // Same filter as deleteExpenses, so a list shown with these arguments covers exactly the
        // rows that deleteExpenses would remove.
        if (!TextUtils.isEmpty(categoryName)) {
            sql += " and categoryName=?";
            args = new String[]{String.valueOf(startTime), String.valueOf(endTime), categoryName};
        } else {
            args = new String[]{String.valueOf(startTime), String.valueOf(endTime)};
        }
        // Newest time first; rows with equal time are ordered by descending id, so later inserts
        // come first.
        Cursor cursor = database.query(false, "rest_expense",
                COLUMNS, sql, args, null, null,
                " time desc, id desc", null);
        // An empty result skips the loop and returns an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                Expense expense = new Expense();
                expense.setId(cursor.getInt(0));
                expense.setItemName(cursor.getString(1));
                expense.setCategoryName(cursor.getString(2));
                expense.setTime(cursor.getString(3));
                expense.setAmount(cursor.getDouble(4));
                expense.setRemark(cursor.getString(5));
                expense.setStaffName(cursor.getString(6));
                expenses.add(expense);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return expenses;
    }


    /**
     * update expense.
     *
     * @param o the expense.
     */
    public void updateExpense(Expense o) {
        ContentValues values = new ContentValues();
        values.put("itemName", o.getItemName());
        values.put("categoryName", o.getCategoryName());
        values.put("time", o.getTime());
        values.put("amount", o.getAmount());
        values.put("remark", o.getRemark());
        values.put("staffName", o.getStaffName());
        // Every stored field except id is overwritten, so the caller must pass a fully populated
        // Expense.
        database.update("rest_expense", values, "id=" + o.getId(),
                null);
    }
}
