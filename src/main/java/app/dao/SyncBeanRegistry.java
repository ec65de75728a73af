/*
 * Holds a fixed table of SyncBean entries, each pairing a type id with a table name, a bean class
 * and a short value. The static array is written only by the private constructor, and that
 * constructor runs on the first getInstance call. getSyncBeans and getSyncBean read the same array
 * but never create the instance, so until getInstance has been called they see no entries. Lookups
 * are plain key reads with no checks.
 */
package app.dao;

import android.util.SparseArray;

import com.dormevo.pos.bean.BreakTime;
import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Expense;
import com.dormevo.pos.bean.ExpenseCategory;
import com.dormevo.pos.bean.ExpenseItem;
import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventoryAdjust;
import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryCheck;
import com.dormevo.pos.bean.InventoryDishCategory;
import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.pos.bean.InventoryItem;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryPurchase;
import com.dormevo.pos.bean.InventoryReturn;
import com.dormevo.pos.bean.InventorySIOP;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.ItemQty;
import com.dormevo.pos.bean.MemberPrepaidLog;
import com.dormevo.pos.bean.MemberRewardLog;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.Preference;
import com.dormevo.pos.bean.SyncBean;
import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.UserType;
import com.dormevo.pos.bean.WorkTime;

/**
 * SyncBeanRegistry maps sync type ids to their database table names and the
 * bean classes of the com.dormevo.pos.bean package.
 */
public class SyncBeanRegistry {

	/**
	 * Stays null until the first getInstance call. Both the constructor and getInstance assign it.
	 */
	private static SyncBeanRegistry instance;

	// sync beans keyed by type id, filled when the single instance is created
	private static final SparseArray<SyncBean> syncBeans = new SparseArray<SyncBean>();

