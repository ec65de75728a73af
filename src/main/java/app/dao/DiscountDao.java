/*
 * Keeps discounts in rest_discount, each with a reason, a percentage flag and an amount, and
 * converts between those rows and Discount beans. Removing a discount also clears references to it
 * from member types.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.Discount;

import java.util.ArrayList;
import java.util.List;

public class DiscountDao extends BaseDao {

	public DiscountDao(SQLiteDatabase db) {
		super(db);
	}

	public void insertDiscount(Discount d) {
		ContentValues values = new ContentValues();
		// Only a positive id is written; otherwise the id column is omitted and its value comes
		// from the table definition.
		if (d.getId() > 0) {
			values.put("id", d.getId());
		}
		values.put("reason", d.getReason());
		values.put("isPercentage", d.isPercentage());
		values.put("amount", d.getAmount());
		db.insert("rest_discount", null, values);
	}

	public void insertDiscounts(List<Discount> discounts) {
		for (Discount d : discounts) {
			insertDiscount(d);
		}
	}

	public void deleteAllDiscounts() {
		db.delete("rest_discount", null, null);
	}

	public void deleteDiscount(int id) {
		db.delete("rest_discount", "id=" + id, null);
		// After the discount row is deleted, every member type whose discountId equals this id is
		// set to 0, so none still points at the removed discount.
		db.execSQL("update rest_member_type"
				+ " set discountId=0 where discountId = " + id);
	}

	public Discount getDiscount(int id) {
		Cursor cursor = db.query(false, "rest_discount",
				new String[] { "id", "reason", "isPercentage", "amount" },
				"id=" + id, null, null, null, null, null);

		Discount discount = null;
		if (cursor.moveToFirst()) {
			discount = new Discount();
			discount.setId(cursor.getInt(0));
			discount.setReason(cursor.getString(1));
			// The flag is stored from a boolean and read back as an integer, and only 1 counts as
			// a percentage.
			discount.setPercentage(cursor.getInt(2) == 1);
			discount.setAmount(cursor.getDouble(3));
		}
		cursor.close();

		// Null when no row has the requested id.
		return discount;
	}

	public List<Discount> getAllDiscounts() {
		List<Discount> discounts = new ArrayList<Discount>();
		// Sorted by reason with SQLite's default comparison, which is case-sensitive, unlike the
		// case-insensitive name order used for departments.
		Cursor cursor = db.query(false, "rest_discount",
				new String[] { "id", "reason", "isPercentage", "amount" },
				null, null, null, null, "reason", null);

		if (cursor.moveToFirst()) {
			do {
				Discount d = new Discount();
				d.setId(cursor.getInt(0));
				d.setReason(cursor.getString(1));
				d.setPercentage(cursor.getInt(2) == 1);
				d.setAmount(cursor.getDouble(3));
				discounts.add(d);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return discounts;
	}

	public void updateDiscount(Discount d) {
		ContentValues values = new ContentValues();
		values.put("reason", d.getReason());
		values.put("isPercentage", d.isPercentage());
		values.put("amount", d.getAmount());
		// Matches on the bean's id and rewrites all three value columns; the id itself is never
		// changed.
		db.update("rest_discount", values, "id=" + d.getId(), null);
	}
}
