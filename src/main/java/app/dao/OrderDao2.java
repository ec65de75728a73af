/*
 * Reads, filters, updates and deletes orders in the rest_order table through the SQLiteDatabase
 * given to the constructor, and also writes to related tables: order items, modifiers, payments,
 * split bills, tables, customers, the member reward log and gift card logs. Full rows are turned
 * into Order objects by readOrder, which relies on the position of every name in ORDER_COLUMNS.
 * Several report and delivery queries build their own select lists and read only those columns by
 * position. queryOrdersWithDetails also fills in each order's payments, items and customer through
 * helper DAOs that share the same database. Filters are built by concatenating SQL text: date
 * bounds are passed as selection arguments, and free-text values are quoted after doubling any
 * single quotes.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.pos.bean.MemberGift;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.RefundOrder;

import app.core.DateUtil;
import app.pos.MoneyMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The database interface of Order.
 */
public class OrderDao2 extends BaseDao {

    /**
     * Column list for every query that hands its cursor to readOrder. readOrder reads by index, so
     * the position of each name here must match the getter index used there. Inserting, removing
     * or reordering a name means changing readOrder in the same way, or fields would silently take
     * the wrong column's value.
     */
    private static final String[] ORDER_COLUMNS = {
            "id",
            "orderTime",
            "endTime",
            "tableId",
            "tableName",
            "personNum",
            "status",
            "cancelReason",
            "subTotal",
            "discountAmt",
            "serviceAmt",
            "tax1Amt",
            "tax2Amt",
            "tax3Amt",
            "tax1Name",
            "tax2Name",
            "tax3Name",
            "amount",
            "invoiceNum",
            "receiptNote",
            "discountReason",
            "splitType",
            "cashierName",
            "customerId",
            "customerName",
            "remark",
            "rounding",
            "serviceFeeName",
            "printReceipt",
            "receiptPrinterId",
            "waiterName",
            "orderNum",
            "deliveryFee",
            "deliveryArriveDate",
            "deliveryArriveTime",
            "servicePercentage",
            "discountPercentage",
            "taxStatus",
            "refundReason",
            "minimumChargeType",
            "minimumChargeSet",
            "orderType",
            "kitchenBarcode",
            "customerOrderStatus",
            "minimumCharge",
            "hasRefund",
            "updateTimeStamp",
            "processFee",
            "cashDiscount",
            "openOrderStatus",
            "hasHoldItem",
            "hasAllItemCooked",
            "hasAllItemServed",
            "hasCookedItem",
            "hasFiredItem",
            "hasVoidItem",
            "kdsOrderTime",
            "remark",
            "tax1TotalAmt",
            "tax2TotalAmt",
            "tax3TotalAmt",
            "transactionTime",
            "cancelPerson"
    };

    /**
     * The three helper DAOs are built once in the constructor over the same database.
     * queryOrdersWithDetails calls all three for each row, and getOpenCustomerOrders uses only the
     * item DAO.
     */
    private final OrderPaymentDao paymentDao;
    private final OrderItemDao orderItemDao;
    private final CustomerDao customerDao;

    /**
     * Passes the database to BaseDao, which exposes it as the database field used by every query
     * here, and then creates the helper DAOs on that same handle.
     */
    public OrderDao2(SQLiteDatabase database) {
        super(database);
        paymentDao = new OrderPaymentDao(database);
        orderItemDao = new OrderItemDao(database);
        customerDao = new CustomerDao(database);
    }

    /**
     * Returns true only when a row exists with this id and exactly this updateTimeStamp string. It
     * is false both when the row is gone and when its stored timestamp differs.
     */
    private boolean existsWithTimeStamp(long orderId, String updateTimeStamp) {
        String sql = "select id from rest_order where id=" + orderId
                + " and updateTimeStamp=?";
        // The timestamp goes in as a bound argument, so it is compared as a value whatever
        // characters it holds. The id is concatenated because it is a long.
        Cursor cursor = database.rawQuery(sql, new String[]{updateTimeStamp});
        boolean matched = cursor.moveToFirst();
        cursor.close();
        return matched;
    }

    /**
     * Maps the current cursor row into a new Order by column index, following ORDER_COLUMNS. The
     * cursor must already be positioned on a row, and this method does not move it or close it.
     */
    private Order readOrder(Cursor cursor) {
        Order order = new Order();
        order.setId(cursor.getLong(0));
        order.setOrderTime(cursor.getString(1));
        order.setEndTime(cursor.getString(2));
        order.setTableId(cursor.getInt(3));
        order.setTableName(cursor.getString(4));
        order.setPersonNum(cursor.getInt(5));
        order.setStatus(cursor.getInt(6));
        order.setCancelReason(cursor.getString(7));
        order.setSubTotal(cursor.getDouble(8));
        order.setDiscountAmt(cursor.getDouble(9));
        order.setServiceAmt(cursor.getDouble(10));
        order.setTax1Amt(cursor.getDouble(11));
        order.setTax2Amt(cursor.getDouble(12));
        order.setTax3Amt(cursor.getDouble(13));
        order.setTax1Name(cursor.getString(14));
        order.setTax2Name(cursor.getString(15));
        order.setTax3Name(cursor.getString(16));
        order.setAmount(cursor.getDouble(17));
        order.setInvoiceNum(cursor.getString(18));
        order.setReceiptNote(cursor.getString(19));
        order.setDiscountReason(cursor.getString(20));
        order.setSplitType(cursor.getShort(21));
        order.setCashierName(cursor.getString(22));
        order.setCustomerId(cursor.getLong(23));
        order.setCustomerName(cursor.getString(24));
        order.setKitchenRemark(cursor.getString(25));
        order.setRounding(cursor.getDouble(26));
        order.setServiceFeeName(cursor.getString(27));
        // Integer flags become booleans by comparing with 1. A stored 1 gives true, while 0, 2 or
        // a NULL column (getInt returns 0) all give false. The other flag columns below follow the
        // same rule.
        order.setPrintReceipt(cursor.getInt(28) == 1);
        order.setReceiptPrinterId(cursor.getInt(29));
        order.setWaiterName(cursor.getString(30));
        order.setOrderNum(cursor.getString(31));
        order.setDeliveryFee(cursor.getDouble(32));
        order.setDeliveryArriveDate(cursor.getString(33));
        order.setDeliveryArriveTime(cursor.getString(34));
        order.setServicePercentage(cursor.getDouble(35));
        order.setDiscountPercentage(cursor.getDouble(36));
        order.setTaxStatus(cursor.getInt(37));
        order.setRefundReason(cursor.getString(38));
        order.setMinimumChargeType(cursor.getInt(39));
        order.setMinimumChargeSet(cursor.getDouble(40));
        order.setOrderType(cursor.getInt(41));
        order.setKitchenBarcode(cursor.getString(42));
        order.setCustomerOrderStatus(cursor.getInt(43));
        order.setMinimumCharge(cursor.getDouble(44));
        order.setHasRefund(cursor.getInt(45) == 1);
        order.setUpdateTimeStamp(cursor.getString(46));
        order.setProcessFee(cursor.getDouble(47));
        order.setCashDiscount(cursor.getDouble(48));
        order.setOpenOrderStatus(cursor.getInt(49));
        order.setHasHoldItem(cursor.getInt(50) == 1);
        order.setHasAllItemCooked(cursor.getInt(51) == 1);
        order.setHasAllItemServed(cursor.getInt(52) == 1);
        order.setHasCookedItem(cursor.getInt(53) == 1);
        order.setHasFiredItem(cursor.getInt(54) == 1);
        order.setHasVoidItem(cursor.getInt(55) == 1);
        order.setKdsOrderTime(cursor.getString(56));
        order.setRemark(cursor.getString(57));
        order.setTax1TotalAmt(cursor.getDouble(58));
        order.setTax2TotalAmt(cursor.getDouble(59));
        order.setTax3TotalAmt(cursor.getDouble(60));
        order.setTransactionTime(cursor.getString(61));
        order.setCancelPerson(cursor.getString(62));
        return order;
    }

