package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.Table;

import java.util.List;

/**
 * This class handles all Order related database table.
 */
public class OrderDao extends BaseDao {

    /**
     * Constructor.
     *
     * @param db Open the writable database
     */
    public OrderDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Update gratuity to order payment.
     *
     * @param orderPayment the order payment
     */
    public void updateOrderPayment(OrderPayment orderPayment) {
        ContentValues values = new ContentValues();
        values.put("gratuityName", orderPayment.getGratuityName());
        values.put("gratuityPercentage", orderPayment.getGratuityPercentage());
        values.put("gratuityAmount", orderPayment.getGratuityAmount());
        values.put("gratuityNote", orderPayment.getGratuityNote());
        database.update("rest_order_payment", values, " id = "
                + orderPayment.getId(), null);
    }

    /**
     * Only update WaiterName for the order.
     *
     * @param order object contain the updated value.
     */
    public void updateWaiterName(Order order) {
        // The waiter name is bound as an argument, so quotes in the name cannot break the SQL.
        // String.valueOf turns a null name into the text "null".
        String sql = "update rest_order set waiterName"
                + "= ? where id"
                + "=" + order.getId();
        database.execSQL(sql, new Object[]{String.valueOf(order.getWaiterName())});
    }

    /**
     * Only update status, remark and end time for the order.
     *
     * @param order object contain the updated value.
     */
    public void updateOrderStatus(Order order) {
        ContentValues values = new ContentValues();
        values.put("status", order.getStatus());
        values.put("remark", order.getRemark());
        values.put("endTime", order.getEndTime());
        database.update("rest_order", values, " id"
                + "=" + order.getId(), null);
    }

    /**
     * Merge source order into target order: add the source's person number to the target, move
     * all order items and order modifiers to the target, and close the source's table if it has
     * no more open orders.
     *
     * @param sourceOrder merge source order
     * @param targetOrder merge target order
     * @param remark      merge note
     */
    public void mergeOrders(Order sourceOrder, Order targetOrder, String remark) {
        long orderId = targetOrder.getId();
        // personNum is added in SQL from the stored target value. For example, a target at 3
        // merged with a source of 2 becomes 5.
        String sql = "update rest_order set personNum= "
                + "personNum+" + sourceOrder.getPersonNum()
                + " where id=" + orderId;
        database.execSQL(sql);
        // Items and modifiers are re-pointed, not copied, so the source order is left with none.
        // The source order row itself is not deleted or closed here.
        sql = "update rest_order_item set orderId"
                + "= " + targetOrder.getId() + " where orderId"
                + "=" + sourceOrder.getId();
        database.execSQL(sql);
        sql = "update rest_order_modifier set orderId"
                + "= " + targetOrder.getId() + " where orderId"
                + "=" + sourceOrder.getId();
        database.execSQL(sql);

        // Open orders have status 0. If the source order is still 0, it is counted here and keeps
        // its table open.
        String query = "select id from rest_order"
                + " where status=0" + " and tableId"
                + "=" + sourceOrder.getTableId();
        Cursor cursor = database.rawQuery(query, null);
        // The table is closed only when no open order is left on it.
        if (cursor.getCount() == 0) {
            sql = "update rest_table set isOpen"
                    + "= " + 0 + " where id"
                    + "=" + sourceOrder.getTableId();
            database.execSQL(sql);
        }
        cursor.close();
    }

