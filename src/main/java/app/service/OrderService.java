/*
 * Records the life of a sales order: creating and checking out orders, full and partial payments,
 * deleting payments, splitting a table's orders, merging, refunding and checking stock. Each
 * public method does its work inside one daoManager action (transact for writes, runAndFinish for
 * the stock check) and answers with a map holding "serviceStatus" and usually the order under
 * "serviceData". checkoutOrder, payOrder, completeOrderPayment, paymentPartial and mergeOrder
 * first call isTimeStampMatched and, when it fails, write nothing and return "22". Private helpers
 * insert a new order with stock deduction, post customer and gift card logs, and void an order's
 * payments.
 */
package app.service;

import android.content.Context;

import app.core.DateUtil;
import app.dao.DaoManager;
import app.dao.MemberGiftLogDao;
import app.dao.OrderDao;
import app.dao.OrderDao2;
import app.dao.OrderDao3;
import app.dao.OrderItemDao;
import app.dao.OrderPaymentDao;
import app.dao.CustomerDao;
import app.dao.DiscountDao;
import app.dao.GiftCardDao;
import app.dao.GiftCardLogDao;
import app.dao.InventoryAnalysisDao;
import app.dao.MemberRewardLogDao;
import app.dao.TableDao;
import app.pos.AppPreferences;
import app.pos.MoneyMath;
import app.pos.OrderItemUtils;

