/*
 * Builds LogOrder entries for order events, and all six factory methods follow the same steps.
 * Each stamps the current timestamp and its "yyyy-MM-dd HH:mm:ss" text, copies the first order's
 * number and getLogEvent(), joins the toString() of every argument with "|" into the details, and
 * fetches the device serial through ConnectionChecker. The event is always read from the first
 * order, so the caller must have set it there beforehand. Each method returns null when logEnabled
 * is false, so callers must accept a null entry.
 */
package model;

import android.content.Context;

import app.util.ConnectionChecker;
import app.util.CsvFileOpener;
import app.core.DateCalculator;
import app.core.DateUtil;

import com.dormevo.pos.bean.LogOrder;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.Table;

public class OrderLogFactory extends CsvFileOpener {

    /**
     * Gates all six methods. It starts true and nothing in this class changes it, so every call
     * here returns a populated entry.
     */
    private static boolean logEnabled = true;

    /**
     * Single-order entry: the details are order.toString() alone.
     */
    public static LogOrder createOrderLog(Context context, Order order) {
        LogOrder logOrder = null;
        PosPreferences posPreferences = new PosPreferences(context);
        boolean isCategoryOrientation = posPreferences.isCategoryOrientation();
        if (logEnabled) {
            logOrder = new LogOrder();
            logOrder.setCreateTimestamp(DateUtil.getCurrentTimestamp());
            // Formatting the stored timestamp, instead of reading the clock a second time, keeps
            // createTime and createTimestamp at the same instant.
            String createTime = DateCalculator.formatMillis(logOrder.getCreateTimestamp(), "yyyy-MM-dd HH:mm:ss");
            logOrder.setCreateTime(createTime);
            logOrder.setOrderNum(order.getOrderNum());
            logOrder.setEvent(order.getLogEvent());
            logOrder.setDetails(order.toString());
            // The device serial is fetched on every call; a null from getLicense() would throw
            // before the entry is returned.
            String serialNumber = new ConnectionChecker(context).getLicense().getSerialNumber();
            logOrder.setDeviceNum(serialNumber);
        }
        return logOrder;
    }

    /**
     * Details are "<order>|<newOrder>". The order number and event come from order, so anything
     * newOrder carries for them is not recorded.
     */
    public static LogOrder createOrderPairLog(Context context, Order order, Order newOrder) {
        LogOrder logOrder = null;
        PosPreferences posPreferences = new PosPreferences(context);
        boolean isCategoryOrientation = posPreferences.isCategoryOrientation();
        if (logEnabled) {
            logOrder = new LogOrder();
            logOrder.setCreateTimestamp(DateUtil.getCurrentTimestamp());
            String createTime = DateCalculator.formatMillis(logOrder.getCreateTimestamp(), "yyyy-MM-dd HH:mm:ss");
            logOrder.setCreateTime(createTime);
            logOrder.setOrderNum(order.getOrderNum());
            logOrder.setEvent(order.getLogEvent());
            logOrder.setDetails(order.toString() + "|" + newOrder.toString());
            String serialNumber = new ConnectionChecker(context).getLicense().getSerialNumber();
            logOrder.setDeviceNum(serialNumber);
        }
        return logOrder;
    }

    /**
     * Details join three parts as "<order>|<newOrder>|<orderItem>". Each argument is dereferenced
     * with toString(), so none may be null.
     */
    public static LogOrder createOrderPairItemLog(Context context, Order order, Order newOrder, OrderItem orderItem) {
        LogOrder logOrder = null;
        PosPreferences posPreferences = new PosPreferences(context);
        boolean isCategoryOrientation = posPreferences.isCategoryOrientation();
        if (logEnabled) {
            logOrder = new LogOrder();
            logOrder.setCreateTimestamp(DateUtil.getCurrentTimestamp());
            String createTime = DateCalculator.formatMillis(logOrder.getCreateTimestamp(), "yyyy-MM-dd HH:mm:ss");
            logOrder.setCreateTime(createTime);
            logOrder.setOrderNum(order.getOrderNum());
            logOrder.setEvent(order.getLogEvent());
            logOrder.setDetails(order.toString() + "|" + newOrder.toString() + "|" + orderItem.toString());
            String serialNumber = new ConnectionChecker(context).getLicense().getSerialNumber();
            logOrder.setDeviceNum(serialNumber);
        }
        return logOrder;
    }

    /**
     * Details are "<order>|<orderItem>", with the order number and event taken from order.
     */
    public static LogOrder createOrderItemLog(Context context, Order order, OrderItem orderItem) {
        LogOrder logOrder = null;
        PosPreferences posPreferences = new PosPreferences(context);
        boolean isCategoryOrientation = posPreferences.isCategoryOrientation();
        if (logEnabled) {
            logOrder = new LogOrder();
            logOrder.setCreateTimestamp(DateUtil.getCurrentTimestamp());
            String createTime = DateCalculator.formatMillis(logOrder.getCreateTimestamp(), "yyyy-MM-dd HH:mm:ss");
            logOrder.setCreateTime(createTime);
            logOrder.setOrderNum(order.getOrderNum());
            logOrder.setEvent(order.getLogEvent());
            logOrder.setDetails(order.toString() + "|" + orderItem.toString());
            String serialNumber = new ConnectionChecker(context).getLicense().getSerialNumber();
            logOrder.setDeviceNum(serialNumber);
        }
        return logOrder;
    }

    /**
     * Details are "<order>|<orderPayment>"; orderPayment must be non-null because toString() is
     * called on it.
     */
    public static LogOrder createOrderPaymentLog(Context context, Order order, OrderPayment orderPayment) {
        LogOrder logOrder = null;
        PosPreferences posPreferences = new PosPreferences(context);
        boolean isCategoryOrientation = posPreferences.isCategoryOrientation();
        if (logEnabled) {
            logOrder = new LogOrder();
            logOrder.setCreateTimestamp(DateUtil.getCurrentTimestamp());
            String createTime = DateCalculator.formatMillis(logOrder.getCreateTimestamp(), "yyyy-MM-dd HH:mm:ss");
            logOrder.setCreateTime(createTime);
            logOrder.setOrderNum(order.getOrderNum());
            logOrder.setEvent(order.getLogEvent());
            logOrder.setDetails(order.toString() + "|" + orderPayment.toString());
            String serialNumber = new ConnectionChecker(context).getLicense().getSerialNumber();
            logOrder.setDeviceNum(serialNumber);
        }
        return logOrder;
    }

    /**
     * Details are "<order>|<table>"; table must be non-null because toString() is called on it.
     */
    public static LogOrder createOrderTableLog(Context context, Order order, Table table) {
        LogOrder logOrder = null;
        PosPreferences posPreferences = new PosPreferences(context);
        boolean isCategoryOrientation = posPreferences.isCategoryOrientation();
        if (logEnabled) {
            logOrder = new LogOrder();
            logOrder.setCreateTimestamp(DateUtil.getCurrentTimestamp());
            String createTime = DateCalculator.formatMillis(logOrder.getCreateTimestamp(), "yyyy-MM-dd HH:mm:ss");
            logOrder.setCreateTime(createTime);
            logOrder.setOrderNum(order.getOrderNum());
            logOrder.setEvent(order.getLogEvent());
            logOrder.setDetails(order.toString() + "|" + table.toString());
            String serialNumber = new ConnectionChecker(context).getLicense().getSerialNumber();
            logOrder.setDeviceNum(serialNumber);
        }
        return logOrder;
    }
}