    /**
     * Insert a list of order items, with their modifiers, for an order.
     *
     * @param items   list of order item
     * @param orderId order id
     */
    public void insertOrderItems(List<OrderItem> items, long orderId) {
        // A single ContentValues is reused and cleared before each row, so no field from one row
        // leaks into the next.
        ContentValues values = new ContentValues();
        for (OrderItem o : items) {
            values.clear();
            values.put("orderId", orderId);
            values.put("categoryName", o.getCategoryName());
            values.put("categorySequence", o.getCategorySequence());
            values.put("itemId", o.getItemId());
            values.put("itemName", o.getItemName());
            values.put("kitchenItemName", o.getKitchenItemName());
            values.put("qty", o.getQty());
            values.put("price", o.getPrice());
            values.put("remark", o.getRemark());
            values.put("orderTime", o.getOrderTime());
            values.put("status", o.getStatus());
            values.put("discountAmt", o.getDiscountAmt());
            values.put("discountPercentage", o.getDiscountPercentage());
            values.put("discountName", o.getDiscountName());
            values.put("discountable", o.isDiscountable());
            values.put("cost", o.getCost());
            values.put("isGift", o.isGift());
            values.put("kitchenBarcode", o.getKitchenBarcode());
            values.put("printerIds", o.getPrinterIds());
            values.put("printSeparate", o.getPrintSeparate());
            values.put("sequence", o.getSequence());
            values.put("unit", o.getUnit());
            values.put("courseId", o.getCourseId());
            values.put("departmentName", o.getDepartmentName());
            values.put("courseName", o.getCourseName());
            values.put("localPrinter", o.isLocalPrinter());

            // The new row id is written back to the item before its modifiers are inserted,
            // because each modifier row stores orderItemId.
            long id = database.insert("rest_order_item", null, values);
            o.setId(id);

            // An item with no modifiers must return an empty list here, not null.
            for (OrderModifier om : o.getOrderModifiers()) {
                values.clear();
                values.put("orderId", orderId);
                values.put("itemId", o.getItemId());
                values.put("orderItemId", o.getId());
                values.put("qty", om.getQty());
                values.put("modifierName", om.getModifierName());
                values.put("modifierId", om.getModifierId());
                values.put("type", om.getType());
                values.put("price", om.getPrice());
                values.put("cost", om.getCost());
                database.insert("rest_order_modifier", null, values);
            }
        }
    }

    /**
     * Replace order. Replace the old order's items, insert the new order with its items and
     * decrement the old order's person number.
     *
     * @param orderNew      the order to insert.
     * @param orderOld      the existing order.
     * @param orderItemsNew order items of the new order
     * @param orderItemsOld order items of the existing order
     */
    public void replaceOrder(Order orderNew, Order orderOld, List<OrderItem> orderItemsNew,
                             List<OrderItem> orderItemsOld) {
        // The old order's items and modifiers are deleted and then rewritten from orderItemsOld,
        // so any item missing from that list is lost.
        database.delete("rest_order_item", "orderId="
                + orderOld.getId(), null);
        database.delete("rest_order_modifier", "orderId="
                + orderOld.getId(), null);

        ContentValues values = new ContentValues();
        values.put("kitchenBarcode", orderOld.getKitchenBarcode());
        database.update("rest_order", values, " id"
                + "=" + orderOld.getId(), null);

        insertOrderItems(orderItemsOld, orderOld.getId());

        values = new ContentValues();
        values.put("orderTime", orderNew.getOrderTime());
        values.put("kdsOrderTime", orderNew.getKdsOrderTime());
        values.put("tableName", orderNew.getTableName());
        values.put("tableId", orderNew.getTableId());
        values.put("orderType", orderNew.getOrderType());
        values.put("customerId", orderNew.getCustomerId());
        values.put("personNum", orderNew.getPersonNum());
        values.put("status", orderNew.getStatus());
        values.put("invoiceNum", orderNew.getInvoiceNum());
        values.put("orderNum", orderNew.getOrderNum());
        values.put("waiterName", orderNew.getWaiterName());
        // The new order's remark column is filled from the kitchen remark, not from the plain
        // remark.
        values.put("remark", orderNew.getKitchenRemark());
        values.put("receiptPrinterId", orderNew.getReceiptPrinterId());
        values.put("kitchenBarcode", orderNew.getKitchenBarcode());
        values.put("minimumChargeType", orderNew.getMinimumChargeType());
        values.put("minimumChargeSet", orderNew.getMinimumChargeSet());
        values.put("minimumCharge", orderNew.getMinimumCharge());
        values.put("subTotal", orderNew.getSubTotal());
        values.put("amount", orderNew.getAmount());
        values.put("transactionTime", orderNew.getTransactionTime());

        // The id from insert is set on orderNew before its items are written, so they point to the
        // new row.
        long id = database.insert("rest_order", null, values);
        orderNew.setId(id);

        insertOrderItems(orderItemsNew, orderNew.getId());
        // MAX keeps the old order's person count at 1 or more. For example, 1 stays 1 and 4
        // becomes 3.
        String sql = "update rest_order set personNum"
                + "= (MAX(1, personNum-1)) where id"
                + "=" + orderOld.getId();
        database.execSQL(sql);
    }

