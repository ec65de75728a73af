/*
 * Pushes order, payment and display-setting data from the POS to a remote display over the
 * network, each send on its own background thread. Every public entry method first checks
 * isCustomerDisplayEnabled() and a live network connection. If both hold, it starts a Thread
 * subclass; if the network is down, it posts a toast to the main looper instead. Each thread fills
 * a CFDOrder with a message code (1, 2 or 3), the POS address from getServerAddress() and its
 * payload, then sends it through CfdOrderService to getCustomerDisplayIp() on port 8998, and
 * passes the returned map to handleCfdResponse. Entry methods return at once, and the threads they
 * start run in no fixed order.
 */
package model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.core.CrashReporter;
import app.core.DateUtil;
import app.core.NetworkUtils;
import app.service2.CfdOrderService;
import app.util.NetworkInfo2;

import com.dormevo.pos.bean.CFDOrder;
import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PaymentMethod;
import com.dormevo.restpos.POSApp;
import com.dormevo.restpos.PosActivity;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

/**
 * A helper class for handling CFD operation.
 */
public class CfdOrderSender {

    /**
     * Package-level access point for the nested threads; it returns the local address as one
     * "ip:port" string.
     */
    static String getServerAddress() {
        return buildServerAddress();
    }

    /**
     * Runs on the worker thread with the raw map from CfdOrderService.sendCfdOrder. It only
     * reports failures, so a successful send stays silent.
     */
    static void handleCfdResponse(Map map) {
        showCfdErrorToast(map);
    }

    /**
     * Builds the value each thread stores with setServerIpPort: the current IP from NetworkInfo2
     * joined by a colon to port 8080. It is rebuilt on every send, so an IP change between sends
     * is picked up.
     */
    private static String buildServerAddress() {
        POSApp posApp = POSApp.getInstance();
        PosPreferences posPrefs = new PosPreferences(posApp);
        String portNumber = 8080 + "";
        boolean serverEnabled = posPrefs.isEnableServer();
        if (serverEnabled) {
            portNumber = 8080 + "";
        }
        String ip = NetworkInfo2.getIpAddress(posApp);
        return ip + ":" + portNumber;
    }

