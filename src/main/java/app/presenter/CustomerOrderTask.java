/*
 * Drives the customer app order screen: accepting and completing incoming orders, checking active
 * orders for cancellation, polling for new orders and loading order history. Each public method
 * builds an inner RemoteResponseHandler and runs it on AsyncTask's shared thread pool, through
 * ProgressSyncTask for user actions and SilentSyncTask for polling and chained steps. Accept and
 * complete send status changes through OrderListFacade and, when the server returns orders, chain
 * an OrderRefreshTask that fills the caller's canceled list, may print, shows a dialog and
 * refreshes the activity. A Response code of "2" clears the static POSApp.customerAppEnabled flag;
 * any other code sets it.
 */
package app.presenter;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.Response;
import com.dormevo.restpos.CustomerAppOrderActivity;
import com.dormevo.restpos.POSApp;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dialog.CanceledOrderDialog;
import app.facade.OrderFacade;
import app.facade.OrderListFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.remote.SilentSyncTask;
import model.ActivityLauncher;

public class CustomerOrderTask extends BasePresenter<CustomerAppOrderActivity> {
    /**
     * Used by every handler except PendingOrderTask and NewOrderNotifyTask, which each build their
     * own OrderFacade.
     */
    private final OrderListFacade manager;
    private final CustomerAppOrderActivity activity;

    public CustomerOrderTask(CustomerAppOrderActivity activity) {
        super(activity);
        this.activity = activity;
        manager = new OrderListFacade(activity);
    }