    /**
     * Move order to another table. Set the original table's isOpen to 0 if this is its only
     * open order, set the new table open, and update the order's table ID and table name.
     *
     * @param order order
     * @param table new table
     * @param note  move note
     */
    public void moveOrderToTable(Order order, Table table, String note) {
        // This runs before the order's tableId changes, so the count still includes the order
        // being moved.
        String query = "select id from rest_order"
                + " where status=0" + " and tableId"
                + "=" + order.getTableId();
        Cursor cursor = database.rawQuery(query, null);
        // A count of 1 means this order is the table's only open one. The check does not test that
        // the order itself is the one found.
        if (cursor.getCount() == 1) {
            String sql = "update rest_table set isOpen"
                    + "= 0 where id=" + order.getTableId();
            database.execSQL(sql);
        }
        cursor.close();

        ContentValues values = new ContentValues();
        // The target table is opened even if it is the same table that was just closed above.
        values.put("isOpen", true);
        database.update("rest_table", values,
                "id=" + table.getId(), null);
        values = new ContentValues();
        values.put("tableId", table.getId());
        values.put("tableName", table.getName());
        database.update("rest_order", values,
                "id=" + order.getId(), null);
    }

    /**
     * Update CustomerOrderStatus, status and, when given, OrderNum, CancelReason, RefundReason
     * and RefundTime for the order with the same invoice number.
     *
     * @param order object contain the updated value.
     */
    public void updateInvoiceStatus(Order order) {
        ContentValues values = new ContentValues();
        values.put("customerOrderStatus", order.getCustomerOrderStatus());
        values.put("status", order.getStatus());
        // Empty or null optional fields are left out, so the values already stored are kept.
        if (!TextUtils.isEmpty(order.getOrderNum())) {
            values.put("orderNum", order.getOrderNum());
        }
        if (!TextUtils.isEmpty(order.getCancelReason())) {
            values.put("cancelReason", order.getCancelReason());
        }
        if (!TextUtils.isEmpty(order.getRefundReason())) {
            values.put("refundReason", order.getRefundReason());
        }
        if (!TextUtils.isEmpty(order.getRefundTime())) {
            values.put("refundTime", order.getRefundTime());
        }
        // The match is on invoiceNum, so every order row with that number is updated.
        database.update("rest_order", values, "invoiceNum"
                + "= ?", new String[]{String.valueOf(order.getInvoiceNum())});
    }

    /**
     * Update order item discount information and the order's customer.
     *
     * @param order order contain the updated value.
     */
    public void updateOrderItemDiscounts(Order order) {
        for (OrderItem item : order.getOrderItems()) {
            ContentValues values = new ContentValues();
            values.put("discountAmt", item.getDiscountAmt());
            values.put("discountPercentage", item.getDiscountPercentage());
            values.put("discountName", item.getDiscountName());
            values.put("price", item.getPrice());
            // The update matches both orderId and id, so an item from another order is never
            // changed. The == operator is equality in SQLite.
            database.update("rest_order_item", values, " orderId"
                    + "=? and id==?", new String[]{order.getId() + "",
                    item.getId() + ""});
        }

        ContentValues values = new ContentValues();
        values.put("customerName", order.getCustomerName());
        values.put("customerId", order.getCustomerId());
        values.put("customerPhone", order.getCustomerPhone());
        values.put("orderMemberType", order.getOrderMemberType());
        database.update("rest_order", values, " id = "
                + order.getId(), null);
    }

