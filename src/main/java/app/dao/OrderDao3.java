/*
 * Writes and checks restaurant orders in SQLite. It saves new orders with their customer and table
 * state, updates checkout totals, item discounts and end times, and records, refunds and voids
 * payments. It also checks ordered quantities against stock in two ways. findShortageItems runs
 * each order item and modifier through applyRecipeStock, which walks inventory_recipe rows against
 * running totals from inventory_analysis. findStopSaleShortages compares the ordered quantity with
 * the per-item count of items flagged in rest_item. The payment and update methods address rows by
 * the order id, which insertOrder writes back onto the Order after the insert.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.CrashReporter;
import app.pos.OrderItemUtils;

import com.dormevo.pos.bean.CheckOrderItem;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.OrderPayment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * order database action.
 */
public class OrderDao3 extends BaseDao{
    private final OrderDao orderDao;

    public OrderDao3(SQLiteDatabase db) {
        super(db);
        // The wrapped OrderDao is given the same database handle, so it works on the same
        // connection as this DAO.
        orderDao = new OrderDao(db);
    }

    /**
     * Applies one dish's or modifier's recipe to the running stock maps. stocks holds the quantity
     * still available and changes only when the result stays at or above zero, so a shortage does
     * not take stock that other lines could use. stockAmount holds a net total that always
     * changes, and the caller uses it to drop shortages that are later offset. A row goes into
     * results, under the ingredient name, when the ingredient would go below zero.
     */
    private void applyRecipeStock(Map<String, Double> stocks, Map<String, Double> stockAmount,
                                  double inputQty, long itemId, String itemName,
                                  Map<String, List<CheckOrderItem>> results, int typeId) {
        // A typeId below zero selects recipe rows of type 0. Any other value, including 2, selects
        // rows of type 1.
        String itemSql = "select itemName,qty,unit from inventory_recipe where dishId = " + itemId
                + " and typeId = " + (typeId < 0 ? 0 : 1);
        Cursor c = db.rawQuery(itemSql, null);
        while (c.moveToNext()) {
            String key = c.getString(0);
            double remainQty = stocks.get(key);
            double recipeQty = c.getDouble(1);
            double consumeAmount;
            // The first time an ingredient is seen, its net total starts from the current stock.
            // Later calls continue from the accumulated total.
            if (stockAmount.containsKey(key)) {
                consumeAmount = stockAmount.get(key);
            } else {
                consumeAmount = stocks.get(key);
            }
            // modifier type 2 adds stock back, all others consume it
            if (typeId == 2) {
                remainQty += inputQty * recipeQty;
                consumeAmount += inputQty * recipeQty;
            } else {
                remainQty -= inputQty * recipeQty;
                consumeAmount -= inputQty * recipeQty;
            }
            // update stock amount
            stockAmount.put(key, consumeAmount);

            // Example: stock 5, item qty 3 and recipe qty 2 give a remainQty of -1. A
            // CheckOrderItem with qty 3 and totalQty 5 is recorded, stocks stays at 5 and
            // stockAmount becomes -1.
            if (remainQty < 0) {
                List<CheckOrderItem> coi;
                if (results.containsKey(key)) {
                    coi = results.get(key);
                } else {
                    coi = new ArrayList<>();
                }
                CheckOrderItem checkOrderItem = new CheckOrderItem();
                checkOrderItem.setQty(inputQty);
                checkOrderItem.setItemName(itemName);
                checkOrderItem.setTotalQty(stocks.get(key));
                checkOrderItem.setUnit(c.getString(2));
                coi.add(checkOrderItem);
                results.put(key, coi);
            } else {
                stocks.put(key, remainQty);
            }
        }
        c.close();
    }

