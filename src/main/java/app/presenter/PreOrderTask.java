/*
 * Handles the pre-order screen: listing open orders, deleting an order and settling one. Listing
 * and deleting go through the order facade as progress tasks. Settling goes through the customer
 * service in a BatchTask, whose callback stores the submit reply in doInBackground and reads it in
 * onPostExecute. A settle with status "1" sends the returned order's items to the kitchen display
 * and prints receipts before the screen is closed or told of the result.
 */
package app.presenter;

import android.os.AsyncTask;

import app.task.BatchTask;
import app.facade.CustomerService;
import app.facade.OrderFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.task.AsyncTaskCallback;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.restpos.CustomerAppPreOrderActivity;

import app.core.DateUtil;
import model.ActivityLauncher;

import java.util.List;
import java.util.Map;

public class PreOrderTask extends BasePresenter<CustomerAppPreOrderActivity> {
    private final CustomerAppPreOrderActivity activity;
    private final CustomerService orderService;
    /**
     * Used for deleting and listing pre-orders; settling uses orderService instead.
     */
    private final OrderFacade preOrderService;

    public PreOrderTask(CustomerAppPreOrderActivity activity) {
        super(activity);
        this.activity = activity;
        this.orderService = new CustomerService(this.activity);
        this.preOrderService = new OrderFacade(this.activity);
    }

    public void deleteOrder(final Order order) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return preOrderService.deletePreOrder(order);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {

                // The reply is not read; the screen is only told that the order changed.
                activity.onOrderUpdated();
            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadOrders() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return preOrderService.findOpenOrders();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {

                List<Order> orders = (List<Order>) result.get("serviceData");
                activity.showOrders(orders);


            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void settleOrder(final Order order, final boolean isClose) {
        BatchTask checkTask = new BatchTask(new AsyncTaskCallback() {
            // Set only in doInBackground and read in onPostExecute, which relies on the task
            // running the two in that order.
            private Map<String, Object> result;

            @Override
            public void onPostExecute() {
                if ("1".equals((String) result.get("serviceStatus"))) {
                    Order orderNew = (Order) result.get("serviceData");
                    // Items come from the order in the reply, not from the order argument, so what
                    // is displayed and printed is what submitOrder returned.
                    List<OrderItem> orderItems = orderNew.getOrderItems();

                    ActivityLauncher.sendKitchenDisplayItems(activity, orderItems);

                    ActivityLauncher.printReceipt(activity, orderNew, orderItems, 4, false);

                    // The end time is stamped only when both auto order printing and the order
                    // config are enabled, then the order is processed again with type 2.
                    if (settings.isAutoPrintOrder() && posApp.getOrderConfig().isEnable()) {
                        // The end time is set between the two printReceipt calls, so the type 4
                        // call is made before it is stamped.
                        orderNew.setEndTime(DateUtil.getCurrentTime());
                        ActivityLauncher.printReceipt(activity, orderNew, orderItems, 2, false);
                    }
                }

                // This runs whatever the status: with isClose true the screen finishes even after
                // a failed submit, otherwise it gets the raw reply to handle.
                if (isClose) {
                    activity.finish();
                } else {
                    activity.onOrderSettled(result);
                }
            }

            @Override
            public void doInBackground() {
                result = orderService.submitOrder(order);
            }
        }, this.activity, true);

        checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
