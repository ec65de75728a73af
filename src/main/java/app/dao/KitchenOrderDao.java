/*
 * Keeps the kitchen display list in rest_kitchen_display and supplies kitchen screens with orders
 * built from rest_order, rest_order_item, rest_item and rest_order_modifier. getCompletedOrders
 * and getPendingOrders only choose a where clause, its arguments, a sort and a limit, then pass
 * them to queryOrders. queryOrders assembles each Order with its items and each item's modifiers.
 * Item status changes take a comma separated id string, which splitIds and placeholders turn into
 * bound arguments of an id in (...) clause. Enable flags are written as booleans and read back by
 * comparing the stored integer with 1.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.util2.ArrayUtils;

import com.dormevo.pos.bean.KitchenDisplay;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;

import java.util.ArrayList;
import java.util.List;

public class KitchenOrderDao extends BaseDao {
	/**
	 * Constructor.
	 * 
	 * @param db Database
	 */
	public KitchenOrderDao(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * replace all KitchenDisplays with the given ones.
	 * 
	 * @param kitchenDisplays kitchens
	 */
	public void saveKitchenDisplays(List<KitchenDisplay> kitchenDisplays) {
		// All existing displays are deleted first, so after a successful run the table holds only
		// the given list. An empty list leaves the table empty.
		database.delete("rest_kitchen_display", null, null);
		for (KitchenDisplay kitchenDisplay : kitchenDisplays) {
			ContentValues value = new ContentValues();
			value.put("id", kitchenDisplay.getId());
			value.put("name", kitchenDisplay.getName());
			value.put("ip", kitchenDisplay.getAddress());
			// The Boolean is stored as 1 or 0, which matches the == 1 test in both readers.
			value.put("enable", kitchenDisplay.isEnable());
			database.insert("rest_kitchen_display", null, value);
		}
	}

	/**
	 * set the status of the given items to 3.
	 * 
	 * @param itemIds comma separated ids
	 */
	public void markItemsCompleted(String itemIds) {
		ContentValues value = new ContentValues();
		value.put("status", 3);
		// Example: "5, 7," splits to ["5", " 7"] because String.split drops the trailing empty
		// string. Trimming gives ["5", "7"], and the clause becomes id in (?,?) with those two
		// arguments.
		String[] ids = splitIds(itemIds);
		// Only rest_order_item rows change here; the hasAllItemCooked column on rest_order, which
		// the order queries filter on, is not touched.
		database.update("rest_order_item", value, "id in (" + placeholders(ids.length) + ")", ids);
	}

	private static String[] splitIds(String itemIds) {
		// A null string throws here. An empty string yields one empty id, which produces one
		// placeholder bound to an empty string.
		String[] ids = itemIds.split(",");
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ids[i].trim();
		}
		return ids;
	}

	/**
	 * Produces count question marks separated by commas: 3 gives ?,?,? and 0 gives an empty
	 * string.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		return sb.toString();
	}

	/**
	 * delete all KitchenDisplays.
	 */
	public void clearKitchenDisplays() {
		database.delete("rest_kitchen_display", null, null);
	}

	/**
	 * get KitchenDisplays.
	 * 
	 * @return kitchens
	 */
	public List<KitchenDisplay> getKitchenDisplays() {
		String[] columns = new String[] { "id", "name", "ip", "enable" };
		List<KitchenDisplay> kitchenDisplays = new ArrayList<>();
		KitchenDisplay kitchenDisplay = null;
		String table = "rest_kitchen_display";
		// There is no order by, so rows come back in whatever order SQLite returns them.
		Cursor cursor = database.query(false, table, columns, null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				kitchenDisplay = new KitchenDisplay();
				kitchenDisplay.setId(cursor.getInt(0));
				kitchenDisplay.setName(cursor.getString(1));
				kitchenDisplay.setAddress(cursor.getString(2));
				boolean isEnable = cursor.getInt(3) == 1;
				kitchenDisplay.setEnable(isEnable);
				kitchenDisplays.add(kitchenDisplay);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return kitchenDisplays;
	}

	/**
	 * get enabled KitchenDisplays.
	 * 
	 * @return kitchens
	 */
	public List<KitchenDisplay> getEnabledKitchenDisplays() {
		String[] columns = new String[] { "id", "name", "ip", "enable" };
		List<KitchenDisplay> kitchenDisplays = new ArrayList<>();
		KitchenDisplay kitchenDisplay = null;
		String table = "rest_kitchen_display";
		String where = "enable=1";
		// Uses the same mapping as getKitchenDisplays, limited to rows whose enable column is 1.
		Cursor cursor = database.query(false, table, columns, where, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				kitchenDisplay = new KitchenDisplay();
				kitchenDisplay.setId(cursor.getInt(0));
				kitchenDisplay.setName(cursor.getString(1));
				kitchenDisplay.setAddress(cursor.getString(2));
				boolean isEnable = cursor.getInt(3) == 1;
				kitchenDisplay.setEnable(isEnable);
				kitchenDisplays.add(kitchenDisplay);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return kitchenDisplays;
	}

	/**
	 * get the latest 10 orders with status 1 and all items cooked between specified time.
	 * 
	 * @param startTime starting time
	 * @param endTime ending time
	 * @return the latest 10 cooked orders between specified time
	 */
	public List<Order> getCompletedOrders(String startTime, String endTime) {
		// Arguments are bound in placeholder order: endTime for the upper bound, then startTime
		// for the lower. Both bounds are inclusive.
		String where = " status=1 and hasAllItemCooked = 1 and "
				+ "(orderTime<=? and orderTime>=?)";
		String orderBy = "orderTime desc, orderNum desc";
		// The limit of 10 applies in SQL before queryOrders drops orders without items, so fewer
		// than 10 can come back even when more qualifying orders exist.
		String limit = "10";
		return queryOrders(where, new String[] { endTime, startTime }, orderBy, limit);
	}

	/**
	 * get orders with status 0, and orders with status 1 and uncooked items between specified time.
	 * 
	 * @param startTime starting time
	 * @param endTime ending time
	 * @return pending orders
	 */
	public List<Order> getPendingOrders(String startTime, String endTime) {
		// Because of the parentheses, status 0 orders are returned whatever their orderTime. The
		// time window and the uncooked test apply only to status 1 orders.
		String where = " status=0 or (status=1 and hasAllItemCooked = 0 and "
				+ "(orderTime<=? and orderTime>=?))";
		// With no sort and no limit, result order follows what SQLite returns.
		return queryOrders(where, new String[] { endTime, startTime }, null, null);
	}

	/**
	 * query order by where and order by.
	 * 
	 * @param where where query
	 * @param whereArgs arguments of the where query
	 * @param orderBy how to order
	 * @param limit limit
	 * 
	 * @return orders that have at least one item
	 */
	private List<Order> queryOrders(String where, String[] whereArgs, String orderBy, String limit) {
		List<Order> mOrders = new ArrayList<>();
		Cursor itemCursor = null;
		Cursor modifierCursor = null;
		// The column positions here fix the indexes read below, from 0 for id through 17 for
		// personNum.
		Cursor cursor = database.query(false, "rest_order",
				new String[] { "id", "orderNum", "orderTime", "tableId", "tableName",
						"remark", "customerName", "waiterName",
						"deliveryArriveDate", "deliveryArriveTime",
						"orderType", "hasFiredItem",
						"hasVoidItem", "hasHoldItem", "hasCookedItem", "status",
						"kdsOrderTime", "personNum" },
				where,
				whereArgs, null, null, orderBy, limit);
		if (cursor.moveToFirst()) {
			do {
				Order order = new Order();
				List<OrderItem> orderItems = new ArrayList<>();
				order.setId(cursor.getLong(0));
				order.setOrderNum(cursor.getString(1));
				order.setOrderTime(cursor.getString(2));
				order.setTableId(cursor.getLong(3));
				order.setTableName(cursor.getString(4));
				order.setKitchenRemark(cursor.getString(5));
				order.setCustomerName(cursor.getString(6));
				order.setWaiterName(cursor.getString(7));
				order.setDeliveryArriveDate(cursor.getString(8));
				order.setDeliveryArriveTime(cursor.getString(9));
				order.setOrderType(cursor.getInt(10));
				order.setHasFiredItem(ArrayUtils.isOne(cursor.getInt(11)));
				order.setHasVoidItem(ArrayUtils.isOne(cursor.getInt(12)));
				order.setHasHoldItem(ArrayUtils.isOne(cursor.getInt(13)));
				order.setHasCookedItem(ArrayUtils.isOne(cursor.getInt(14)));
				order.setStatus(cursor.getInt(15));
				order.setKdsOrderTime(cursor.getString(16));
				order.setPersonNum(cursor.getInt(17));
				// When a kitchen order time is present, it replaces orderTime on the bean, so
				// callers see that value instead.
				if (!TextUtils.isEmpty(order.getKdsOrderTime())) {
					order.setOrderTime(order.getKdsOrderTime());
				}

				// query order items
				OrderItem orderItem;
				// This runs one item query per order and one modifier query per item. The left
				// join keeps items that have no matching rest_item row; localPrinter comes from
				// that joined row.
				itemCursor = database
						.rawQuery(
								"select a.id, categoryName, categorySequence, itemName, a.kitchenItemName, itemId, a.price, a.qty, remark,"
										+ " cancelReason, a.status, printerId, "
										+ "kitchenDisplayIds, orderTime, tax1Id, tax2Id,"
										+ "tax3Id, discountAmt, discountName, billId,takeoutTax1Id,takeoutTax2Id,"
										+ "takeoutTax3Id, a.sequence, a.courseId, a.courseName, b.localPrinter "
										+ "from rest_order_item as a left join rest_item as b on a.itemId=b.id where orderId=? "
										+ " order by orderTime asc", new String[] { "" + order.getId() });
				if (itemCursor.moveToFirst()) {
					do {
						orderItem = new OrderItem();
						orderItem.setId(itemCursor.getLong(0));
						orderItem.setCategoryName(itemCursor.getString(1));
						orderItem.setCategorySequence(itemCursor.getInt(2));
						orderItem.setItemName(itemCursor.getString(3));
						orderItem.setKitchenItemName(itemCursor.getString(4));
						orderItem.setItemId(itemCursor.getLong(5));
						orderItem.setPrice(itemCursor.getDouble(6));
						orderItem.setQty(itemCursor.getDouble(7));
						orderItem.setRemark(itemCursor.getString(8));
						orderItem.setCancelReason(itemCursor.getString(9));
						orderItem.setStatus(itemCursor.getInt(10));
						orderItem.setPrinterIds(itemCursor.getString(11));
						orderItem.setKitchenDisplayIds(itemCursor.getString(12));
						orderItem.setOrderTime(itemCursor.getString(13));
						orderItem.setTax1Id(itemCursor.getInt(14));
						orderItem.setTax2Id(itemCursor.getInt(15));
						orderItem.setTax3Id(itemCursor.getInt(16));
						orderItem.setDiscountAmt(itemCursor.getDouble(17));
						orderItem.setDiscountName(itemCursor.getString(18));
						orderItem.setBillId(itemCursor.getLong(19));
						orderItem.setTakeoutTax1Id(itemCursor.getInt(20));
						orderItem.setTakeoutTax2Id(itemCursor.getInt(21));
						orderItem.setTakeoutTax3Id(itemCursor.getInt(22));
						orderItem.setSequence(itemCursor.getInt(23));
						// orderId is taken from the parent order, not from the item row.
						orderItem.setOrderId(order.getId());
						orderItem.setCourseId(itemCursor.getInt(24));
						orderItem.setCourseName(itemCursor.getString(25));
						boolean isPrint = itemCursor.getInt(26) == 1;
						orderItem.setLocalPrinter(isPrint);

						// query order modifier
						OrderModifier orderModifier;
						List<OrderModifier> orderModifiers = new ArrayList<>();
						// Modifiers are matched on both orderId and orderItemId.
						modifierCursor = database
								.rawQuery(
										"select id, orderId, itemId, orderItemId, qty,  modifierName, type, price"
												+ " from rest_order_modifier"
												+ " where orderId=? and orderItemId=? ",
										new String[] { "" + order.getId(), "" + orderItem.getId() });
						if (modifierCursor.moveToFirst()) {
							do {
								orderModifier = new OrderModifier();
								orderModifier.setId(modifierCursor.getLong(0));
								orderModifier.setOrderid(modifierCursor.getLong(1));
								orderModifier.setItemid(modifierCursor.getLong(2));
								orderModifier.setOrderItemId(modifierCursor.getLong(3));
								orderModifier.setQty(modifierCursor.getDouble(4));
								orderModifier.setModifierName(modifierCursor.getString(5));
								orderModifier.setType(modifierCursor.getInt(6));
								orderModifier.setPrice(modifierCursor.getDouble(7));
								orderModifiers.add(orderModifier);
							} while (modifierCursor.moveToNext());
							// The list is set only when at least one modifier exists, so an item
							// without modifiers keeps whatever default the bean has.
							orderItem.setOrderModifiers(orderModifiers);
						}
						// Each inner cursor is closed before the variable is reassigned on the
						// next pass.
						modifierCursor.close();
						orderItems.add(orderItem);
					} while (itemCursor.moveToNext());
				}
				itemCursor.close();
				// Orders whose item query returns nothing are left out of the result.
				if (orderItems.size() > 0) {
					order.setOrderItems(orderItems);
					mOrders.add(order);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return mOrders;
	}

	/**
	 * set the status of the given items to 0.
	 * 
	 * @param itemIds comma separated ids
	 */
	public void resetItemsStatus(String itemIds) {
		ContentValues value = new ContentValues();
		value.put("status", 0);
		String[] ids = splitIds(itemIds);
		// Ids are handled the same way as in markItemsCompleted, but the status is set back to 0.
		database.update("rest_order_item", value, "id in (" + placeholders(ids.length) + ")", ids);
	}

	/**
	 * update KitchenDisplay.
	 * 
	 * @param kitchenDisplay kitchen
	 */
	public void updateKitchenDisplay(KitchenDisplay kitchenDisplay) {
		ContentValues value = new ContentValues();
		value.put("name", kitchenDisplay.getName());
		value.put("ip", kitchenDisplay.getAddress());
		value.put("enable", kitchenDisplay.isEnable());
		// The id is used only to find the row and is not itself changed. enable is written as 1 or
		// 0.
		database.update("rest_kitchen_display", value, "id=" + kitchenDisplay.getId(), null);
	}
}