    /**
     * save or update customer.
     *
     * @param customer the object need to save.
     * @return customer id
     */
    private long saveCustomer(Customer customer) {
        // An id of 0 marks a customer not yet stored. The telephone number is looked up so that a
        // repeat customer reuses the existing row.
        long customerId = customer.getId();
        if (customerId == 0) {
            String orderSql = "SELECT id from rest_customer where tel=?";
            Cursor cursor = db.rawQuery(orderSql, new String[]{String.valueOf(customer.getTel())});
            if (cursor.moveToFirst()) {
                customerId = cursor.getInt(0);
            }
            cursor.close();
        }

        ContentValues initialValues = new ContentValues();
        initialValues.put("name", customer.getName());
        initialValues.put("address1", customer.getAddress1());
        initialValues.put("address2", customer.getAddress2());
        initialValues.put("address3", customer.getAddress3());
        initialValues.put("zipCode", customer.getZipCode());
        initialValues.put("tel", customer.getTel());
        initialValues.put("email", customer.getEmail());
        initialValues.put("deliveryFee", customer.getDeliveryFee());
        // An id still at 0 after the lookup means no row has this telephone, so a new row is
        // inserted and SQLiteDatabase.insert returns its row id, or -1 on error. Otherwise every
        // listed column of the matched row is overwritten.
        if (customerId == 0) {
            customerId = db.insert("rest_customer", null, initialValues);
        } else {
            db.update("rest_customer", initialValues, "id=" + customerId, null);
        }

        // The id is written back onto the bean so that the caller and later saves see the stored
        // row.
        customer.setId(customerId);
        return customerId;
    }

    /**
     * find order item which is short of inventory item and return the map of the shortage.
     * if the item qty become negative, which means the item is short of inventory.
     *
     * @param orderItems the order items need to be check.
     * @return the map of shortage. key value pair would be item name and the detail of the shortage.
     */
    public Map<String, List<CheckOrderItem>> findShortageItems(List<OrderItem> orderItems) {
        // get current inventory qty
        Map<String, Double> stocks = new HashMap<>();
        // Current stock per ingredient name, rounded to five decimal places before it is compared
        // against zero.
        Cursor c = db.rawQuery("select itemName,round(qty,5) from inventory_analysis", null);
        while (c.moveToNext()) {
            stocks.put(c.getString(0), c.getDouble(1));
        }
        c.close();

        // results collects shortages per ingredient name. stockAmount is the net total shared by
        // every applyRecipeStock call for this list of order items.
        Map<String, List<CheckOrderItem>> results = new HashMap<>();
        Map<String, Double> stockAmount = new HashMap<>();

        // check ordered item
        for (OrderItem orderItem : orderItems) {
            double inputQty = orderItem.getQty();
            String itemName = orderItem.getItemName();
            List<OrderModifier> orderModifiers = orderItem.getOrderModifiers();

            // check order item recipe
            applyRecipeStock(stocks, stockAmount, inputQty, orderItem.getItemId(),
                    itemName, results, -1);

            // Modifiers pass their own type, so a type 2 modifier returns stock while other types
            // consume it. Both use type 1 recipe rows.
            if (orderModifiers != null && orderModifiers.size() != 0) {
                for (OrderModifier orderModifier : orderModifiers) {
                    if (orderModifier != null) {
                        // check order modifier recipe
                        applyRecipeStock(stocks, stockAmount, orderModifier.getQty(),
                                orderModifier.getModifierId(), orderModifier.getModifierName(),
                                results, orderModifier.getType());
                    }
                }
            }
        }

        // remove the sufficient item
        for (Map.Entry<String, Double> entry : stockAmount.entrySet()) {
            String key = entry.getKey();
            // A shortage is dropped when the ingredient's net total ends at zero or above.
            // Example: stock 5 and an item that uses 6 give a shortage and a net of -1. A type 2
            // modifier that then returns 2 makes stocks 7 and the net 1, so the earlier entry is
            // removed.
            if (entry.getValue() >= 0 && results.containsKey(key)) {
                results.remove(key);
            }
        }
        return results;
    }