    /**
     * canceledOrders is not read here; it is carried through to the OrderRefreshTask, which
     * appends to this same list.
     */
    public void acceptOrders( List<Order> orders, List<Order> canceledOrders) {
        final RemoteResponseHandler rh = new OrderAcceptTask(orders, canceledOrders);
        final ProgressSyncTask ast = new ProgressSyncTask(rh, this.activity);
        ast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public void completeOrders( List<Order> orders, List<Order> canceledOrders) {
        final RemoteResponseHandler rh = new OrderCompletionTask(orders, canceledOrders);
        final ProgressSyncTask ast = new ProgressSyncTask(rh, this.activity);
        ast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * firstTime does not change what is fetched; it is only forwarded to
     * activity.answerConfirmedOrders.
     */
    public void refreshOrderStatus( List<Order> activeOrders, boolean firstTime) {
        final RemoteResponseHandler rh = new OrderCancelCheckTask(activeOrders, firstTime);
        final ProgressSyncTask ast = new ProgressSyncTask(rh, this.activity);
        ast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Runs through SilentSyncTask rather than ProgressSyncTask, unlike the other public calls.
     */
    public void loadPendingOrders() {
        final RemoteResponseHandler rh = new PendingOrderTask();
        final SilentSyncTask ast = new SilentSyncTask(rh, this.activity);
        ast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Sends the order's ordering items to the kitchen display and always prints a receipt with 4
     * as the print argument; a second printReceipt with 0 follows only when the status is not 4
     * and posApp's receipt printer is enabled. For example, status 1 with the printer enabled
     * makes two printReceipt calls, while status 4 makes one.
     */
    private void printOrderItems(Order updatedOrder) {
        ActivityLauncher.sendKitchenDisplayItems(this.activity, updatedOrder.getOrderingItems());
        List<OrderItem> allOrderItems = updatedOrder.getOrderItems();
        ActivityLauncher.printReceipt(this.activity, updatedOrder, allOrderItems, 4, false);
        if (updatedOrder.getStatus() != 4 && posApp.getReceiptPrinter().isEnable()) {
            ActivityLauncher.printReceipt(this.activity, updatedOrder, allOrderItems, 0, false);
        }
    }


    /**
     * customerCode and both show flags go straight to OrderListFacade.getOrderListRange.
     */
    public void loadOrderHistory(final String startDate, final String endDate , final String customerCode, final boolean showPaid, final boolean showRefunded) {
        final RemoteResponseHandler rh = new OrderListTask( startDate, endDate,  customerCode,   showPaid,   showRefunded);
        final ProgressSyncTask ast = new ProgressSyncTask(rh, this.activity);
        ast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Handles acceptOrders: changes statuses locally, sends the list, then starts a refresh that
     * prints.
     */
    private class OrderAcceptTask extends RemoteResponseHandler {

        private final List<Order> orders;
        private final List<Order> canceledOrders;


        OrderAcceptTask(List<Order> orders , List<Order> canceledOrders) {
            super(activity);
            this.orders = orders;
            this.canceledOrders = canceledOrders;
        }

        @Override
        public Map<String, Object> fetch() {
            // Changes the caller's Order objects in place before sending. Each gets the activity
            // company's id. Customer status 1 becomes 2 with order status 1, and customer status 4
            // becomes 5 with order status 4. Any other status is sent unchanged.
            for (Order order : orders) {
                order.setCompanyId(activity.getCompany().getId());
                if (order.getCustomerOrderStatus() == 1) {
                    order.setCustomerOrderStatus(2);
                    order.setStatus(1);
                } else if (order.getCustomerOrderStatus() == 4) {
                    order.setCustomerOrderStatus(5);
                    order.setStatus(4);
                }
            }
            return manager.getOrderList(orders);
        }

        @Override
        public void onSuccess(Map<String, Object> map) {
            Response serviceData = (Response) map.get("serviceData");
            // On code "2" the flag is cleared and the server's message is shown. No refresh
            // follows, so the activity is not refreshed on this path.
            if (serviceData.code.equals("2")) {
                POSApp.customerAppEnabled = false;
                Toast.makeText(activity, serviceData.msg, Toast.LENGTH_LONG).show();

            } else {
                POSApp.customerAppEnabled = true;
                List<Order> serviceOrders = (List<Order>) serviceData.data;
                // An empty returned list ends the flow with no refresh. A non-empty one starts
                // OrderRefreshTask with refreshAll true, so its orders that are not canceled get
                // printed.
                if (serviceOrders.size() > 0) {
                    SilentSyncTask refreshTask = new SilentSyncTask(new OrderRefreshTask(serviceOrders, true, canceledOrders), activity);
                    refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                }
            }
        }
    }
    /**
     * Second step after accept or complete: sends the server's orders to updateOrderStatus, then
     * sorts the updated orders by customer status 7 into the shared canceled list.
     */
    private class OrderRefreshTask extends RemoteResponseHandler {

        private final List<Order> orders;
        private final boolean refreshAll;
        /**
         * This is the same list object the caller passed to acceptOrders or completeOrders.
         * Entries are added to it, so anything already in it stays and appears in the dialog too.
         */
        private final List<Order> canceledOrders;

        OrderRefreshTask(List<Order> onlineOrders, boolean refreshAll, List<Order> canceledOrders) {
            super(activity);
            this.orders = onlineOrders;
            this.refreshAll = refreshAll;
            this.canceledOrders = canceledOrders;
        }

        @Override
        public Map<String, Object> fetch() {
            return manager.updateOrderStatus(orders, refreshAll);
        }

        @Override
        public void onSuccess(Map<String, Object> map) {
            List<Order> updatedOrders = (List<Order>) map.get("serviceData");
             // When refreshAll is true, which comes from accept, every order whose customer status
             // is not 7 is printed. When it is false, which comes from complete, only the status-7
             // orders are collected. Example: 3 updated orders with one at 7, and a caller list
             // already holding 1, prints 2 orders on accept and shows a dialog listing 2.
             if (refreshAll) {
                for (Order updatedOrder : updatedOrders) {
                    if (updatedOrder.getCustomerOrderStatus() == 7) {
                        canceledOrders.add(updatedOrder);
                    }else{
                        printOrderItems(updatedOrder);
                    }
                }
            }else {
                 for (Order updatedOrder : updatedOrders) {
                     if (updatedOrder.getCustomerOrderStatus() == 7) {
                         canceledOrders.add(updatedOrder);
                     }
                }

            }
            // The dialog appears whenever the list is non-empty, including orders the caller added
            // before this task ran; refreshOrders runs either way.
            if (canceledOrders.size() > 0) {
                CanceledOrderDialog dialog = new CanceledOrderDialog(activity, canceledOrders);
                dialog.setTitle(activity.getString(R.string.msgOrdersCanceled));
                dialog.show();
            }
            activity.refreshOrders();
        }
    }
    private class OrderCompletionTask extends RemoteResponseHandler {

        private final List<Order> orders;
        private final List<Order> canceledOrders;


        OrderCompletionTask(List<Order> orders , List<Order> canceledOrders) {
            super(activity);
            this.orders = orders;
            this.canceledOrders = canceledOrders;
        }

        @Override
        public Map<String, Object> fetch() {
            // As in accept, orders are changed in place, but only the customer status moves: 1
            // becomes 3 and 4 becomes 6, while the order status is left alone.
            for (Order order : orders) {
                order.setCompanyId(activity.getCompany().getId());
                if (order.getCustomerOrderStatus() == 1) {
                    order.setCustomerOrderStatus(3);
                } else if (order.getCustomerOrderStatus() == 4) {
                    order.setCustomerOrderStatus(6);
                }
            }
            return manager.getOrderListSummary(orders);
        }

        @Override
        public void onSuccess(Map<String, Object> map) {
            Response serviceData = (Response) map.get("serviceData");
            if (serviceData.code.equals("2")) {
                POSApp.customerAppEnabled = false;
                Toast.makeText(activity, serviceData.msg, Toast.LENGTH_LONG).show();
             } else {
                POSApp.customerAppEnabled = true;
                List<Order> serviceOrders = (List<Order>) serviceData.data;
                // Chains OrderRefreshTask with refreshAll false, so completing orders never
                // prints.
                if (serviceOrders.size() > 0) {
                    SilentSyncTask refreshTask = new SilentSyncTask(new OrderRefreshTask(serviceOrders, false, canceledOrders), activity);
                    refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                }
            }
        }
    }

    /**
     * Asks the server for the current status of each active order, by id, before the activity
     * answers them.
     */
    private class OrderCancelCheckTask extends RemoteResponseHandler {

        private final List<Order> activeOrders;
        private final boolean firstTime;
        OrderCancelCheckTask( List<Order> activeOrders, boolean firstTime) {
            super(activity);
            this.activeOrders = activeOrders;
            this.firstTime = firstTime;
        }

        @Override
        public Map<String, Object> fetch() {
            // Ids are collected in list order; an empty activeOrders list still makes the call,
            // with an empty id list.
            List<Long> confirmedOrderIds = new ArrayList();
            for (Order order : activeOrders) {
                confirmedOrderIds.add(order.getId());
            }

            return manager.fetchOrderStatus(confirmedOrderIds);
        }

        @Override
        public void onSuccess(Map<String, Object> map) {
            // serviceData maps order id to status. Each active order is looked up by its id, and
            // any status other than 7 counts as confirmed.
            Map<Long, Integer> idMap = (Map<Long, Integer>) map.get("serviceData");
            List<Order> confirmedOrders = new ArrayList<>();
            List<Order> cancelledOrders = new ArrayList<>();
            for (Order activeOrder : activeOrders) {
                if (idMap.get(activeOrder.getId()) != 7) {
                    confirmedOrders.add(activeOrder);
                } else {
                    cancelledOrders.add(activeOrder);
                }
            }

            // If at least one order is confirmed, the activity gets both lists and firstTime, and
            // no dialog is shown here even when some orders are canceled. Only when none are
            // confirmed and some are canceled does this code show the dialog and refresh. With no
            // orders at all, nothing happens.
            if (confirmedOrders.size() > 0) {
                activity.answerConfirmedOrders(confirmedOrders, cancelledOrders, firstTime);
            }

            if (confirmedOrders.size() == 0 && cancelledOrders.size() > 0) {
                CanceledOrderDialog dialog = new CanceledOrderDialog(activity, cancelledOrders);
                dialog.setTitle(activity.getString(R.string.msgOrdersCanceled));
                dialog.show();
                activity.refreshOrders();
            }
        }
    }

    /**
     * Polls for new orders for the activity's company, using its own OrderFacade.
     */
    private class PendingOrderTask extends RemoteResponseHandler {

        private final OrderFacade orderQuery;
        PendingOrderTask() {
            super(activity);
            orderQuery = new OrderFacade(activity);
        }

        @Override
        public Map<String, Object> fetch() {
            return orderQuery.queryNewOrders( activity.getCompany().getId());
        }

        @Override
        public void onSuccess(Map<String, Object> map) {
            Response serviceData = (Response) map.get("serviceData");
            // Unlike accept and complete, code "2" here clears the flag without showing a toast.
            if (serviceData.code.equals("2")) {
                POSApp.customerAppEnabled = false;
            } else {
                POSApp.customerAppEnabled = true;
                List<Order> confirmedOrders = (List<Order>) serviceData.data;
                // Null data does nothing and an empty list just refreshes. A non-empty list is
                // saved by NewOrderNotifyTask, which refreshes once the save succeeds.
                if (confirmedOrders != null) {
                    if (confirmedOrders.size() > 0) {
                        SilentSyncTask saveOrderTask = new SilentSyncTask(new NewOrderNotifyTask(confirmedOrders), activity);
                        saveOrderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                    } else {
                        activity.refreshOrders();
                    }
                }
            }
        }
    }

    private class NewOrderNotifyTask extends RemoteResponseHandler {

        private final List<Order> confirmedOrders;
        private final OrderFacade orderQuery;
        NewOrderNotifyTask(List<Order> confirmedOrders) {
            super(activity);
            this.confirmedOrders = confirmedOrders;
            this.orderQuery = new OrderFacade(activity);
        }

        @Override
        public Map<String, Object> fetch() {
            // One sound plays per batch when any order has order type 4, however many there are,
            // because the loop stops at the first match.
            boolean hasDelivery = false;
            for(Order order: confirmedOrders){
                if(order.getOrderType() ==  4){
                    hasDelivery = true;
                    break;
                }
            }
            if(hasDelivery) {
                RingtoneManager manager = new RingtoneManager(activity);
                manager.setType(RingtoneManager.TYPE_NOTIFICATION);
                // Builds an android.resource URI that points at the raw tone2 resource in this
                // app's own package.
                final String aDefName = "android.resource://" + activity.getPackageName() + "/" + R.raw.tone2;
                Uri notification = Uri.parse(aDefName);
                Ringtone r = RingtoneManager.getRingtone(activity, notification);
                // The sound starts before saveOrders is called, so it plays even if the save then
                // fails.
                r.play();
            }
            return orderQuery.saveOrders(confirmedOrders);
        }

        @Override
        public void onSuccess(Map<String, Object> map) {
            activity.refreshOrders();
        }
    }

    /**
     * Loads order history for the date range and customer code and passes the raw serviceData list
     * to displayOrderHistory.
     */
    private class OrderListTask extends RemoteResponseHandler {


        private final String startDate;
        private final String endDate;
        private final String customerCode;
        private final boolean showPaid;
        private final boolean showRefunded;

        OrderListTask(   final String startDate, final String endDate,  final String customerCode, final boolean showPaid, final boolean showRefunded) {
            super(activity);
            this.startDate = startDate;
            this.endDate = endDate;
            this.customerCode = customerCode;
            this.showPaid = showPaid;
            this.showRefunded = showRefunded;

        }

        @Override
        public Map<String, Object> fetch() {
            return manager.getOrderListRange(startDate, endDate,  customerCode, showPaid, showRefunded);
        }

        @Override
        public void onSuccess(Map<String, Object> map) {
            List listReportData = (List) map.get("serviceData");
            activity.displayOrderHistory(listReportData);
        }
    }
}