    /**
     * Convenience form for where-clauses that need no bound arguments, such as getHeldOrders.
     */
    private List<Order> queryOrdersWithDetails(String whereClause) {
        return queryOrdersWithDetails(whereClause, null);
    }

    /**
     * Runs one query over rest_order with the caller's where-clause and builds fully populated
     * orders, newest orderTime first. It reads its own column list, not ORDER_COLUMNS, so its
     * indices differ from readOrder. Fields such as hasRefund or updateTimeStamp are not read here
     * and keep the Order defaults.
     */
    private List<Order> queryOrdersWithDetails(String whereClause, String[] selectionArgs) {
        List<Order> orders = new ArrayList<>();
        // whereClause is appended directly after "from rest_order" with no separator. It must
        // therefore begin with a space and the word where, as every caller's text does, or be
        // empty to select all rows.
        String sql = "select id, orderTime, endTime, tableId, tableName, personNum, status, "
                + "cancelReason, subTotal, discountAmt,"
                + "serviceAmt, tax1Amt, tax2Amt, tax3Amt, tax1Name, tax2Name,"
                + "tax3Name, amount, invoiceNum, receiptNote,"
                + "discountReason, splitType , cashierName, customerId, customerName,"
                + "remark,rounding,serviceFeeName,printReceipt, "
                + "receiptPrinterId, refundReason, deliveryFee, waiterName ,orderNum, "
                + "minimumCharge,taxStatus, discountPercentage , servicePercentage, "
                + "orderType, minimumChargeType,minimumChargeSet, customerOrderStatus, "
                + "deliveryStatus, deliveryArriveDate, deliveryArriveTime, refundTime,"
                + "kitchenBarcode from rest_order"
                + whereClause
                + " order by orderTime desc";
        // selectionArgs fills the ? placeholders in whereClause in order. Callers with date ranges
        // pass exactly two values.
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        Order order;
        if (cursor.moveToFirst()) {
            do {
                order = new Order();
                order.setId(cursor.getLong(0));
                order.setOrderTime(cursor.getString(1));
                order.setEndTime(cursor.getString(2));
                order.setTableId(cursor.getInt(3));
                order.setTableName(cursor.getString(4));
                order.setPersonNum(cursor.getInt(5));
                order.setStatus(cursor.getInt(6));
                order.setCancelReason(cursor.getString(7));
                order.setSubTotal(cursor.getDouble(8));
                order.setDiscountAmt(cursor.getDouble(9));
                order.setServiceAmt(cursor.getDouble(10));
                order.setTax1Amt(cursor.getDouble(11));
                order.setTax2Amt(cursor.getDouble(12));
                order.setTax3Amt(cursor.getDouble(13));
                order.setTax1Name(cursor.getString(14));
                order.setTax2Name(cursor.getString(15));
                order.setTax3Name(cursor.getString(16));
                order.setAmount(cursor.getDouble(17));
                order.setInvoiceNum(cursor.getString(18));
                order.setReceiptNote(cursor.getString(19));
                order.setDiscountReason(cursor.getString(20));
                order.setSplitType(cursor.getShort(21));
                order.setCashierName(cursor.getString(22));
                order.setCustomerId(cursor.getLong(23));
                order.setCustomerName(cursor.getString(24));
                order.setKitchenRemark(cursor.getString(25));
                order.setRounding(cursor.getDouble(26));
                order.setServiceFeeName(cursor.getString(27));
                order.setPrintReceipt(cursor.getInt(28) == 1);
                order.setReceiptPrinterId(cursor.getInt(29));
                order.setRefundReason(cursor.getString(30));
                order.setDeliveryFee(cursor.getDouble(31));
                order.setWaiterName(cursor.getString(32));
                order.setOrderNum(cursor.getString(33));
                order.setMinimumCharge(cursor.getDouble(34));
                order.setTaxStatus(cursor.getInt(35));
                order.setDiscountPercentage(cursor.getDouble(36));
                order.setServicePercentage(cursor.getDouble(37));
                order.setOrderType(cursor.getInt(38));
                order.setMinimumChargeType(cursor.getInt(39));
                order.setMinimumChargeSet(cursor.getDouble(40));
                order.setCustomerOrderStatus(cursor.getInt(41));
                order.setDeliveryStatus(cursor.getInt(42));
                order.setDeliveryArriveDate(cursor.getString(43));
                order.setDeliveryArriveTime(cursor.getString(44));
                order.setRefundTime(cursor.getString(45));
                order.setKitchenBarcode(cursor.getString(46));

                // Each returned row causes three more lookups: active payments, items and the
                // customer by customerId. A result of N orders therefore costs 3N extra queries.
                // An order with customerId 0 still makes the customer call, and that call's result
                // for 0 is stored as is.
                order.setOrderPayments(paymentDao.findActiveByOrderId(order.getId()));
                order.setOrderItems(orderItemDao.getOrderItems(order.getId()));
                order.setCustomer(customerDao.getCustomer(order.getCustomerId()));

                orders.add(order);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return orders;
    }

    /**
     * Checks rest_table for an isOpen=1 row. A positive tableId selects that one table, and
     * otherwise a positive tableGroupId selects any table in the group. If both are zero or
     * negative, no extra filter is added, so the check becomes "is any table open".
     */
    private boolean hasOpenTable(long tableId, int tableGroupId) {
        String[] columns = {"id"};
        String whereClause = "isOpen=1";
        boolean flag;
        // tableId takes precedence. hasOpenTable(5, 3) checks table 5 only and ignores group 3.
        if (tableId > 0) {
            whereClause += " and id=" + tableId;
        } else if (tableGroupId > 0) {
            whereClause += " and tableGroupId=" + tableGroupId;
        }
        Cursor cursor = database.query(false, "rest_table", columns,
                whereClause, null, null, null, null, null);
        // getCount is enough here because only existence matters.
        flag = cursor.getCount() != 0;
        cursor.close();
        return flag;
    }

    /**
     * Check if the table group is open.
     *
     * @param tableGroupId table group id
     * @return true if has at least one table open
     */
    public boolean isTableGroupOpen(int tableGroupId) {
        // Passing 0 as tableId sends the check to the group branch. A tableGroupId of 0 or below
        // falls through to checking every table.
        return hasOpenTable(0, tableGroupId);
    }

    /**
     * An order counts as unpaid when its status is 0. A customerId of 0 or below drops the
     * customer filter and asks whether any unpaid order exists at all.
     */
    public boolean hasUnpaidOrders(long customerId) {
        String sql;
        if (customerId > 0) {
            sql = " select id from rest_order where "
                    + " status=0 and customerId=" + customerId;
        } else {
            sql = " select id from rest_order where "
                    + " status=0";
        }
        Cursor cursor = database.rawQuery(sql, null);
        // Returns true as soon as at least one matching id exists.
        boolean result = cursor.getCount() != 0;
        cursor.close();
        return result;
    }

    /**
     * Check if there is no unpaid order.
     */
    public boolean noOpenOrders() {
        // Same status=0 test as hasUnpaidOrders without a customer, but with the answer inverted.
        String sql = "select id from rest_order where status=0";
        Cursor cursor = database.rawQuery(sql, null);
        // moveToFirst is false only for an empty result, which makes the method return true
        // exactly when there are no status-0 orders.
        boolean result = !cursor.moveToFirst();
        cursor.close();
        return result;
    }

    /**
     * Applies the loyalty and gift card side effects of a refund, then saves the refund fields on
     * the order row. Reward changes run only for a customer whose member type has rewards on. Gift
     * card credits are logged for every refund payment that carries a gift card id. The caller
     * must already have set refundReason, status, hasRefund and endTime on order, because the
     * final update copies them as they are.
     */
    public void refundOrder(RefundOrder refundOrder, Order order) {
        //update order loyalty info.
        double subTotal = order.getSubTotal();
        ContentValues values = new ContentValues();
        long customerId = order.getCustomerId();
        // A nonzero customerId requires order.getCustomer() to be non-null, since its member type,
        // points and phone are read below.
        if (order.getCustomerId() != 0) {
            Customer customer = order.getCustomer();
            MemberType memberType = customer.getMemberType();

            //update reward point
            if (memberType != null && memberType.getIsReward()) {
                // The cast to int drops any fraction the ratio has. For example, 12.7 becomes 12
                // and -0.4 becomes 0, and a result of 0 skips the deduction and its log entry.
                int rewardPoint = (int) MoneyMath.divideRatio(subTotal, memberType.getRewardPointUnit());
                // update rewardPoint history
                if (rewardPoint != 0) {
                    // Points earned from the subtotal are taken back from the stored balance with
                    // a relative update, so the current database value is used rather than the
                    // in-memory customer.
                    String sql = "update rest_customer set rewardPoint = rewardPoint -"
                            + rewardPoint
                            + " where id = " + customerId;
                    database.execSQL(sql);

                    values.clear();
                    // The log stores the change as a negative number: removing 12 points is logged
                    // as -12.
                    values.put("rewardPoint", -rewardPoint);
                    // The remaining balance comes from the customer object as loaded with the
                    // order, not from the row just updated. With 100 loaded points and 12 removed,
                    // it logs 88.
                    values.put("remainingRewardPoint", customer.getRewardPoint() - rewardPoint);
                    values.put("operation", refundOrder.getOperation());
                    values.put("operationTime", refundOrder.getOperationTime());
                    values.put("operator", refundOrder.getOperator());
                    values.put("customerName", order.getCustomerName());
                    values.put("customerPhone", customer.getTel());
                    values.put("memberTypeName", memberType.getName());
                    database.insert("rest_member_reward_log", null, values);
                }

                // check gift
                MemberGiftDao memberGiftDao = new MemberGiftDao(database);
                List<MemberGift> gifts = memberGiftDao.findAll();
                Map<Long, MemberGift> giftMap = new HashMap<>();
                for (MemberGift g : gifts) {
                    // If two gifts share an item id, the one read later replaces the earlier one
                    // in the map.
                    giftMap.put(g.getItemId(), g);
                }

                double giftPoints = 0;
                StringBuilder giftNames = new StringBuilder();
                for (OrderItem dish : order.getOrderItems()) {
                    if (dish.isGift()) {
                        MemberGift gift = giftMap.get(dish.getItemId());
                        // Points spent on gift items are added back whether or not a matching
                        // definition exists. For example, 2 of an item worth 15 points gives 30.
                        // Only the name needs the definition.
                        giftPoints += dish.getGiftRewardPoint() * dish.getQty();
                        if (gift != null) {
                            // Each found gift name is prefixed with two spaces, and the result
                            // goes into the log's notes column.
                            giftNames.append("  ").append(gift.getName());
                        }
                    }
                }
                // update gift reward point history
                if (giftPoints != 0) {
                    values.clear();
                    values.put("rewardPoint", giftPoints);
                    // This balance follows on from the deduction logged above. Starting from 100,
                    // removing 12 and adding back 30 points logs 118. If no points were removed,
                    // rewardPoint is 0 and the value is simply loaded points plus gift points.
                    values.put("remainingRewardPoint", customer.getRewardPoint() + giftPoints - rewardPoint);
                    values.put("operation", refundOrder.getOperation());
                    values.put("operationTime", refundOrder.getOperationTime());
                    values.put("operator", refundOrder.getOperator());
                    values.put("customerName", order.getCustomerName());
                    values.put("customerPhone", customer.getTel());
                    values.put("memberTypeName", memberType.getName());
                    values.put("notes", giftNames.toString());
                    database.insert("rest_member_reward_log", null, values);

                    // The gift points are re-credited to the customer row with a relative update,
                    // after the log row is written.
                    String sql = "update rest_customer set rewardPoint = rewardPoint +"
                            + giftPoints
                            + " where id = " + customerId;
                    database.execSQL(sql);
                }
            }
        }

        //re-add gift card when refund
        GiftCardDao giftCardDao = new GiftCardDao(database);
        GiftCardLogDao giftCardLogDao = new GiftCardLogDao(database);
        for (OrderPayment op : refundOrder.getPayments()) {
            // A giftCardId of 0 marks a payment not made by gift card, and such payments are
            // skipped.
            if (op.getGiftCardId() != 0) {
                GiftCardLog log = new GiftCardLog();
                log.setAmount(op.getAmount());
                log.setPayInOut(false);
                log.setGiftCardId(op.getGiftCardId());
                log.setTransactionTime(DateUtil.now());
                // Transaction type 3 with payInOut false marks a refund credit. The invoice number
                // goes in the note so the entry can be traced to its order.
                log.setTransactionType(3);
                log.setOperator(op.getCashierName());
                log.setNote(order.getInvoiceNum());

                double balance = giftCardDao.getGiftCardBalance(op.getGiftCardId());
                // The new balance is the card's current balance plus the refunded amount. A card
                // holding 20.00 with 15.50 refunded is logged at 35.50.
                balance = MoneyMath.add2(log.getAmount(), balance);
                log.setBalance(balance);
                giftCardLogDao.insertLog(log);
            }
        }


        // values still holds reward log columns such as rewardPoint and notes. Clearing it keeps
        // those keys out of the rest_order update.
        values.clear();
        // Only these four order columns are written, and they are taken from order as passed in.
        // Other changes made to the object are not saved here.
        values.put("refundReason", order.getRefundReason());
        values.put("status", order.getStatus());
        values.put("hasRefund", order.isHasRefund() ? 1 : 0);
        values.put("endTime", order.getEndTime());
        database.update("rest_order", values, "id=?", new String[]{order.getId() + ""});

    }

    /**
     * Sets the same deliveryStatus on every listed order, using one update per order. Status 2
     * stamps only the delivered time, and any other status stamps the dispatch time together with
     * the delivery person. An empty list changes nothing.
     */
    public void updateDeliveryStatus(List<Order> ordersList, int deliveryStatus, String updateTime, String updatePerson) {
        for (Order order : ordersList) {
            ContentValues cv = new ContentValues();
            cv.put("deliveryStatus", deliveryStatus);

            // The column name deliveriedTime is spelled this way in the table.
            // getPendingDeliveryOrders and getDeliveryOrdersByStatus read the same column.
            if (deliveryStatus == 2) {
                cv.put("deliveriedTime", updateTime);
            } else {
                cv.put("deliveryTime", updateTime);
                cv.put("deliveryman", updatePerson);
            }
            // Only the order id is used from each Order. Other fields on the objects are ignored.
            database.update("rest_order", cv, "id = "
                    + order.getId(), null);
        }
    }

    /**
     * Returns true when the order carries no updateTimeStamp, since there is then nothing to
     * compare. Otherwise it returns true only if rest_order still holds this id with the same
     * timestamp string, so a different stored timestamp or a deleted row gives false.
     */
    public boolean isTimeStampMatched(Order order) {
        if (!TextUtils.isEmpty(order.getUpdateTimeStamp())) {
            return existsWithTimeStamp(order.getId(), order.getUpdateTimeStamp());
        }
        return true;
    }

    /**
     * Delete order and all related records.
     *
     * @param orderId order id
     */
    public void deleteOrder(long orderId) {
        // Removes the order and its child rows, which are matched by orderId in the item,
        // modifier, payment and split-bill tables. An id with no rows deletes nothing and raises
        // no error.
        database.delete("rest_order", "id=" + orderId, null);
        database.delete("rest_order_item", "orderId=" + orderId, null);
        database.delete("rest_order_modifier", "orderId=" + orderId, null);
        database.delete("rest_order_payment", "orderId=" + orderId, null);
        database.delete("rest_split_bill", "orderId=" + orderId, null);
    }

    /**
     * Delete orders ended in the range and their related records.
     *
     * @param from start time
     * @param to   end time
     */
    public void deleteOrdersEndedBetween(String from, String to) {
        // endTime bounds are compared as strings and are inclusive at both ends. The stored format
        // and the arguments must therefore sort the same way as the times they stand for.
        String sql = "select id from rest_order where endTime>=?"
                + " and endTime<=?";
        Cursor cursor = database.rawQuery(sql, new String[]{from, to});
        // moveToNext on a fresh cursor moves to the first row, so this loop visits every matched
        // id, and an empty result skips it.
        while (cursor.moveToNext()) {
            // For each order ended in range, the order row is deleted along with its item,
            // modifier and payment rows.
            long id = cursor.getLong(0);
            database.delete("rest_order", "id=" + id, null);
            database.delete("rest_order_item", "orderId=" + id, null);
            database.delete("rest_order_modifier", "orderId=" + id, null);
            database.delete("rest_order_payment", "orderId=" + id, null);
        }
        cursor.close();
    }

    /**
     * Delete member orders ended in the range.
     *
     * @param from start time
     * @param to   end time
     * @param name customer name or phone, optional
     */
    public void deleteMemberOrders(String from, String to, String name) {
        // Selects member orders, meaning orderMemberType is not 0, whose status is neither 0 nor 5
        // and whose endTime lies inclusively within the range. getMemberOrdersForReport uses the
        // same filter, so deleting here removes exactly what that report lists for the same
        // arguments.
        String whereClause = " orderMemberType!=0 and (status!=0 and status!=5) "
                + " and endTime >=?" + " and endTime<=?";
        if (!TextUtils.isEmpty(name)) {
            // Single quotes are doubled so the name stays inside its SQL string literal. For
            // example, O'Neil becomes O''Neil.
            String escapedName = name.replace("'", "''");
            // The name or phone must match exactly. A name of null or empty adds no filter and
            // deletes every member order in range.
            whereClause = whereClause + " and  (customerName= '" + escapedName + "' or  customerPhone= '" + escapedName + "')";
        }
        // Only rest_order rows are removed. The two range bounds fill the two ? placeholders.
        database.delete("rest_order", whereClause, new String[]{from, to});
    }

    /**
     * Delete order and all related records, then update the table's open flag.
     *
     * @param order order instance to delete
     */
    public void deleteOrderAndCloseTable(Order order) {
        // The child rows are removed first, and then the table's open flag is recomputed from what
        // remains.
        database.delete("rest_order", "id=" + order.getId(), null);
        database.delete("rest_order_item", "orderId=" + order.getId(), null);
        database.delete("rest_order_modifier", "orderId=" + order.getId(), null);
        database.delete("rest_order_payment", "orderId=" + order.getId(), null);
        //query all open order information
        String sql = "select id from rest_order where status=0 and tableId="
                + order.getTableId();
        Cursor cursor = database.rawQuery(sql, null);
        List<Order> openOrderList = new ArrayList<>();
        Order o;
        if (cursor.moveToFirst()) {
            do {
                o = new Order();
                o.setId(cursor.getLong(0));
                openOrderList.add(o);
            } while (cursor.moveToNext());
        }
        cursor.close();

        ContentValues values = new ContentValues();
        // The table stays open while any other unpaid order remains on it. For example, deleting
        // one of two open orders on table 4 leaves isOpen true, while deleting the last sets it
        // false.
        if (openOrderList.size() > 0) {
            values.put("isOpen", true);
        } else {
            values.put("isOpen", false);
        }
        // This updates the table row even when the deleted order had no real table. A tableId with
        // no matching rest_table row makes the update change nothing.
        database.update("rest_table", values, "id=" + order.getTableId(), null);
    }

    /**
     * Delete orders and all related records.
     *
     * @param ids order id list
     */
    public void deleteOrders(List<Long> ids) {
        // Same cascade as deleteOrder, applied to each id in turn. An empty list does nothing.
        for (Long id : ids) {
            database.delete("rest_order", "id=" + id, null);
            database.delete("rest_order_item", "orderId=" + id, null);
            database.delete("rest_order_modifier", "orderId=" + id, null);
            database.delete("rest_order_payment", "orderId=" + id, null);
            database.delete("rest_split_bill", "orderId=" + id, null);
        }
    }

    /**
     * Lists unpaid (status 0) orders of type 2, oldest orderTime first. Only the delivery and
     * identity columns in the select list are filled, and payments, items and customer are left
     * unset.
     */
    public List<Order> getPendingDeliveryOrders() {
        List<Order> orders = new ArrayList<>();
        String sql = "select "
                + "id,invoiceNum, orderTime,customerId ,waiterName ,deliveryStatus ,status,deliveryTime ,deliveriedTime,deliveryman, "
                + "deliveryArriveDate, deliveryArriveTime, orderNum "
                + "from rest_order";

        // The where and order by parts are appended as separate pieces, and the leading spaces
        // keep the SQL words apart.
        sql += "  where orderType = 2  and status =0";
        sql += " order by orderTime asc";

        Cursor cursor = database.rawQuery(sql, null);
        Order order;
        if (cursor.moveToFirst()) {
            do {
                order = new Order();
                order.setId(cursor.getLong(0));
                order.setInvoiceNum(cursor.getString(1));
                order.setOrderTime(cursor.getString(2));
                order.setCustomerId(cursor.getLong(3));
                order.setWaiterName(cursor.getString(4));
                order.setDeliveryStatus(cursor.getInt(5));
                order.setStatus(cursor.getInt(6));
                order.setDeliveryTime(cursor.getString(7));
                order.setDeliveredTime(cursor.getString(8));
                order.setDeliveryMan(cursor.getString(9));
                order.setDeliveryArriveDate(cursor.getString(10));
                order.setDeliveryArriveTime(cursor.getString(11));
                order.setOrderNum(cursor.getString(12));
                orders.add(order);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return orders;
    }

    /**
     * Returns every status-0 order on one table as full rows read through ORDER_COLUMNS, without
     * payments, items or customer attached. The database's default row order applies because no
     * order by is given.
     */
    public List<Order> getOpenOrdersByTable(long tableId) {
        String whereClause = "status=0 and tableId=" + tableId;
        List<Order> orders = new ArrayList<>();
        Cursor cursor = database.query(false, "rest_order", ORDER_COLUMNS,
                whereClause, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                orders.add(readOrder(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return orders;
    }

    /**
     * Lists type-2 orders with a given deliveryStatus, oldest first, filling the delivery columns
     * plus orderType, subtotal, delivery fee and amount.
     */
    public List<Order> getDeliveryOrdersByStatus(int deliveryStatus) {
        List<Order> orders = new ArrayList<>();
        String sql = "select "
                + "id,invoiceNum, orderTime,customerId ,waiterName ,deliveryStatus ,"
                + "status,deliveryTime ,deliveriedTime,deliveryman, "
                + "deliveryArriveDate, deliveryArriveTime, orderNum, orderType, subtotal, deliveryFee, amount "
                + "from rest_order";
        // For status 2, only unpaid (status 0) orders are kept. For any other value, orders with
        // status 4, 2 or 7 are dropped and all other statuses pass. For example, deliveryStatus 1
        // keeps orders of status 0, 1, 5 and so on.
        if (deliveryStatus == 2) {
            sql += "  where orderType = 2  and status =0  and deliveryStatus =" + deliveryStatus;
        } else {
            sql += "  where orderType = 2 and (status!=4 and status!=2 and status!=7)  and deliveryStatus =" + deliveryStatus;
        }
        sql += " order by orderTime asc";

        Cursor cursor = database.rawQuery(sql, null);
        Order order;
        if (cursor.moveToFirst()) {
            do {
                order = new Order();
                order.setId(cursor.getLong(0));
                order.setInvoiceNum(cursor.getString(1));
                order.setOrderTime(cursor.getString(2));
                order.setCustomerId(cursor.getLong(3));
                order.setWaiterName(cursor.getString(4));
                order.setDeliveryStatus(cursor.getInt(5));
                order.setStatus(cursor.getInt(6));
                order.setDeliveryTime(cursor.getString(7));
                order.setDeliveredTime(cursor.getString(8));
                order.setDeliveryMan(cursor.getString(9));
                order.setDeliveryArriveDate(cursor.getString(10));
                order.setDeliveryArriveTime(cursor.getString(11));
                order.setOrderNum(cursor.getString(12));
                order.setOrderType(cursor.getInt(13));
                order.setSubTotal(cursor.getDouble(14));
                order.setDeliveryFee(cursor.getDouble(15));
                order.setAmount(cursor.getDouble(16));
                orders.add(order);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return orders;
    }

    public List<Order> getHeldOrders() {
        // The held (status 10) type 4 orders, each with its payments, items and customer.
        return queryOrdersWithDetails(" where status=10 and orderType=4");
    }

    /**
     * Builds the member order report over the same rows deleteMemberOrders would remove, newest
     * endTime first, filling only the listed columns.
     */
    public List<Order> getMemberOrdersForReport(String from, String to, String name) {
        List<Order> orderList = new ArrayList<Order>();
        Order order;
        String sql = "select endTime, amount, invoiceNum, cashierName, customerName,"
                + " customerPhone, receiptNote, cancelReason, discountReason, orderNum from rest_order"
                + " where orderMemberType!=0 and (status!=0 and status!=5)"
                + " and endTime >=?"
                + " and endTime<=?";

        // An optional name or phone filter, quoted the same way as in deleteMemberOrders, so the
        // two stay in step.
        if (!TextUtils.isEmpty(name)) {
            String escapedName = name.replace("'", "''");
            sql = sql + " and  (customerName= '" + escapedName + "' or  customerPhone= '" + escapedName + "') ";
        }


        sql += " order by endTime desc";

        Cursor cursor = database.rawQuery(sql, new String[]{from, to});
        // Reads with while(moveToNext) from before the first row, which handles an empty result
        // without a separate moveToFirst check.
        while (cursor.moveToNext()) {
            order = new Order();
            order.setEndTime(cursor.getString(0));
            order.setAmount(cursor.getDouble(1));
            order.setInvoiceNum(cursor.getString(2));
            order.setCashierName(cursor.getString(3));
            order.setCustomerName(cursor.getString(4));
            order.setCustomerPhone(cursor.getString(5));
            order.setReceiptNote(cursor.getString(6));
            order.setCancelReason(cursor.getString(7));
            order.setDiscountReason(cursor.getString(8));
            order.setOrderNum(cursor.getString(9));
            orderList.add(order);
        }

        cursor.close();
        return orderList;
    }


    /**
     * Report query over an inclusive orderTime range with an optional partial invoice match.
     * customerOrderStatus filters depend on orderType and the two flags. Results come back with
     * payments, items and customer attached, through queryOrdersWithDetails.
     */
    public List<Order> getOrdersByReportFilter(String startDate, String endDate, String invoiceNum, boolean status2, boolean status3, int orderType) {

        String whereClause = " where orderTime>=?"
                + " and orderTime<=?";
        if (!TextUtils.isEmpty(invoiceNum)) {
            // The invoice number is a substring match: "12" finds 0012 and 1203. Quotes are
            // doubled, but % or _ typed by the user still act as LIKE wildcards.
            whereClause = whereClause + " and invoiceNum like '%" + invoiceNum.replace("'", "''") + "%'";
        }

        // orderType 0 combines the sets of types 1 and 2. status2 selects customerOrderStatus 2
        // and 3, status3 selects 5 and 6, and with both flags or neither flag all four are
        // accepted.
        if (orderType == 0) {// all order
            if (status2 && status3) {
                whereClause = whereClause + " and (customerOrderStatus=5 or customerOrderStatus=6 or customerOrderStatus=2 or customerOrderStatus=3)";
            } else if (status2) {
                whereClause = whereClause + " and (customerOrderStatus=3 or customerOrderStatus=2)";
            } else if (status3) {
                whereClause = whereClause + " and (customerOrderStatus=5 or customerOrderStatus=6)";
            } else {
                whereClause = whereClause + " and (customerOrderStatus=5 or customerOrderStatus=6 or customerOrderStatus=2 or customerOrderStatus=3)";
            }

        } else if (orderType == 1) {
            if (status2 && status3) {
                whereClause = whereClause + " and (customerOrderStatus=5 or customerOrderStatus=2)";
            } else if (status2) {
                whereClause = whereClause + " and customerOrderStatus=2";
            } else if (status3) {
                whereClause = whereClause + " and customerOrderStatus=5";
            } else {
                whereClause = whereClause + " and (customerOrderStatus=5 or customerOrderStatus=2)";
            }
        } else if (orderType == 2) {
            if (status2 && status3) {
                whereClause = whereClause + " and (customerOrderStatus=6 or customerOrderStatus=3)";
            } else if (status2) {
                whereClause = whereClause + " and customerOrderStatus=3";
            } else if (status3) {
                whereClause = whereClause + " and customerOrderStatus=6";
            } else {
                whereClause = whereClause + " and (customerOrderStatus=6 or customerOrderStatus=3)";
            }
        }
        return queryOrdersWithDetails(whereClause, new String[]{startDate, endDate});
    }

    /**
     * Get current working order.
     *
     * @param orderType order type
     * @return order list
     */
    public List<Order> getActiveOrdersByType(int orderType) {
        String whereClause;
        if (orderType >= 0) {
            // This matches orders with status 0 or 10. A negative orderType means no
            // type filter.
            whereClause = "(status=0 or status=10) and orderType=" + orderType;
        } else {
            whereClause = "(status=0 or status=10)";
        }

        // Delivery types 2 and 7 sort by arrival date and then time, and every other type,
        // including the unfiltered negative case, sorts by invoiceNum text.
        String orderBy = "invoiceNum";
        if (orderType == 2 || orderType == 7) {
            orderBy = "deliveryArriveDate, deliveryArriveTime";
        }

        List<Order> orders = new ArrayList<>();
        Cursor cursor = database.query(false, "rest_order", ORDER_COLUMNS,
                whereClause, null, null, null, orderBy, null);

        if (cursor.moveToFirst()) {
            do {
                orders.add(readOrder(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return orders;
    }


    /**
     * Lists paid (status 1), delivered (deliveryStatus 2) orders whose endTime lies inclusively
     * within the range, newest first, filling only the columns in the local array.
     */
    public List<Order> getCompletedDeliveries(String from, String to, String deliveryMan) {
        List<Order> orders = new ArrayList<>();
        String where;

        where = "endTime>=?"
                + " and endTime<=?"
                + " and status = 1"
                + "  and deliveryStatus = 2 ";
        // Only a null deliveryMan skips this filter. Any other value, including an empty one, must
        // equal the stored name exactly. The trailing space in the clause above separates it from
        // "and".
        if (deliveryMan != null) {
            where += "and deliveryMan = '" + deliveryMan.replace("'", "''") + "'";
        }

        String orderBy = "endTime desc";
        // Local column list, which the indices read below must follow. It is independent of
        // ORDER_COLUMNS.
        String[] columns = {"id",
                "orderTime",
                "endTime",
                "status",
                "amount",
                "customerId",
                "customerName",
                "invoiceNum",
                "deliveryMan",
                "deliveryFee",
                "deliveryArriveDate",
                "deliveryArriveTime",
                "orderType"
        };
        // from and to fill the two endTime placeholders. The deliveryMan value is already embedded
        // in where.
        Cursor cursor = database.query(false, "rest_order", columns,
                where, new String[]{from, to}, null, null, orderBy, null);

        if (cursor.moveToFirst()) {
            do {
                Order order = new Order();
                order.setId(cursor.getLong(0));
                order.setOrderTime(cursor.getString(1));
                order.setEndTime(cursor.getString(2));
                order.setStatus(cursor.getInt(3));
                order.setAmount(cursor.getDouble(4));
                order.setCustomerId(cursor.getLong(5));
                order.setCustomerName(cursor.getString(6));
                order.setInvoiceNum(cursor.getString(7));
                order.setDeliveryMan(cursor.getString(8));
                // getDouble keeps any fraction of the fee, so 3.75 is read as 3.75.
                order.setDeliveryFee(cursor.getDouble(9));
                order.setDeliveryArriveDate(cursor.getString(10));
                order.setDeliveryArriveTime(cursor.getString(11));
                order.setOrderType(cursor.getInt(12));

                orders.add(order);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return orders;
    }

    /**
     * Searches ended orders within an inclusive endTime range, newest first with ties broken by
     * higher id, and returns full rows without payments, items or customer. The extra conditions
     * are collected in temp starting from the always-true 1=1, so each one can be appended with
     * "and".
     */
    public List<Order> searchOrders(String endDate,
                                              String endDateTo,
                                              String invoiceNum,
                                              boolean isLeaveOut,
                                              boolean hasHeldItems,
                                              boolean isOpenTable,
                                              long customerId,
                                              String waiterName,
                                              String customerName) {
        List<Order> orders = new ArrayList<>();
        String selection = "endTime>=? and endTime<=?";

        String temp = "1=1";
        if (!TextUtils.isEmpty(invoiceNum)) {
            // Invoice numbers must match exactly here, unlike the LIKE search in
            // getOrdersByReportFilter.
            temp = temp + " and invoiceNum='" + invoiceNum.replace("'", "''") + "'";
        }
        // With either flag set, only status 2 (isLeaveOut) and/or status 4 (isOpenTable) are kept.
        // With neither set, statuses 1, 2, 4 and 7 are kept, and hasHeldItems is then ignored.
        if (isLeaveOut || isOpenTable) {
            String T = "";
            if (isLeaveOut && isOpenTable) {
                T = " (status=4 or status=2)";
            } else if (isOpenTable) {
                T = " (status=4)";
            } else if (isLeaveOut) {
                T = " (status=2)";
            }
            // Held items widen the status test with OR: isOpenTable and hasHeldItems give
            // "(status=4) or (id in orders having an item with status 1)". The whole expression is
            // wrapped in parentheses so it does not escape the earlier "and" conditions.
            if (hasHeldItems) {
                T = T + " or (id in (select distinct(orderId) from rest_order_item where status=1))";
                temp = temp + " and (" + T + ")";
            } else {
                temp = temp + " and " + T;
            }

        } else {
            temp = temp + " and (status=1 or status=4 or status=2 or status=7)";
        }

        // A positive customerId matches that customer only, a negative one matches any order with
        // a customer, and 0 adds no customer filter.
        if (customerId > 0) {
            temp = temp + " and customerId=" + customerId;
        } else if (customerId < 0) {
            temp = temp + " and customerId >0";
        }

        if (!TextUtils.isEmpty(waiterName)) {
            temp = temp + " and waiterName='" + waiterName.replace("'", "''") + "'";
        }

        if (!TextUtils.isEmpty(customerName)) {
            temp = temp + " and customerName='" + customerName.replace("'", "''") + "'";
        }

        if (!TextUtils.isEmpty(temp)) {
            selection = selection + " and (" + temp + ")";
        }


        // The column name is written endtime here. SQLite column names are not case-sensitive, so
        // this sorts on endTime.
        String orderBy = "endtime desc, id desc";
        Cursor cursor = database.query(false, "rest_order", ORDER_COLUMNS,
                selection, new String[]{endDate, endDateTo}, null, null, orderBy, null);

        if (cursor.moveToFirst()) {
            do {
                orders.add(readOrder(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return orders;
    }


    /**
     * Returns each unpaid order of the customer with only its id and its items filled. Other Order
     * fields keep their defaults.
     */
    public List<Order> getOpenCustomerOrders(long customerId) {
        List<Order> orders = new ArrayList<>();
        Cursor cursor = database.query(false, "rest_order", new String[]{"id"},
                "status=0 and customerId=" + customerId, null, null, null, null, null);
        Order order;
        if (cursor.moveToFirst()) {
            do {
                order = new Order();
                order.setId(cursor.getLong(0));
                order.setOrderItems(orderItemDao.getOrderItems(order.getId()));
                orders.add(order);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return orders;
    }

    /**
     * Looks up an order by kitchen barcode; the id read is not used and the
     * result is always null.
     *
     * @param barcode input barcode
     * @return always null
     */
    public Order findByKitchenBarcode(String barcode) {
        String sql = " select id from rest_order where kitchenBarcode like ?";
        // The barcode is wrapped in % wildcards, so any stored kitchenBarcode containing it
        // matches.
        Cursor cursor = database.rawQuery(sql, new String[]{"%" + barcode + "%"});
        if (cursor.moveToFirst()) {
            cursor.getLong(0);
        }

        cursor.close();
        return null;
    }

    /**
     * Reads one order's customerOrderStatus directly by id.
     */
    public int getCustomerOrderStatus(long orderId) {
        String sql = "select customerOrderStatus from rest_order where id=" + orderId;
        Cursor c = database.rawQuery(sql, null);
        // -1 is returned when no order has this id. A stored NULL reads as 0 through getInt.
        int result = -1;
        if (c.moveToFirst()) {
            result = c.getInt(0);
        }
        c.close();
        return result;
    }

    /**
     * Get all the open orders except one order.
     *
     * @param orderId order id
     * @return order list
     */
    public List<Order> getOtherOpenOrders(long orderId) {
        // Full rows for every unpaid order except the given id, sorted by invoiceNum text. An id
        // that matches no order returns all unpaid orders.
        String whereClause = "status=0 and id!=" + orderId;
        List<Order> orders = new ArrayList<>();
        Cursor cursor = database.query(false, "rest_order", ORDER_COLUMNS,
                whereClause, null, null, null, "invoiceNum", null);
        if (cursor.moveToFirst()) {
            do {
                orders.add(readOrder(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return orders;
    }

    /**
     * Lists status-5 orders whose orderTime lies inclusively within the range, newest endTime
     * first with ties broken by higher id. It reads its own column list, which includes the three
     * tax totals and orderType.
     */
    public List<Order> getCompletedOrders(String from, String to, String name) {
        List<Order> orders = new ArrayList<>();
        Order order;
        String sql = "select id, orderTime, endTime, tableId, tableName, personNum, status, "
                + "cancelReason, subTotal, discountAmt, serviceAmt, tax1Amt, tax2Amt, tax3Amt, tax1Name, tax2Name,"
                + "tax3Name, amount, invoiceNum, receiptNote, discountReason, splitType , cashierName, customerId, customerName,"
                + "remark,rounding,serviceFeeName, receiptPrinterId, refundReason, "
                + "deliveryFee, orderNum, taxStatus, waiterName, "
                + "tax1TotalAmt, tax2TotalAmt, tax3TotalAmt, orderType"
                + " from rest_order where orderTime>=?" + " and orderTime<=?";

        if (!TextUtils.isEmpty(name)) {
            // A non-empty name is a substring match on customerName, with quotes doubled. An empty
            // or null name keeps only the status filter.
            sql = sql + " and status=5 and customerName like'%" + name.replace("'", "''") + "%'";
        } else {
            sql = sql + " and status=5";
        }
        sql += " order by endtime desc, id desc";
        Cursor cursor = database.rawQuery(sql, new String[]{from, to});
        if (cursor.moveToFirst()) {
            do {
                order = new Order();
                order.setId(cursor.getLong(0));
                order.setOrderTime(cursor.getString(1));
                order.setEndTime(cursor.getString(2));
                order.setTableId(cursor.getInt(3));
                order.setTableName(cursor.getString(4));
                order.setPersonNum(cursor.getInt(5));
                order.setStatus(cursor.getInt(6));
                order.setCancelReason(cursor.getString(7));
                order.setSubTotal(cursor.getDouble(8));
                order.setDiscountAmt(cursor.getDouble(9));
                order.setServiceAmt(cursor.getDouble(10));
                order.setTax1Amt(cursor.getDouble(11));
                order.setTax2Amt(cursor.getDouble(12));
                order.setTax3Amt(cursor.getDouble(13));
                order.setTax1Name(cursor.getString(14));
                order.setTax2Name(cursor.getString(15));
                order.setTax3Name(cursor.getString(16));
                order.setAmount(cursor.getDouble(17));
                order.setInvoiceNum(cursor.getString(18));
                order.setReceiptNote(cursor.getString(19));
                order.setDiscountReason(cursor.getString(20));
                order.setSplitType(cursor.getShort(21));
                order.setCashierName(cursor.getString(22));
                order.setCustomerId(cursor.getLong(23));
                order.setCustomerName(cursor.getString(24));
                order.setKitchenRemark(cursor.getString(25));
                order.setRounding(cursor.getDouble(26));
                order.setServiceFeeName(cursor.getString(27));
                // Index 28 is receiptPrinterId here because this select list has no printReceipt
                // column, so these indices differ from readOrder's.
                order.setReceiptPrinterId(cursor.getInt(28));
                order.setRefundReason(cursor.getString(29));
                order.setDeliveryFee(cursor.getDouble(30));
                order.setOrderNum(cursor.getString(31));
                order.setTaxStatus(cursor.getInt(32));
                order.setWaiterName(cursor.getString(33));
                order.setTax1TotalAmt(cursor.getDouble(34));
                order.setTax2TotalAmt(cursor.getDouble(35));
                order.setTax3TotalAmt(cursor.getDouble(36));
                order.setOrderType(cursor.getInt(37));
                orders.add(order);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return orders;
    }

    /**
     * Lists orders whose orderTime lies inclusively within the range, other than type 4, with
     * customerOrderStatus 1 and/or 4, and attaches payments, items and customer through
     * queryOrdersWithDetails.
     */
    public List<Order> getCustomerPendingOrders(String startDate, String endDate, String invoiceNum,
                                                boolean status1, boolean status4) {
        // The where-clause starts with a space because queryOrdersWithDetails appends it right
        // after the table name.
        String whereClause = " where orderTime>=?"
                + " and orderTime<=? and orderType !=" + 4;
        if (!TextUtils.isEmpty(invoiceNum)) {
            whereClause = whereClause + " and invoiceNum like '%" + invoiceNum.replace("'", "''") + "%'";
        }

        // status1 keeps customerOrderStatus 1, status4 keeps 4, and both flags or neither keep
        // both values.
        if (status1 && status4) {
            whereClause = whereClause + " and (customerOrderStatus=1 or customerOrderStatus=4)";
        } else if (status1) {
            whereClause = whereClause + " and customerOrderStatus=1";
        } else if (status4) {
            whereClause = whereClause + " and customerOrderStatus=4";
        } else {
            whereClause = whereClause + " and (customerOrderStatus=1 or customerOrderStatus=4)";
        }
        return queryOrdersWithDetails(whereClause, new String[]{startDate, endDate});
    }

    /**
     * Loads one full order row by id via ORDER_COLUMNS and readOrder. It returns null when no row
     * has that id, and payments, items and customer are not attached.
     */
    public Order findOrder(long orderId) {
        Cursor cursor = database.query(false, "rest_order", ORDER_COLUMNS,
                " id=" + orderId, null, null, null, null, null);
        Order order = null;
        if (cursor.moveToFirst()) {
            order = readOrder(cursor);
        }

        cursor.close();
        return order;
    }

    /**
     * True when any type-2 order that is not status 2 still has a deliveryStatus other than 2. A
     * customerId of 0 or below checks all customers instead of one.
     */
    public boolean hasPendingDelivery(long customerId) {

        String sql;

        if (customerId > 0) {
            sql = " select id from rest_order where  status!=2 and orderType = 2  and deliveryStatus !=2 and customerId=" + customerId;
        } else {
            sql = " select id from rest_order where  status!=2 and orderType = 2  and deliveryStatus !=2";
        }
        Cursor c = database.rawQuery(sql, null);

        boolean result = c.getCount() != 0;
        c.close();
        return result;
    }

    /**
     * Passing the id with group 0 checks only that table. A tableId of 0 or below falls through to
     * asking whether any table is open.
     */
    public boolean isTableOpen(long tableId) {
        return hasOpenTable(tableId, 0);
    }
}
