package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dormevo.pos.bean.InventoryReturn;

import app.numbering.NumberSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for inventory returns and their operation items, which are told apart by
 * operationType 1.
 */
public class InventoryReturnDao extends BaseDao {

	public InventoryReturnDao(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * delete inventory returns with given list of inventory return.
	 * 
	 * @param li
	 *            list of inventory return.
	 */
	public void deleteReturns(List<InventoryReturn> li) {

		// Builds an id list such as "3 , 7 , " for ids 3 and 7; cutting at the last comma and
		// adding ")" leaves "3 , 7 )".
		StringBuilder sb = new StringBuilder();
		for (InventoryReturn ir : li) {
			sb.append(ir.getId());
			sb.append(" , ");
		}

		String temp = sb.toString();
		// An empty list has no comma, so lastIndexOf gives -1 and substring throws.
		String query = temp.substring(0, temp.lastIndexOf(","));
		query = query + ")";

		// delete inventory returns
		mDb.execSQL("delete from inventory_return where id in(" + query);

		// delete inventory operation items for inventory returns
		String sql2 = "delete from inventory_operation_item where operationId in(" + query
				+ " and operationType=1";
		// This must run with the same id list, so that the items of the deleted returns go too.
		mDb.execSQL(sql2);
	}

	/**
	 * Get a list of inventory return.
	 * 
	 * @param start
	 *            start date.
	 * @param end
	 *            end date.
	 * @param vendor
	 *            vendor name.
	 * @return list of inventory return.
	 */
	public List<InventoryReturn> queryReturns(String start, String end, String vendor) {

		List<InventoryReturn> li = new ArrayList<>();

		// Both dates are inclusive and compared as strings, so they must share one sortable
		// format.
		String where = " returnDate >= ? and returnDate <=?";
		String[] args = new String[] { String.valueOf(start), String.valueOf(end) };
		// A null or empty vendor means returns from all vendors.
		if (!TextUtils.isEmpty(vendor)) {
			where += " and vendorName =?";
			args = new String[] { String.valueOf(start), String.valueOf(end), vendor };
		}

		// Newest returns come first, going by descending id.
		Cursor c = mDb.query("inventory_return", new String[] { "number", "vendorName", "returnDate", "creator",
				"remark", "id" }, where, args, null, null, "id desc");

		while (c.moveToNext()) {
			InventoryReturn ir = new InventoryReturn();
			ir.setNumber(c.getString(0));
			ir.setVendorName(c.getString(1));
			ir.setReturnDate(c.getString(2));
			ir.setCreator(c.getString(3));
			ir.setRemark(c.getString(4));
			ir.setId(c.getLong(5));
			li.add(ir);

		}
		c.close();
		return li;
	}

	/**
	 * Insert Inventory Returns info.
	 * 
	 * @param ir
	 *            InventoryReturn
	 * @return new return number to be used.
	 */
	public String insertReturn(InventoryReturn ir) {
		String table = "inventory_return";
		String prefix = "IR";
		// The next number for the "IR" prefix is drawn from this table before the insert, and is
		// returned so the caller can show it.
		String number = NumberSequence.nextNumber(prefix, table, mDb);
		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("vendorName", ir.getVendorName());
		values.put("returnDate", ir.getReturnDate());
		values.put("creator", ir.getCreator());
		values.put("remark", ir.getRemark());

		mDb.insert(table, null, values);
		return number;
	}
}