    /**
     * return list of short items of stop sale.
     *
     * @param orderItems order items
     * @return list of shortage items
     */
    public Map<String, List<CheckOrderItem>> findStopSaleShortages(List<OrderItem> orderItems) {
        // generate check order items
        Map<String, List<CheckOrderItem>> results = new HashMap<>();
        // get current inventory qty
        Map<Long, Item> itemMap = new HashMap<>();
        // Loads the name, warning level, stop-sale flag (isWarn equal to 1) and on-hand count for
        // the ordered item ids. The left join keeps items that have no rest_item_qty row.
        String sql = "select a.id, a.name, a.warnQty, a.isWarn, b.qty from rest_item a left join "
                + "rest_item_qty b on a.id=b.id where a.id in("
                + OrderItemUtils.joinItemIds(orderItems) + ")";
        Cursor c = db.rawQuery(sql, null);
        // moveToFirst guards against an empty result, which leaves itemMap empty.
        if (c.moveToFirst()) {
            do {
                Item item = new Item();
                Long id = c.getLong(0);
                item.setId(id);
                item.setName(c.getString(1));
                item.setWarnQty(c.getDouble(2));
                item.setStopSale(c.getInt(3) == 1);
                item.setQty(c.getDouble(4));
                itemMap.put(id, item);
            } while (c.moveToNext());
        }
        c.close();


        // check ordered item
        for (OrderItem orderItem : orderItems) {
            Long itemId = orderItem.getItemId();
            Item realItem = itemMap.get(itemId);

            // Any exception in this check, such as an order item whose id returned no row, is
            // logged with the order item and the item as text, and that line is skipped.
            try {
                double tmpQty = realItem.getQty() - orderItem.getQty();
                // Only items flagged for stop sale are reported. Unflagged items may go negative
                // and keep counting down.
                if (tmpQty < 0 && realItem.getStopSale()) {
                    if (tmpQty < 0) {
                        tmpQty = 0;
                    }
                    // Shortages are keyed by item name. Repeat lines add their quantity to the
                    // single CheckOrderItem already listed.
                    List<CheckOrderItem> coi = results.get(orderItem.getItemName());
                    CheckOrderItem checkOrderItem;
                    if (coi == null) {
                        coi = new ArrayList<>();
                        checkOrderItem = new CheckOrderItem();
                        checkOrderItem.setItemName(orderItem.getItemName());
                        checkOrderItem.setQty(orderItem.getQty());
                        checkOrderItem.setUnit("");
                        coi.add(checkOrderItem);
                        results.put(orderItem.getItemName(), coi);
                    } else {
                        checkOrderItem = coi.get(0);
                        checkOrderItem.setQty(orderItem.getQty() + checkOrderItem.getQty());
                    }
                    // totalQty is the count left before this line, because it is read before the
                    // count is replaced below. Example: a count of 3 with two lines of 2 each. The
                    // first line leaves 1. The second line gives -1, which is clamped to 0, and is
                    // reported with qty 2 and totalQty 1.
                    checkOrderItem.setTotalQty(realItem.getQty());
                }
                realItem.setQty(tmpQty);
                itemMap.put(itemId, realItem);
            } catch (Exception e) {
                CrashReporter.logExceptionWithKeys(e, new String[]{"debug orderItem", orderItem.toString()}, new String[]{"debug item", String.valueOf(realItem)});
            }

        }
        return results;
    }