    /**
     * Only update deliveryArriveDate and deliveryArriveTime for the order.
     *
     * @param order object contain the updated value.
     */
    public void updateDeliveryArrival(Order order) {
        String sql = "update rest_order set "
                + "deliveryArriveDate= ?,"
                + "deliveryArriveTime=?"
                + " where id=" + order.getId();
        // A null date or time is stored as the text "null" because of String.valueOf.
        database.execSQL(sql, new Object[]{String.valueOf(order.getDeliveryArriveDate()),
                String.valueOf(order.getDeliveryArriveTime())});
    }

    /**
     * update kds Order Time.
     *
     * @param orderId      order Id
     * @param kdsOrderTime kds Order Time
     */
    public void updateKdsOrderTime(long orderId, String kdsOrderTime) {
        ContentValues values = new ContentValues();
        values.put("kdsOrderTime", kdsOrderTime);
        database.update("rest_order", values, "id=" + orderId, null);
    }

    /**
     * update open order status.
     *
     * @param orderId         order Id
     * @param openOrderStatus order status for open order
     */
    public void updateOpenOrderStatus(long orderId, int openOrderStatus) {
        ContentValues values = new ContentValues();
        values.put("openOrderStatus", openOrderStatus);
        database.update("rest_order", values, "id=" + orderId, null);
    }

    /**
     * update a list of amount for order.
     *
     * @param o order object
     */
    public void updateOrderAmounts(Order o) {
        ContentValues values = new ContentValues();
        values.put("discountReason", o.getDiscountReason());
        values.put("discountAmt", o.getDiscountAmt());
        values.put("discountPercentage", o.getDiscountPercentage());

        values.put("deliveryFee", o.getDeliveryFee());
        values.put("serviceFeeName", o.getServiceFeeName());
        values.put("servicePercentage", o.getServicePercentage());
        values.put("serviceAmt", o.getServiceAmt());

        values.put("minimumChargeSet", o.getMinimumChargeSet());
        values.put("minimumChargeType", o.getMinimumChargeType());
        values.put("minimumCharge", o.getMinimumCharge());

        values.put("tax1Name", o.getTax1Name());
        values.put("tax2Name", o.getTax2Name());
        values.put("tax3Name", o.getTax3Name());

        values.put("tax1Amt", o.getTax1Amt());
        values.put("tax2Amt", o.getTax2Amt());
        values.put("tax3Amt", o.getTax3Amt());

        values.put("tax1TotalAmt", o.getTax1TotalAmt());
        values.put("tax2TotalAmt", o.getTax2TotalAmt());
        values.put("tax3TotalAmt", o.getTax3TotalAmt());

        values.put("subTotal", o.getSubTotal());
        values.put("amount", o.getAmount());

        values.put("updateTimeStamp", o.getUpdateTimeStamp());

        database.update("rest_order", values, " id=" + o.getId(),
                null);
    }