    /**
     * A null map, a missing "serviceStatus", or a status equal to the String "0" or "9" counts as
     * failure, and any other status shows nothing. The checks use equals against Strings, so only
     * String values can match. The toast is posted to the main looper because this runs on a
     * worker thread and Toast needs a Looper thread.
     */
    private static void showCfdErrorToast(Map<String, Object> map) {
        if (map == null || map.get("serviceStatus") == null || map.get("serviceStatus").equals("0") || map.get("serviceStatus").equals("9")) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    Toast.makeText(POSApp.getInstance(), R.string.msgCFDError, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Hands the caller's Order object itself to a message-code-3 thread. The thread reads it
     * later, so changes the caller makes after this returns may or may not be seen.
     */
    public static void sendOrderToCfd(Context context, PosPreferences setting, Order order) {
        if (setting.isCustomerDisplayEnabled()) {
            boolean networkConnected = NetworkUtils.isNetworkConnected(POSApp.getInstance());
            if (networkConnected) {
                new CfdOrderThread(context, setting, order).start();
            } else {
                // Offline case: nothing is sent and R.string.lanMsgChecking is shown instead.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(POSApp.getInstance(), R.string.lanMsgChecking, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Unlike sendOrderToCfd, this works on order.clone(), because CfdSettingsThread appends items
     * to the order it receives and recomputes its totals.
     */
    public static void printOrderToCfd(Context context, PosPreferences setting, Order order) {
        if (setting.isCustomerDisplayEnabled()) {
            boolean networkConnected = NetworkUtils.isNetworkConnected(POSApp.getInstance());
            if (networkConnected) {
                Order orderToCFD = order.clone();
                new CfdSettingsThread(context, setting, orderToCFD).start();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(POSApp.getInstance(), R.string.lanMsgChecking, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Requires at least one payment, because get(0) on an empty list throws on the caller's thread
     * before any thread starts. Only the first payment is sent, cloned, with its amount
     * overwritten by the order total: a first payment of 20.00 on a 35.00 order is sent as 35.00.
     */
    public static void sendPaymentToCfd(Context context, PosPreferences setting, Company company, Order order) {
        if (setting.isCustomerDisplayEnabled()) {
            boolean networkConnected = NetworkUtils.isNetworkConnected(POSApp.getInstance());
            if (networkConnected) {
                OrderPayment paymentToCFD = order.getOrderPayments().get(0);
                paymentToCFD = paymentToCFD.clone();
                paymentToCFD.setAmount(order.getAmount());
                new CfdPaymentThread(context, setting, company, paymentToCFD, order).start();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(POSApp.getInstance(), R.string.lanMsgChecking, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }


    /**
     * Unlike the other entry methods, this checks the network with the activity rather than
     * POSApp, and uses the activity as the offline toast's context.
     */
    public static void sendCashPaymentToCfd(PosActivity activity, PosPreferences setting, Order order) {
        if (setting.isCustomerDisplayEnabled()) {
            boolean networkConnected = NetworkUtils.isNetworkConnected(activity);
            if (networkConnected) {
                new CfdCashPaymentThread(activity, setting, order).start();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, R.string.lanMsgChecking, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Sends message code 2 with the company, the adjusted payment and the order;
     * CfdCashPaymentThread uses the same code.
     */
    private static class CfdPaymentThread extends Thread {
        private final Context context;
        private final PosPreferences setting;
        private final Company company;
        private final OrderPayment payment;
        private final Order order;

        CfdPaymentThread(Context context, PosPreferences setting, Company company, OrderPayment payment, Order order) {
            this.context = context;
            this.setting = setting;
            this.company = company;
            this.payment = payment;
            this.order = order;
        }

        public void run() {
            try {
                // port holds the whole target passed to CfdOrderService: the display IP joined to
                // 8998, as "<ip>:8998".
                String port = setting.getCustomerDisplayIp() + ":" + 8998;
                CFDOrder cfdOrder = new CFDOrder();
                cfdOrder.setMessage(2);
                cfdOrder.setCompany(company);
                cfdOrder.setOrderPayment(payment);
                cfdOrder.setOrder(order);
                cfdOrder.setServerIpPort(CfdOrderSender.getServerAddress());
                cfdOrder.setPosAppVersion("11.4.18");
                CfdOrderService cfdOrderService = new CfdOrderService(context, port);
                Map map = cfdOrderService.sendCfdOrder(cfdOrder);
                CfdOrderSender.handleCfdResponse(map);
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
    }

    /**
     * Sends message code 3 carrying only the order; no company or payment is set.
     */
    private static class CfdOrderThread extends Thread {
        private final Context context;
        private final PosPreferences setting;
        private final Order order;

        CfdOrderThread(Context context, PosPreferences setting, Order order) {
            this.context = context;
            this.setting = setting;
            this.order = order;
        }

        public void run() {
            try {
                String port = setting.getCustomerDisplayIp() + ":" + 8998;
                CFDOrder cfdOrder = new CFDOrder();
                cfdOrder.setMessage(3);
                cfdOrder.setOrder(order);
                cfdOrder.setServerIpPort(CfdOrderSender.getServerAddress());
                cfdOrder.setPosAppVersion("11.4.18");
                CfdOrderService cfdOrderService = new CfdOrderService(context, port);
                Map map = cfdOrderService.sendCfdOrder(cfdOrder);
                CfdOrderSender.handleCfdResponse(map);
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
    }

    /**
     * Sends message code 1 with display flags and formats along with the order. The company, date
     * and time formats and printer setting are captured in the constructor on the calling thread;
     * the other flags are read from setting inside run.
     */
    private static class CfdSettingsThread extends Thread {
        private final Context context;
        private final PosPreferences setting;
        private final Order order;
        private final Company company;
        private final String dateFormat;
        private final String timeFormat;
        private final POSPrinterSetting printerSetting;

        CfdSettingsThread(Context context, PosPreferences setting, Order order) {
            this.context = context;
            this.setting = setting;
            this.order = order;
            POSApp posApp = POSApp.getInstance();
            this.company = posApp.getCompany();
            this.dateFormat = setting.getDateFormat();
            this.timeFormat = setting.getTimeFormat();
            this.printerSetting = posApp.getPrinterSetting();
        }

        public void run() {
            try {
                String port = setting.getCustomerDisplayIp() + ":" + 8998;
                CFDOrder cfdOrder = new CFDOrder();
                cfdOrder.setMessage(1);
                cfdOrder.setDateFormat(dateFormat);
                cfdOrder.setTimeFormat(timeFormat);
                cfdOrder.setShowVoidOrderItem(setting.isShowVoidOrderItem());
                // A null printerSetting from POSApp throws here and lands in the catch block, so
                // nothing is sent.
                cfdOrder.setShowSinglePrice(printerSetting.isDisplaySinglePrice());
                cfdOrder.setShowItemZeroPrice(printerSetting.isDisplayItemZeroPrice());
                cfdOrder.setShowSequence(printerSetting.isDisplaySequence());
                cfdOrder.setShowItemDiscount(setting.isShowItemDiscount());
                cfdOrder.setShowItemQty(printerSetting.isDisplayItemQty());
                cfdOrder.setShowTotalQty(printerSetting.isDisplayTotalQty());
                cfdOrder.setCashDiscountAdd(setting.isCashDiscountAdd());
                cfdOrder.setCashDiscountName(setting.getCashDiscountName() + ":");
                cfdOrder.setRetail(true);
                cfdOrder.setCompany(company);
                cfdOrder.setServerIpPort(CfdOrderSender.getServerAddress());
                cfdOrder.setPosAppVersion("11.4.18");
                // Example: 2 saved items plus 1 pending item gives 3 items in the list passed to
                // calculateOrderTotals. This mutates the clone made in printOrderToCfd.
                if (order.getId() > 0) {
                    // saved order: add its current order items to the ordering items
                    order.getOrderingItems().addAll(order.getOrderItems());
                }
                // re-compute order totals from the ordering items
                OrderTotalCalculator.calculateOrderTotals(order, order.getOrderingItems());
                cfdOrder.setOrder(order);
                CfdOrderService cfdOrderService = new CfdOrderService(context, port);
                Map map = cfdOrderService.sendCfdOrder(cfdOrder);
                CfdOrderSender.handleCfdResponse(map);
            } catch (Exception e) {
                CrashReporter.logException(e);
            }

        }
    }

    /**
     * Uses message code 2 like CfdPaymentThread, but builds the payment here instead of taking one
     * from the order. It gets type 0 from a fresh PaymentMethod, paid and amount both equal to the
     * order total, and change 0, so a 35.00 order shows as 35.00 paid with no change.
     */
    private static class CfdCashPaymentThread extends Thread {
        private final PosActivity activity;
        private final PosPreferences setting;
        private final Order order;

        CfdCashPaymentThread(PosActivity activity, PosPreferences setting, Order order) {
            this.activity = activity;
            this.setting = setting;
            this.order = order;
        }

        public void run() {
            try {
                String port = setting.getCustomerDisplayIp() + ":" + 8998;
                CFDOrder cfdOrder = new CFDOrder();
                cfdOrder.setMessage(2);
                cfdOrder.setCompany(activity.getCompany());
                OrderPayment payment = new OrderPayment();
                // A null getCurrentUser() throws here and ends in the catch block, so nothing is
                // sent.
                payment.setCashierName(activity.getCurrentUser().getAccount());
                payment.setOrderId(order.getId());
                PaymentMethod cash = new PaymentMethod();
                cash.setType(0);
                payment.setPaymentMethodType(cash.getType());
                payment.setPaidAmt(order.getAmount());
                payment.setAmount(order.getAmount());
                payment.setChangeAmt(0);
                payment.setPaymentTime(DateUtil.getCurrentDateTime());
                cfdOrder.setOrderPayment(payment);
                cfdOrder.setServerIpPort(CfdOrderSender.getServerAddress());
                cfdOrder.setPosAppVersion("11.4.18");
                cfdOrder.setOrder(order);
                CfdOrderService cfdOrderService = new CfdOrderService(activity, port);
                Map map = cfdOrderService.sendCfdOrder(cfdOrder);
                CfdOrderSender.handleCfdResponse(map);
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
    }
}