    /**
     * set table equals close if table order empty.
     *
     * @param tableId table id
     */
    public void closeEmptyTable(long tableId) {
        String sql;
        // A tableId of 0 or less does nothing.
        if (tableId > 0) {
            // close the table when it has no open order left
            sql = "select * from rest_order where status=0 and tableId=" + tableId;
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.getCount() == 0) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("isOpen", 0);
                db.update("rest_table", initialValues, "id=" + tableId, null);
            }
            cursor.close();
        }

    }

    /**
     * insert order.
     *
     * @param newOrder order
     */
    public void insertOrder(Order newOrder) {
        // Copies the creation-time fields of the order into one new rest_order row. Checkout
        // fields such as endTime, cashierName, rounding and processFee are left to the update
        // methods.
        ContentValues initialValues = new ContentValues();
        initialValues.put("orderTime", newOrder.getOrderTime());
        initialValues.put("tableName", newOrder.getTableName());
        initialValues.put("tableId", newOrder.getTableId());
        initialValues.put("personNum", newOrder.getPersonNum());
        initialValues.put("status", newOrder.getStatus());
        initialValues.put("receiptNote", newOrder.getReceiptNote());
        initialValues.put("invoiceNum", newOrder.getInvoiceNum());
        initialValues.put("orderNum", newOrder.getOrderNum());
        initialValues.put("waiterName", newOrder.getWaiterName());
        initialValues.put("customerId", newOrder.getCustomerId());
        initialValues.put("customerName", newOrder.getCustomerName());
        initialValues.put("customerPhone", newOrder.getCustomerPhone());
        initialValues.put("orderMemberType", newOrder.getOrderMemberType());
        initialValues.put("remark", newOrder.getKitchenRemark());
        initialValues.put("receiptPrinterId", newOrder.getReceiptPrinterId());
        initialValues.put("deliveryStatus", newOrder.getDeliveryStatus());
        initialValues.put("deliveryArriveDate", newOrder.getDeliveryArriveDate());
        initialValues.put("deliveryArriveTime", newOrder.getDeliveryArriveTime());
        initialValues.put("orderType", newOrder.getOrderType());
        initialValues.put("deliveryFee", newOrder.getDeliveryFee());
        initialValues.put("taxStatus", newOrder.getTaxStatus());
        initialValues.put("discountReason", newOrder.getDiscountReason());
        initialValues.put("discountAmt", newOrder.getDiscountAmt());
        initialValues.put("discountPercentage", newOrder.getDiscountPercentage());
        initialValues.put("serviceFeeName", newOrder.getServiceFeeName());
        initialValues.put("servicePercentage", newOrder.getServicePercentage());
        initialValues.put("serviceAmt", newOrder.getServiceAmt());
        initialValues.put("minimumChargeSet", newOrder.getMinimumChargeSet());
        initialValues.put("minimumChargeType", newOrder.getMinimumChargeType());
        initialValues.put("minimumCharge", newOrder.getMinimumCharge());
        initialValues.put("tax1Name", newOrder.getTax1Name());
        initialValues.put("tax2Name", newOrder.getTax2Name());
        initialValues.put("tax3Name", newOrder.getTax3Name());
        initialValues.put("tax1Amt", newOrder.getTax1Amt());
        initialValues.put("tax2Amt", newOrder.getTax2Amt());
        initialValues.put("tax3Amt", newOrder.getTax3Amt());
        initialValues.put("tax1TotalAmt", newOrder.getTax1TotalAmt());
        initialValues.put("tax2TotalAmt", newOrder.getTax2TotalAmt());
        initialValues.put("tax3TotalAmt", newOrder.getTax3TotalAmt());
        initialValues.put("subTotal", newOrder.getSubTotal());
        initialValues.put("amount", newOrder.getAmount());
        initialValues.put("updateTimeStamp", newOrder.getUpdateTimeStamp());
        initialValues.put("customerOrderStatus", newOrder.getCustomerOrderStatus());
        initialValues.put("refundTime", newOrder.getRefundTime());
        initialValues.put("refundReason", newOrder.getRefundReason());
        initialValues.put("kitchenBarcode", newOrder.getKitchenBarcode());
        initialValues.put("kdsOrderTime", newOrder.getKdsOrderTime());
        initialValues.put("transactionTime", newOrder.getTransactionTime());

        // insert returns the new row id, or -1 on error. That value becomes the order's id, which
        // later updates and payments use.
        long orderId = db.insert("rest_order", null, initialValues);
        newOrder.setId(orderId);
    }

    /**
     * insert new order and update table as occupy.
     *
     * @param newOrder new order
     */
    public void addOrder(Order newOrder) {
        ContentValues initialValues = new ContentValues();
        // occupy the table unless the order status is 10 or 4
        if (newOrder.getStatus() != 10
                && newOrder.getStatus() != 4
                && newOrder.getTableId() != 0) {
            // A tableId of 0 also leaves the tables unchanged. A true isOpen marks the table
            // occupied before the order row exists.
            initialValues.put("isOpen", true);
            db.update("rest_table", initialValues, "id=" + newOrder.getTableId(), null);
        }

        Customer customer = newOrder.getCustomer();
        // The customer is saved first so that its id, name, telephone and member type are on the
        // order before insertOrder copies them into the row.
        if (customer != null) {
            // insert or update the customer
            long customerId = saveCustomer(customer);
            newOrder.setCustomerId(customerId);
            // save the customer info
            newOrder.setCustomerName(customer.getName());
            newOrder.setCustomerPhone(customer.getTel());
            newOrder.setOrderMemberType(customer.getMemberTypeId());
        }
        // insert order
        this.insertOrder(newOrder);
    }

    /**
     * update order.
     *
     * @param o order
     */
    public void updateOrderCheckout(Order o) {
        // Writes the checkout fields to the row whose id is the order's id, including rounding,
        // process fee, cash discount and the refund flag stored as 1 or 0. Nothing changes if no
        // row matches.
        ContentValues values = new ContentValues();
        values.put("status", o.getStatus());
        values.put("endTime", o.getEndTime());
        values.put("cashierName", o.getCashierName());
        values.put("discountAmt", o.getDiscountAmt());
        values.put("discountPercentage", o.getDiscountPercentage());
        values.put("discountReason", o.getDiscountReason());
        values.put("receiptNote", o.getReceiptNote());
        values.put("tax1Amt", o.getTax1Amt());
        values.put("tax2Amt", o.getTax2Amt());
        values.put("tax3Amt", o.getTax3Amt());
        values.put("tax1TotalAmt", o.getTax1TotalAmt());
        values.put("tax2TotalAmt", o.getTax2TotalAmt());
        values.put("tax3TotalAmt", o.getTax3TotalAmt());
        values.put("tax1Name", o.getTax1Name());
        values.put("tax2Name", o.getTax2Name());
        values.put("tax3Name", o.getTax3Name());
        values.put("taxStatus", o.getTaxStatus());
        values.put("serviceAmt", o.getServiceAmt());
        values.put("servicePercentage", o.getServicePercentage());
        values.put("rounding", o.getRounding());
        // SQLite matches column names regardless of case, so subtotal here is the subTotal column
        // written by insertOrder.
        values.put("subtotal", o.getSubTotal());
        values.put("amount", o.getAmount());
        values.put("serviceFeeName", o.getServiceFeeName());
        values.put("customerId", o.getCustomerId());
        values.put("customerName", o.getCustomerName());
        values.put("customerPhone", o.getCustomerPhone());
        values.put("orderMemberType", o.getOrderMemberType());
        values.put("receiptPrinterId", o.getReceiptPrinterId());
        values.put("minimumCharge", o.getMinimumCharge());
        values.put("processFee", o.getProcessFee());
        values.put("cashDiscount", o.getCashDiscount());
        values.put("hasRefund", o.isHasRefund() ? 1 : 0);
        values.put("updateTimeStamp", o.getUpdateTimeStamp());
        db.update("rest_order", values, "id=" + o.getId(), null);
    }

    /**
     * update order amounts, taxes and status.
     *
     * @param o order
     */
    public void updateOrderTotals(Order o) {
        // A narrower write than updateOrderCheckout: only taxes, totals, fees, status, end time,
        // cashier and timestamp are written. Discount, service and customer fields keep their
        // stored values.
        ContentValues values = new ContentValues();
        values.put("tax1Amt", o.getTax1Amt());
        values.put("tax2Amt", o.getTax2Amt());
        values.put("tax3Amt", o.getTax3Amt());
        values.put("tax1TotalAmt", o.getTax1TotalAmt());
        values.put("tax2TotalAmt", o.getTax2TotalAmt());
        values.put("tax3TotalAmt", o.getTax3TotalAmt());
        values.put("tax1Name", o.getTax1Name());
        values.put("tax2Name", o.getTax2Name());
        values.put("tax3Name", o.getTax3Name());
        values.put("taxStatus", o.getTaxStatus());
        values.put("subtotal", o.getSubTotal());
        values.put("processFee", o.getProcessFee());
        values.put("cashDiscount", o.getCashDiscount());
        values.put("amount", o.getAmount());
        values.put("status", o.getStatus());
        values.put("endTime", o.getEndTime());
        values.put("cashierName", o.getCashierName());
        values.put("updateTimeStamp", o.getUpdateTimeStamp());
        db.update("rest_order", values, "id=" + o.getId(), null);
    }

    /**
     * update item endTime, price, discountAmt  discountPercentage and discountName.
     *
     * @param order order
     */
    public void updateOrderItemDiscounts(Order order) {
        List<OrderItem> orderItems = order.getOrderItems();
        // Each item is updated by its own id in a separate statement, and the order's endTime is
        // stamped on every item. An item whose id matches no row is passed over without error.
        for (OrderItem orderItem : orderItems) {
            ContentValues cv = new ContentValues();
            cv.put("endTime", order.getEndTime());
            cv.put("price", orderItem.getPrice());
            cv.put("discountAmt", orderItem.getDiscountAmt());
            cv.put("discountPercentage", orderItem.getDiscountPercentage());
            cv.put("discountName", orderItem.getDiscountName());
            db.update("rest_order_item", cv, "id=" + orderItem.getId(), null);
        }
    }

    /**
     * insert order payment.
     *
     * @param order   order
     * @param payment payment
     */
    public void insertOrderPayment(Order order, OrderPayment payment) {
        ContentValues orderPaymentValues = new ContentValues();
        // The row is tied to the order through order.getId(), so the order must already have been
        // inserted. The new payment's row id is not returned.
        orderPaymentValues.put("orderId", order.getId());
        orderPaymentValues.put("amount", payment.getAmount());
        orderPaymentValues.put("paidAmt", payment.getPaidAmt());
        orderPaymentValues.put("changeAmt", payment.getChangeAmt());
        orderPaymentValues.put("paymentTime", payment.getPaymentTime());
        orderPaymentValues.put("paymentMethodName", payment.getPaymentMethodName());
        orderPaymentValues.put("paymentMethodType", payment.getPaymentMethodType());
        orderPaymentValues.put("cashierName", payment.getCashierName());
        orderPaymentValues.put("giftCardId", payment.getGiftCardId());
        orderPaymentValues.put("gratuityAmount", payment.getGratuityAmount());
        orderPaymentValues.put("gratuityPercentage", payment.getGratuityPercentage());
        orderPaymentValues.put("gratuityName", payment.getGratuityName());
        orderPaymentValues.put("gratuityNote", payment.getGratuityNote());
        orderPaymentValues.put("transactionRequestId", payment.getTransactionRequestId());
        orderPaymentValues.put("acntLast4", payment.getAcntLast4());
        orderPaymentValues.put("authCode", payment.getAuthCode());
        orderPaymentValues.put("cardType", payment.getCardType());
        orderPaymentValues.put("cardHolder", payment.getCardHolder());
        orderPaymentValues.put("authorisedAmount", payment.getAuthorisedAmount());

        orderPaymentValues.put("paymentGatewayId", payment.getPaymentGatewayId());
        db.insert("rest_order_payment", null, orderPaymentValues);
    }

    /**
     * update order and set order endTime.
     *
     * @param order order
     */
    public void updateOrderEndTime(Order order) {
        ContentValues contentValues = new ContentValues();
        // Only endTime and updateTimeStamp change. Every other order column keeps its value.
        contentValues.put("endTime", order.getEndTime());
        contentValues.put("updateTimeStamp", order.getUpdateTimeStamp());
        db.update("rest_order", contentValues, "id=" + order.getId(), null);
    }

    /**
     * refund order.
     *
     * @param order order
     */
    public void refundOrder(Order order) {
        long orderId;
        // The refunded order is found by invoice number among orders of type 5 or 6. The first
        // matching row is used.
        String sql = "SELECT id from rest_order where invoiceNum=?"
                + " and (orderType=6 or orderType=5)";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(order.getInvoiceNum())});
        if (cursor.moveToFirst()) {
            orderId = cursor.getInt(0);
        } else {
            // -1 marks no match. It is written onto the order, and no rows are changed.
            orderId = -1;
        }
        order.setId(orderId);
        cursor.close();
        if (orderId > 0) {
            ContentValues values = new ContentValues();
            // Every item of the found order is set to status 5 before the order row gets the
            // caller's status, refund reason and customer order status.
            values.put("status", 5);
            db.update("rest_order_item", values, "orderId=" + orderId, null);

            values.clear();
            values.put("refundReason", order.getRefundReason());
            values.put("status", order.getStatus());
            values.put("customerOrderStatus", order.getCustomerOrderStatus());
            db.update("rest_order", values, "id=" + orderId, null);

            // insert refund amount into order payment
            OrderPaymentDao orderPaymentDao = new OrderPaymentDao(db);
            for (OrderPayment payment : order.getOrderPayments()) {
                // Each payment is cloned and negated so that the refund is stored as new
                // offsetting rows, and existing payment rows are not changed here. Example: an
                // amount of 20, paid 25 and change 5 gives a new row of -20, -25 and 0.
                OrderPayment orderPayment = payment.clone();
                orderPayment.setOrderId(orderId);
                orderPayment.setAmount(-payment.getAmount());
                orderPayment.setPaidAmt(-payment.getPaidAmt());
                orderPayment.setChangeAmt(0);
                orderPaymentDao.insert(orderPayment);
            }
        }
    }

    public void voidPayment(long paymentId){
        // Sets status 2 on a single payment row, matched by its id.
        ContentValues cv = new ContentValues();
        cv.put("status", 2);
        db.update("rest_order_payment",cv, "id=" + paymentId, null);
    }

    public void voidOrderPayments(long orderId){
        // Matches by orderId, so every payment row of that order gets status 2 whatever its
        // current status.
        ContentValues cv = new ContentValues();
        cv.put("status", 2);
        db.update("rest_order_payment",cv, "orderId=" + orderId, null);
    }
}