import com.dormevo.pos.bean.CheckOrderItem;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.pos.bean.MemberGiftLog;
import com.dormevo.pos.bean.MemberPrepaidLog;
import com.dormevo.pos.bean.MemberRewardLog;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderService extends BaseService {

    private final OrderItemDao orderItemDao = daoManager.getOrderItemDao();
    private final OrderDao3 orderDao3 = daoManager.getOrderDao3();
    private final OrderDao2 orderDao2 = daoManager.getOrderDao2();
    private final DiscountDao discountDao = daoManager.getDiscountDao();
    private final InventoryAnalysisDao inventoryAnalysisDao = daoManager.getInventoryAnalysisDao();
    private final CustomerDao customerDao = daoManager.getCustomerDao();
    private final OrderDao orderDao = daoManager.getOrderDao();
    private final MemberRewardLogDao rewardLogDao = daoManager.getMemberRewardLogDao();
    private final OrderPaymentDao orderPaymentDao = daoManager.getOrderPaymentDao();
    private final GiftCardDao giftCardDao = daoManager.getGiftCardDao();
    private final GiftCardLogDao giftCardLogDao = daoManager.getGiftCardLogDao();
    private final TableDao tableDao = daoManager.getTableDao();
    /**
     * Built once from the Context; OrderItemUtils.assignNumbers reads it whenever numbers are
     * assigned.
     */
    private final AppPreferences appPreferences;

    public OrderService(Context context) {
        this.appPreferences = new AppPreferences(context);
    }

    /**
     * Posts the customer's pending prepaid and reward changes, writes one gift card log per
     * gift-card payment, then voids all of the order's payments by order id. getOrderPayments is
     * iterated directly, so it must not be null.
     */
    private void settleOrder(Order existingOrder) {
        Customer customer = existingOrder.getCustomer();
        if (customer != null) {
            if (customer.getMemberPrepaidLog() != null) {
                customerDao.updateMemberPrepaid(customer, existingOrder.getId());
            }
            if (customer.getPaymentRewardLog() != null) {
                rewardLogDao.insertMemberRewardLog(customer.getPaymentRewardLog());
                // Both reward branches write the customer's current in-memory total, so when both
                // logs exist the same total is written twice.
                customerDao.updateRewardPoint(customer.getRewardPoint(), customer.getId());
            }
            if (customer.getRedeemRewardLog() != null) {
                rewardLogDao.insertMemberRewardLog(customer.getRedeemRewardLog());
                customerDao.updateRewardPoint(customer.getRewardPoint(), customer.getId());
            }
        }
        for (OrderPayment payment : existingOrder.getOrderPayments()) {
            if (payment.getGiftCardId() != 0) {
                GiftCardLog log = new GiftCardLog();
                log.setAmount(payment.getAmount());
                log.setPayInOut(false);
                log.setGiftCardId(payment.getGiftCardId());
                log.setTransactionTime(DateUtil.getCurrentDateTime());
                log.setTransactionType(3);
                log.setOperator(payment.getCashierName());
                log.setNote(existingOrder.getInvoiceNum());
                // The balance is read before the log is written and logged as balance plus payment
                // via MoneyMath.add2: a 15.00 payment on a card holding 40.00 logs 55.00.
                double balance = giftCardDao.getGiftCardBalance(payment.getGiftCardId());
                log.setBalance(MoneyMath.add2(payment.getAmount(), balance));
                giftCardLogDao.insertLog(log);
            }
        }
        orderDao3.voidOrderPayments(existingOrder.getId());
    }

    /**
     * Inserts the prepaid log and writes the prepaid amount, inserts each reward log with non-zero
     * points and writes the point total, inserts every member gift log, then inserts the order's
     * gift card logs. With no customer only the gift card logs are posted.
     */
    private void applyCustomerLogs(Order order) {
        Customer customer = order.getCustomer();
        MemberPrepaidLog prepaidLog = null;
        MemberRewardLog rewardPaymentLog = null;
        MemberRewardLog rewardRedeemLog = null;
        List<MemberGiftLog> giftLogs = null;

        if (customer != null) {
            prepaidLog = customer.getMemberPrepaidLog();
            rewardPaymentLog = customer.getPaymentRewardLog();
            rewardRedeemLog = customer.getRedeemRewardLog();
            giftLogs = customer.getMemberGiftLogList();
        }

        // customer cannot be null in these branches, since the logs are only read from a non-null
        // customer.
        if (prepaidLog != null) {
            daoManager.getMemberPrepaidLogDao().insertMemberPrepaidLog(prepaidLog);
            customerDao.updatePrepaidAmount(customer.getPrepaidAmount(), customer.getId());
        }
        // A zero-point log is skipped entirely: neither the log nor the total is written.
        if (rewardPaymentLog != null && rewardPaymentLog.getRewardPoint() != 0) {
            rewardLogDao.insertMemberRewardLog(rewardPaymentLog);
            customerDao.updateRewardPoint(customer.getRewardPoint(), customer.getId());
        }
        if (rewardRedeemLog != null && rewardRedeemLog.getRewardPoint() != 0) {
            rewardLogDao.insertMemberRewardLog(rewardRedeemLog);
            customerDao.updateRewardPoint(customer.getRewardPoint(), customer.getId());
        }
        if (giftLogs != null) {
            MemberGiftLogDao giftLogDao = daoManager.getMemberGiftLogDao();
            for (MemberGiftLog giftLog : giftLogs) {
                giftLogDao.insert(giftLog);
            }
        }
        // These logs hang on the order, so they are posted whether or not a customer is set.
        List<GiftCardLog> giftCardLogs = order.getGiftCardLogs();
        if (giftCardLogs != null) {
            for (GiftCardLog giftCardLog : giftCardLogs) {
                giftCardLogDao.insertLog(giftCardLog);
            }
        }
    }

    /**
     * Inserts a new order with its items and deducts stock. orderType 2 deducts ingredients and
     * always fills the order's low-stock map; other types deduct item quantities and fill the map
     * only when negative stock is not allowed.
     */
    private void prepareOrder(Order order, int orderType, boolean allowNegativeStock) {
        order.setOrderTime(DateUtil.getCurrentDateTime());
        // Gets exactly the value just set, not a second clock read.
        order.setKdsOrderTime(order.getOrderTime());
        OrderItemUtils.assignNumbers(order, this.appPreferences);
        orderDao3.addOrder(order);
        // Runs after addOrder and links the items by order.getId() as read at that moment.
        orderItemDao.insertOrderItems(order.getOrderItems(), order.getId(), orderType);
        if (orderType == 2) {
            inventoryAnalysisDao.deductStock(order.getOrderItems());
            order.setInventoryDishRecipeMap(orderItemDao.getLowStockIngredients(order.getOrderItems()));
        } else {
            orderItemDao.deductItemQty(order.getOrderItems(), allowNegativeStock);
            if (!allowNegativeStock) {
                String itemIds = OrderItemUtils.joinWarnItemIds(order.getOrderItems());
                order.setInventoryDishRecipeMap(orderItemDao.getLowStockItems(itemIds));
            }
        }
    }


    /**
     * The first list element is the original order: its items are reset and amounts rewritten, and
     * with status 1 it is settled, set to 0 and its table status updated. Each later element is
     * inserted as a new order with its items. The result is every open order of the original's
     * table, reloaded with customer and items.
     */
    public Map<String, Object> batchUpdateOrders(final List<Order> orders) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // An empty list throws IndexOutOfBoundsException here, before anything is written.
                Order order = orders.get(0);
                //checkout original order first
                orderDao.resetOrderItems(order);
                orderDao.updateOrderAmounts(order);
                if (order.getStatus() == 1) {
                    settleOrder(order);
                    orderDao.updateStatusById(order.getId(), 0);
                    tableDao.updateTableStatus(order.getTableId());
                }
                //insert all new orders to db
                for (int i = 1; i < orders.size(); i++) {
                    // Index 0 is the original, so with three orders elements 1 and 2 are inserted.
                    Order o = orders.get(i);
                    OrderItemUtils.assignNumbers(o, appPreferences);
                    // Each new order is forced to status 0 whatever status it arrived with.
                    o.setStatus(0);
                    //insert new order
                    orderDao3.insertOrder(o);
                    //insert order items
                    orderDao.insertOrderItems(o.getOrderItems(), o.getId());
                    orderDao.updateOrderItemFlags(o.getId());
                }
                //get all open orders by table id
                List<Order> currentOrders = orderDao2.getOpenOrdersByTable(order.getTableId());
                for (Order o : currentOrders) {
                    // A customer is attached only for ids above 0 and only when the lookup finds
                    // one; phone and member type then come from it.
                    long customerId = o.getCustomerId();
                    if (customerId > 0) {
                        Customer customer = customerDao.getCustomer(customerId);
                        if (customer != null) {
                            o.setCustomer(customer);
                            o.setCustomerPhone(customer.getTel());
                            o.setOrderMemberType(customer.getMemberTypeId());
                        }
                    }
                    List<OrderItem> orderItems = orderItemDao.getOrderItems(o.getId());
                    o.setOrderItems(orderItems);
                }
                map.put("serviceStatus", "1");
                map.put("serviceData", currentOrders);
            }
        });
        return map;
    }

    public Map<String, Object> saveOrder(final Order order) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                orderDao.updateOrderAmounts(order);
                map.put("serviceData", order);
                map.put("serviceStatus", "1");
            }
        });
        return map;
    }

    public Map<String, Object> updateTaxStatus(final Order order) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Tax status is written before the amounts, both from the caller's order.
                orderDao.updateTaxStatus(order);
                orderDao.updateOrderAmounts(order);
                map.put("serviceData", order);
                map.put("serviceStatus", "1");
            }
        });
        return map;
    }

    public Map<String, Object> updateReceiptNote(final Order order) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                //update receipt note
                orderDao.updateReceiptNote(order);
                map.put("serviceData", order);
                map.put("serviceStatus", "1");
            }
        });
        return map;
    }

    /**
     * A gift-card payment first gets a log built as in settleOrder; the payment is then voided by
     * id and the order's payment list replaced with the active ones reloaded from the database.
     */
    public Map<String, Object> deletePayment(final Order order, final OrderPayment payment) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // add gift card log
                if (payment.getGiftCardId() != 0) {
                    GiftCardLog log = new GiftCardLog();
                    log.setAmount(payment.getAmount());
                    log.setPayInOut(false);
                    log.setGiftCardId(payment.getGiftCardId());
                    log.setTransactionTime(DateUtil.getCurrentDateTime());
                    log.setTransactionType(3);
                    log.setOperator(payment.getCashierName());
                    log.setNote(order.getInvoiceNum());
                    // E.g. card balance 10.00 and payment 2.50 log a balance of 12.50.
                    double balance = giftCardDao.getGiftCardBalance(payment.getGiftCardId());
                    log.setBalance(MoneyMath.add2(payment.getAmount(), balance));
                    giftCardLogDao.insertLog(log);
                }
                // void order payment
                orderDao3.voidPayment(payment.getId());
                // Replaces the caller's list, which would still include the voided payment.
                order.setOrderPayments(orderPaymentDao.findActiveByOrderId(order.getId()));
                map.put("serviceData", order);
                map.put("serviceStatus", "1");
            }
        });
        return map;
    }

    public Map<String, Object> savePayment(final OrderPayment payment) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                orderDao.updateOrderPayment(payment);
                map.put("serviceStatus", "1");
            }
        });
        return map;
    }

    /**
     * Checks stock without writing: ingredient shortages for orderType 2, item shortages otherwise
     * unless selling out of stock is allowed. No alerts gives "1"; any alert gives "21" with the
     * alerts.
     */
    public Map<String, Object> checkInventoryQty(final List<OrderItem> orderItems, final int orderType, final boolean allowSellOutOfStock) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Starts empty so the allowed-out-of-stock path, which runs no query, falls
                // through to "1".
                Map<String, List<CheckOrderItem>> alerts = new HashMap<>();
                // check stock
                if (orderType == 2) {
                    // check ingredient stock
                    alerts = orderDao3.findShortageItems(orderItems);
                } else {
                    if (!allowSellOutOfStock) {
                        // check item stock
                        alerts = orderDao3.findStopSaleShortages(orderItems);
                    }
                }
                if (alerts.isEmpty()) {
                    map.put("serviceStatus", "1");
                } else {
                    map.put("serviceStatus", "21");
                    map.put("serviceData", alerts);
                }
            }
        });
        return map;
    }

    /**
     * A new order (id 0) is inserted with items, stock deduction and payments, then gets its
     * checkout fields; an existing order only has its totals written. closeEmptyTable runs on both
     * paths; customer logs are not posted here.
     */
    public Map<String, Object> checkoutOrder(final Order order, final int orderType, final boolean allowSellOutOfStock) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                boolean timeStampMatched = orderDao2.isTimeStampMatched(order);
                if (timeStampMatched) {
                    // Set before any write below, so prepareOrder and updateOrderCheckout see
                    // status 5 and the new times.
                    order.setStatus(5);
                    order.setUpdateTimeStamp(DateUtil.getCurrentTimeStamp());
                    order.setEndTime(DateUtil.getCurrentDateTime());
                    if (order.getId() == 0) {
                        // process new order
                        prepareOrder(order, orderType, allowSellOutOfStock);
                        // insert order payment
                        for (OrderPayment payment : order.getOrderPayments()) {
                            // Inserted after prepareOrder has added the order they refer to.
                            orderDao3.insertOrderPayment(order, payment);
                        }
                        orderDao3.updateOrderCheckout(order);
                    } else {
                        orderDao3.updateOrderTotals(order);
                    }
                    orderDao3.closeEmptyTable(order.getTableId());
                    map.put("serviceData", order);
                    map.put("serviceStatus", "1");
                } else {
                    map.put("serviceStatus", "22");
                }
            }
        });
        return map;
    }

    /**
     * Always inserts through prepareOrder, with no id-0 test, then sets status 1 and end time,
     * inserts payments, writes checkout fields and posts customer and gift card logs;
     * closeEmptyTable is not called.
     */
    public Map<String, Object> payOrder(final Order order, final int orderType, final boolean allowSellOutOfStock) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                boolean timeStampMatched = orderDao2.isTimeStampMatched(order);
                if (timeStampMatched) {
                    // Unlike checkoutOrder, prepareOrder runs before status and times are set on
                    // the object.
                    prepareOrder(order, orderType, allowSellOutOfStock);
                    order.setStatus(1);
                    order.setUpdateTimeStamp(DateUtil.getCurrentTimeStamp());
                    order.setEndTime(DateUtil.getCurrentDateTime());
                    for (OrderPayment payment : order.getOrderPayments()) {
                        orderDao3.insertOrderPayment(order, payment);
                    }
                    orderDao3.updateOrderCheckout(order);
                    applyCustomerLogs(order);
                    map.put("serviceData", order);
                    map.put("serviceStatus", "1");
                } else {
                    map.put("serviceStatus", "22");
                }
            }
        });
        return map;
    }

    /**
     * Marks an existing order status 1 with new times, inserts the one payment, writes totals,
     * calls closeEmptyTable, posts customer and gift card logs, then reloads the active payments.
     */
    public Map<String, Object> completeOrderPayment(final Order order, final OrderPayment payment) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                boolean timeStampMatched = orderDao2.isTimeStampMatched(order);
                if (timeStampMatched) {
                    order.setStatus(1);
                    order.setUpdateTimeStamp(DateUtil.getCurrentTimeStamp());
                    order.setEndTime(DateUtil.getCurrentDateTime());
                    orderDao3.insertOrderPayment(order, payment);
                    orderDao3.updateOrderTotals(order);
                    orderDao3.closeEmptyTable(order.getTableId());
                    // If this Order object came through paymentPartial, that method cleared the
                    // gift card logs it posted, so they are not inserted twice here.
                    applyCustomerLogs(order);
                    // refresh payments from DB
                    order.setOrderPayments(orderPaymentDao.findActiveByOrderId(order.getId()));
                    map.put("serviceData", order);
                    map.put("serviceStatus", "1");
                } else {
                    map.put("serviceStatus", "22");
                }
            }
        });
        return map;
    }

    /**
     * Records one payment without changing the status: writes the end time, inserts the payment,
     * posts and clears the gift card logs, and returns the order with its active payments
     * reloaded.
     */
    public Map<String, Object> paymentPartial(final Order order, final OrderPayment payment) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                boolean timeStampMatched = orderDao2.isTimeStampMatched(order);
                if (timeStampMatched) {
                    // update end time
                    order.setUpdateTimeStamp(DateUtil.getCurrentTimeStamp());
                    order.setEndTime(DateUtil.getCurrentDateTime());
                    orderDao3.updateOrderEndTime(order);
                    // insert payment
                    orderDao3.insertOrderPayment(order, payment);
                    // insert gift card logs (if any)
                    List<GiftCardLog> gList = order.getGiftCardLogs();
                    if (gList != null) {
                        for (GiftCardLog log : gList) {
                            giftCardLogDao.insertLog(log);
                        }
                        // Clearing keeps a later applyCustomerLogs or paymentPartial on this
                        // object from inserting the same logs again.
                        order.getGiftCardLogs().clear();
                    }
                    // refresh payments from DB
                    order.setOrderPayments(orderPaymentDao.findActiveByOrderId(order.getId()));
                    map.put("serviceData", order);
                    map.put("serviceStatus", "1");
                } else {
                    map.put("serviceStatus", "22");
                }
            }
        });
        return map;
    }

    /**
     * The timestamp check covers order only. originalOrder is settled first, voiding its payments;
     * then order gets status 1, its checkout fields, payments and item discounts are written and
     * its logs posted. No end time is set.
     */
    public Map<String, Object> mergeOrder(final Order order, final Order originalOrder) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                boolean timeStampMatched = orderDao2.isTimeStampMatched(order);

                if (timeStampMatched) {
                    // Runs before order's payments are inserted; the void in settleOrder is keyed
                    // by originalOrder's id.
                    settleOrder(originalOrder);
                    order.setStatus(1);
                    order.setUpdateTimeStamp(DateUtil.getCurrentTimeStamp());
                    orderDao3.updateOrderCheckout(order);
                    // insert order payment
                    for (OrderPayment payment : order.getOrderPayments()) {
                        orderDao3.insertOrderPayment(order, payment);
                    }
                    orderDao3.updateOrderItemDiscounts(order);
                    applyCustomerLogs(order);
                    map.put("serviceData", order);
                    map.put("serviceStatus", "1");
                } else {
                    map.put("serviceStatus", "22");
                }
            }
        });
        return map;
    }

    public Map<String, Object> markOrderPrinted(final Order order) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                orderDao.updateOpenOrderStatus(order.getId(), 1);//flag
                map.put("serviceData", order);
                map.put("serviceStatus", "1");
            }
        });
        return map;
    }

    // refund order
    public Map<String, Object> refundOrder(final Order order, final int orderType) {
        // Inserts the refund as a new order with items, restores stock (ingredients for orderType
        // 2, item quantities otherwise), writes checkout fields then payments, reverses reward
        // points and posts member gift and gift card logs. No timestamp check is made.
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // save order, order items
                OrderItemUtils.assignNumbers(order, appPreferences);
                orderDao3.addOrder(order);
                orderItemDao.insertOrderItems(order.getOrderItems(), order.getId(), orderType);
                // revert to original stock
                if (orderType == 2) {
                    inventoryAnalysisDao.restoreStock(order.getOrderItems());
                } else {
                    orderItemDao.restoreItemsQty(order.getOrderItems());
                }
                // save order payments
                orderDao3.updateOrderCheckout(order);
                for (OrderPayment payment : order.getOrderPayments()) {
                    orderDao3.insertOrderPayment(order, payment);
                }
                // revert customer reward
                Customer customer = order.getCustomer();
                MemberRewardLog redeemLog = null;
                MemberRewardLog payLog = null;
                List<MemberGiftLog> memberGiftLogList = null;

                if (customer != null) {
                    payLog = customer.getPaymentRewardLog();
                    redeemLog = customer.getRedeemRewardLog();
                    memberGiftLogList = customer.getMemberGiftLogList();
                }
                // redeem log
                if (redeemLog != null && redeemLog.getRewardPoint() != 0) {
                    // Each reversal adds the log's points to the running total: 120 points and a
                    // redeem log of 50 give 170, then a pay log of -10 gives 160, because the
                    // redeem branch runs first.
                    redeemLog.setRemainingRewardPoint(customer.getRewardPoint() + redeemLog.getRewardPoint());
                    customer.setRewardPoint(redeemLog.getRemainingRewardPoint());
                    rewardLogDao.insertMemberRewardLog(redeemLog);
                    customerDao.updateRewardPoint(customer.getRewardPoint(), customer.getId());
                }
                // reward log
                if (payLog != null && payLog.getRewardPoint() != 0) {
                    payLog.setRemainingRewardPoint(customer.getRewardPoint() + payLog.getRewardPoint());
                    customer.setRewardPoint(payLog.getRemainingRewardPoint());
                    rewardLogDao.insertMemberRewardLog(payLog);
                    customerDao.updateRewardPoint(customer.getRewardPoint(), customer.getId());
                }
                if (memberGiftLogList != null) {
                    MemberGiftLogDao memberGiftLogDao = daoManager.getMemberGiftLogDao();
                    for (MemberGiftLog memberGiftLog : memberGiftLogList) {
                        memberGiftLogDao.insert(memberGiftLog);
                    }
                }
                // add gift card log
                List<GiftCardLog> gList = order.getGiftCardLogs();
                // An empty list is skipped as well as null.
                if (gList != null && gList.size() > 0) {
                    for (GiftCardLog log :gList) {
                        giftCardLogDao.insertLog(log);
                    }
                }
                map.put("serviceData", order);
                map.put("serviceStatus", "1");
            }
        });
        return map;
    }

}