    /**
     * update order item flags from the status of the order's items.
     *
     * @param id order id.
     */
    public void updateOrderItemFlags(long id) {
        // Status codes as this method reads them: 0 and 6 mean neither cooked nor served, 1 is
        // void, 2 is hold, and 3 is cooked but not served. Any other code sets no flag.
        String sql = "select status from rest_order_item"
                + " where orderId=" + id;
        Cursor cursor = database.rawQuery(sql, null);
        boolean hasVoidItem = false;
        // Both "all" flags start true, so an order with no items is marked as all served and all
        // cooked.
        boolean hasAllItemServed = true;
        boolean hasAllItemCooked = true;
        boolean hasCookedItem = false;
        boolean hasHoldItem = false;
        boolean hasFiredItem = false;
        if (cursor.moveToFirst()) {
            do {
                switch (cursor.getInt(0)) {
                    case 0:
                        hasAllItemServed = false;
                        hasAllItemCooked = false;
                        break;
                    // A void item does not clear the "all served" or "all cooked" flags.
                    case 1:
                        hasVoidItem = true;
                        break;
                    case 2:
                        hasHoldItem = true;
                        hasAllItemServed = false;
                        hasAllItemCooked = false;
                        break;
                    case 3:
                        hasCookedItem = true;
                        hasAllItemServed = false;
                        break;
                    case 6:
                        hasFiredItem = true;
                        hasAllItemServed = false;
                        hasAllItemCooked = false;
                        break;
                    default:
                        break;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        ContentValues values = new ContentValues();
        values.put("hasVoidItem", hasVoidItem);
        values.put("hasAllItemServed", hasAllItemServed);
        values.put("hasAllItemCooked", hasAllItemCooked);
        values.put("hasCookedItem", hasCookedItem);
        values.put("hasHoldItem", hasHoldItem);
        values.put("hasFiredItem", hasFiredItem);
        database.update("rest_order", values, "id=" + id, null);
    }

    /**
     * increment order Count.
     *
     * @param orderId order Id
     */
    public void incrementOrderCount(long orderId) {
        // The increment runs in SQL, so no read is needed first. If orderCount is NULL, the sum
        // stays NULL.
        String sql = "update rest_order set orderCount"
                + " = orderCount"
                + "+1 where id = " + orderId;
        database.execSQL(sql);
    }

    /**
     * Reset order items: replace the order's items and modifiers, refresh the item flags and
     * decrement the person number (at least 1).
     *
     * @param order order contain the newest order items.
     */
    public void resetOrderItems(Order order) {
        database.delete("rest_order_item", "orderId="
                + order.getId(), null);
        database.delete("rest_order_modifier", "orderId="
                + order.getId(), null);
        insertOrderItems(order.getOrderItems(), order.getId());
        // Flags are rebuilt after the new items are inserted, so they reflect the replaced items.
        updateOrderItemFlags(order.getId());
        // personNum is lowered on every reset, but never below 1.
        String sql = "update rest_order set personNum"
                + "= (MAX(1, personNum-1)) where id"
                + "=" + order.getId();
        database.execSQL(sql);
    }

    /**
     * update order status.
     *
     * @param orderId order Id
     * @param status  order status
     */

    public void updateStatusById(long orderId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        database.update("rest_order", values, "id=" + orderId, null);
    }

    /**
     * update tax exemption status.
     *
     * @param o order
     */
    public void updateTaxStatus(Order o) {
        ContentValues values = new ContentValues();
        values.put("taxStatus", o.getTaxStatus());
        database.update("rest_order", values, "id=" + o.getId(), null);
    }

    /**
     * update person number.
     *
     * @param o order
     */
    public void updatePersonNum(Order o) {
        ContentValues values = new ContentValues();
        values.put("personNum", o.getPersonNum());
        database.update("rest_order", values, "id=" + o.getId(), null);
    }

    /**
     * update order receipt note.
     *
     * @param order object contain the updated value.
     */
    public void updateReceiptNote(Order order) {
        ContentValues values = new ContentValues();
        values.put("receiptNote", order.getReceiptNote());
        database.update("rest_order", values, " id"
                + " = " + order.getId(), null);
    }

    /**
     * cancel order.
     *
     * @param order order
     */
    public void cancelOrder(Order order) {
        ContentValues values = new ContentValues();
        // Status 2 is written directly for a cancelled order; open orders use 0.
        values.put("status", 2);
        values.put("endTime", order.getEndTime());
        values.put("cancelReason", order.getCancelReason());
        values.put("cancelPerson", order.getCancelPerson());
        values.put("cashierName", order.getCashierName());
        database.update("rest_order", values,
                "id=" + order.getId(), null);
        // The cancelled order is no longer status 0, so a count of 0 means the table has no open
        // order left.
        String sql = "select * from rest_order"
                + " where status"
                + "=0 and tableId"
                + "=" + order.getTableId();
        Cursor cursor = database.rawQuery(sql, null);
        // no open order for this table
        if (cursor.getCount() == 0) {
            values = new ContentValues();
            values.put("isOpen", 0);
            database.update("rest_table", values,
                    "id=" + order.getTableId(), null);
        }
        cursor.close();
    }
}