	/**
	 * Private, so entries are registered only through getInstance. Running it again would replace
	 * each key with a new SyncBean of the same content.
	 */
	private SyncBeanRegistry() {

		instance = this;
		SparseArray<SyncBean> map = SyncBeanRegistry.syncBeans;

		// Each entry uses the same number as its array key and as the SyncBean's first constructor
		// argument. Changing one without the other would make getSyncBean return a bean whose own
		// id differs from the requested id.
		map.put(1,
				new SyncBean<Company>(1,
						"rest_company", Company.class,
						(short) 0));

		map.put(2,
				new SyncBean<Order>(2,
						"rest_order", Order.class,
						(short) 0));

		map.put(3,
				new SyncBean<OrderItem>(3,
						"rest_order_item", OrderItem.class,
						(short) 1));

		map.put(4,
				new SyncBean<OrderModifier>(
						4,
						"rest_order_modifier",
						OrderModifier.class, (short) 2));

		map.put(5,
				new SyncBean<OrderPayment>(5,
						"rest_order_payment", OrderPayment.class,
						(short) 1));

		map.put(6, new SyncBean<InventoryAdjust>(
				6,
				"inventory_adjust",
				InventoryAdjust.class, (short) 2));

		map.put(7, new SyncBean<InventoryAnalysis>(
				7,
				"inventory_analysis",
				InventoryAnalysis.class, (short) 1));

		map.put(8,
				new SyncBean<InventoryDishCategory>(8,
						"inventory_category",
						InventoryDishCategory.class,
						(short) 0));

		map.put(9, new SyncBean<InventoryCheck>(
				9,
				"inventory_check",
				InventoryCheck.class, (short) 2));

		map.put(10, new SyncBean<InventoryItem>(
				10,
				"inventory_item",
				InventoryItem.class, (short) 1));

		map.put(11,
				new SyncBean<Field>(11,
						"inventory_location", Field.class,
						(short) 0));

		map.put(12, new SyncBean<InventoryOperationItem>(
				12,
				"inventory_operation_item", InventoryOperationItem.class,
				(short) 3));

		map.put(13, new SyncBean<InventoryPurchase>(
				13,
				"inventory_purchase",
				InventoryPurchase.class, (short) 2));

		map.put(14, new SyncBean<InventoryDishRecipe>(
				14,
				"inventory_recipe", InventoryDishRecipe.class,
				(short) 1));

		map.put(15, new SyncBean<InventoryReturn>(
				15,
				"inventory_return",
				InventoryReturn.class, (short) 2));

		// Key 32 is added out of sequence here, but SparseArray keeps its keys sorted, so
		// iterating by index still visits 15, 16, ..., 32 in ascending order.
		map.put(32,
				new SyncBean<InventoryVendor>(32,
						"inventory_vendor", InventoryVendor.class,
						(short) 0));

		// Field.class also backs key 11, so the class alone does not identify an entry; the table
		// name tells the two apart.
		map.put(16,
				new SyncBean<Field>(16,
						"inventory_si_location", Field.class,
						(short) 0));

		map.put(17,
				new SyncBean<InventorySIOP>(17,
						"inventory_si_operation",
						InventorySIOP.class, (short) 0));

		map.put(18, new SyncBean<InventorySIOperationItem>(
				18,
				"inventory_si_operation_item", InventorySIOperationItem.class,
				(short) 1));

		map.put(19,
				new SyncBean<Expense>(19,
						"rest_expense", Expense.class,
						(short) 0));

		map.put(20,
				new SyncBean<ExpenseItem>(20,
						"rest_expense_item", ExpenseItem.class,
						(short) 2));

		map.put(21,
				new SyncBean<ExpenseCategory>(21,
						"rest_expense_category",
						ExpenseCategory.class, (short) 1));

		map.put(22,
				new SyncBean<CashInOut>(22,
						"rest_cash_in_out", CashInOut.class,
						(short) 1));

		map.put(23,
				new SyncBean<CashCloseOut>(23,
						"rest_cash_close_out", CashCloseOut.class,
						(short) 0));

		map.put(24,
				new SyncBean<WorkTime>(24,
						"rest_work_time", WorkTime.class,
						(short) 0));

		map.put(25,
				new SyncBean<BreakTime>(25,
						"rest_break_time", BreakTime.class,
						(short) 1));

		map.put(26,
				new SyncBean<Customer>(26,
						"rest_customer", Customer.class,
						(short) 0));

		map.put(27,
				new SyncBean<MemberType>(27,
						"rest_member_type", MemberType.class,
						(short) 1));

		map.put(29,
				new SyncBean<MemberPrepaidLog>(
						29,
						"rest_member_prepaid_log",
						MemberPrepaidLog.class, (short) 4));

		map.put(30,
				new SyncBean<MemberRewardLog>(
						30,
						"rest_member_reward_log",
						MemberRewardLog.class, (short) 3));

		map.put(33,
				new SyncBean<User>(33,
						"rest_user", User.class,
						(short) 1));

		map.put(34,
				new SyncBean<UserType>(34,
						"rest_user_type", UserType.class,
						(short) 0));

		map.put(35, new SyncBean<Item>(
				35, "rest_item", Item.class,
				(short) 1));

		map.put(36,
				new SyncBean<Category>(36,
						"rest_category", Category.class,
						(short) 0));

		map.put(37,
				new SyncBean<ItemQty>(37,
						"rest_item_qty", ItemQty.class,
						(short) 2));

		map.put(38,
				new SyncBean<Preference>(38,
						"rest_preference", Preference.class,
						(short) 2));
	}

	/**
	 * Returns the shared array itself rather than a copy, so a caller's changes to it affect every
	 * later lookup.
	 */
	public static SparseArray<SyncBean> getSyncBeans() {
		return syncBeans;
	}

	/**
	 * Creates the registry on first use, which is also when the entries are filled; later calls
	 * return the same object.
	 */
	public static SyncBeanRegistry getInstance() {
		if (instance == null) {
			instance = new SyncBeanRegistry();
		}
		return instance;
	}

	public static SyncBean getSyncBean(int type) {
		// SparseArray.get returns null for an id that was never registered, such as 28, 31 or any
		// id above 38.
		return syncBeans.get(type);
	}
}
