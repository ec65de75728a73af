/*
 * Bulk-clears groups of tables on the handle it is given, and reads or sets per-table version
 * numbers kept in rest_version. Each clear method issues its statements one after another with no
 * transaction of its own. A failure part way therefore leaves the earlier deletes applied unless
 * the caller wraps the call, for example in DaoManager.transact.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class DatabaseMaintenance extends BaseDao {

	public DatabaseMaintenance(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * A null where clause matches every row: tables are first marked not open, then all order,
	 * item, modifier, payment and split-bill rows are removed.
	 */
	public void clearOrders() {
		ContentValues values = new ContentValues();
		values.put("isOpen", 0);
		database.update("rest_table", values, null, null);

		database.delete("rest_order", null, null);
		database.delete("rest_order_item", null, null);
		database.delete("rest_order_modifier", null, null);
		database.delete("rest_order_payment", null, null);
		database.delete("rest_split_bill", null, null);
	}

	/**
	 * Maps tableName to tableVersion for every row; an empty rest_version gives an empty map, and
	 * if a name appears twice the row read last wins.
	 */
	public Map<String, Integer> getTableVersions() {
		Map<String, Integer> versions = new HashMap<>();
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String limit = null;
		boolean distinct = false;
		String[] columns = new String[] {
				"tableName",
				"tableVersion"
		};
		Cursor c = database.query(distinct, "rest_version", columns, null, null, groupBy, having,
				orderBy, limit);
		if (c.moveToFirst()) {
			do {
				versions.put(c.getString(0), c.getInt(1));
			} while (c.moveToNext());
		}
		c.close();
		return versions;
	}

	/**
	 * Empties the menu, discount and service fee tables; clearAll leaves these tables alone.
	 */
	public void clearMenu() {
		database.delete("rest_category", null, null);
		database.delete("rest_item", null, null);
		database.delete("rest_item_qty", null, null);
		database.delete("rest_promotion_discount", null, null);
		database.delete("rest_discount", null, null);
		database.delete("rest_service_fee", null, null);
	}

	/**
	 * Does everything clearOrders does and also empties the customer, member, gift card, held
	 * order, print job, cash, expense, work-time and inventory tables.
	 */
	public void clearAll() {
		database.delete("rest_operation_time", null, null);

		database.delete("rest_customer", null, null);
		database.delete("rest_member_type", null, null);
		database.delete("rest_member_gift", null, null);
		database.delete("rest_member_prepaid_log", null, null);
		database.delete("rest_member_reward_log", null, null);
		database.delete("rest_member_gift_log", null, null);

		database.delete("rest_gift_card", null, null);
		database.delete("rest_gift_card_log", null, null);

		database.delete("rest_hold_order", null, null);
		database.delete("rest_hold_order_item", null, null);
		database.delete("rest_hold_order_modifier", null, null);

		ContentValues values = new ContentValues();
		values.put("isOpen", 0);
		database.update("rest_table", values, null, null);

		database.delete("rest_order", null, null);
		database.delete("rest_order_item", null, null);
		database.delete("rest_order_modifier", null, null);
		database.delete("rest_order_payment", null, null);
		database.delete("rest_split_bill", null, null);
		database.delete("rest_print_job", null, null);

		database.delete("rest_cash_in_out", null, null);
		database.delete("rest_cash_close_out", null, null);

		database.delete("rest_expense", null, null);
		database.delete("rest_expense_item", null, null);
		database.delete("rest_expense_category", null, null);

		database.delete("rest_work_time", null, null);
		database.delete("rest_break_time", null, null);

		database.delete("inventory_vendor", null, null);
		database.delete("inventory_location", null, null);
		database.delete("inventory_category", null, null);
		database.delete("inventory_item", null, null);
		database.delete("inventory_purchase", null, null);
		database.delete("inventory_return", null, null);
		database.delete("inventory_transfer", null, null);
		database.delete("inventory_adjust", null, null);
		database.delete("inventory_check", null, null);
		database.delete("inventory_operation_item", null, null);
		database.delete("inventory_analysis", null, null);
		database.delete("inventory_recipe", null, null);

		database.delete("inventory_si_operation", null, null);
		database.delete("inventory_si_operation_item", null, null);
		database.delete("inventory_si_location", null, null);
	}

	/**
	 * The version is appended as an integer literal while the name is bound. For example,
	 * ("rest_item", 5) runs "update  rest_version set tableVersion =5 where tableName=?" with
	 * rest_item bound. A name with no row changes nothing, since no row is inserted.
	 */
	public void updateTableVersion(String tableName, int tableVersion) {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("update  rest_version set tableVersion =").append(tableVersion);
		strBuilder.append(" where tableName=?");
		database.execSQL(strBuilder.toString(), new Object[] {tableName});
	}
}
