/*
 * Drives the delivery management screen. Each public method wraps one facade call in a
 * RemoteResponseHandler: its fetch returns a result map, and its onSuccess either reads the map's
 * "serviceData" entry or tells the activity to refresh. Requests run through ProgressSyncTask on
 * AsyncTask.THREAD_POOL_EXECUTOR, except the Kooxl upload, which runs through AsyncTaskRunner.
 * Order assignment takes one of two paths, chosen by the Kooxl settings. Both paths lead to
 * DeliveryStatusTask, which stamps status 1 and the staff id on the orders and then reacts
 * according to the activity's mode.
 */
package app.presenter;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.Response;
import com.dormevo.restpos.OpDeliveryManageActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.DateUtil;
import app.facade.OrderFacade;
import app.facade.ReportDataFacade;
import app.facade.UserManager;
import app.remote.KooxlOrderUploader;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.task.AsyncTaskRunner;

/**
 * Presenter for {@link OpDeliveryManageActivity}.
 */
public class DeliveryManagePresenter extends BasePresenter<OpDeliveryManageActivity> {

    /**
     * Typed reference to the screen whose show, refresh and confirm callbacks the handlers call.
     */
    private final OpDeliveryManageActivity activity;
    /**
     * Facade for fetching delivery orders and for the status update that takes a timestamp and
     * staff id; markDelivered and DeliveryStatusTask use it.
     */
    private final ReportDataFacade orderService;
    /**
     * Source of the delivery staff list.
     */
    private final UserManager dataService;
    /**
     * Facade whose updateDeliveryStatus takes only an order list; markDeliveryStatus and
     * confirmDelivery send it stripped-down copies.
     */
    private final OrderFacade deliveryService;

    /**
     * All three facades are built from the activity, which is also the context given to every
     * handler and task below.
     */
    public DeliveryManagePresenter(OpDeliveryManageActivity activity) {
        super(activity);
        this.activity = activity;
        this.orderService = new ReportDataFacade(activity);
        this.dataService = new UserManager(activity);
        this.deliveryService = new OrderFacade(activity);
    }

    /**
     * Loads the delivery staff through the user page call; the result map's "serviceData" entry is
     * handed to the activity unchecked.
     */
    public void loadDeliveryUsers() {
        // Passing null as the varargs array gives the task no parameters. THREAD_POOL_EXECUTOR
        // lets it run alongside other tasks instead of on AsyncTask's serial default executor.
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return DeliveryManagePresenter.this.dataService.getUsersPage(1006, 4);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                List users = (List) result.get("serviceData");
                activity.showDeliveryUsers(users);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Fetches the delivery orders for orderType and filters them before display; the Kooxl flag is
     * read when fetch runs and is passed to the query.
     */
    public void loadOrdersByType(final int orderType) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return DeliveryManagePresenter.this.orderService.fetchDeliveryOrders(orderType, DeliveryManagePresenter.this.settings.isKooxlEnable());
            }

            public void onSuccess(Map<String, Object> result) {
                List<Order> ordersToShow = new ArrayList<>();
                List<Order> allOrders = (List<Order>) result.get("serviceData");
                // Only types 0, 1 and 2 reach the activity; any other orderType ends in a
                // successful fetch with nothing shown.
                switch (orderType) {
                    case 0:
                    case 1:
                        // Unless the customer app is bound, types 0 and 1 drop its orders, the
                        // orders whose own type is 6. Type 2 always shows the full list.
                        if (!DeliveryManagePresenter.this.settings.isBindCustomerApp()) {
                            // order type 6 is left out of this list
                            for (Order order : allOrders) {
                                // Example: with the app not bound, fetched orders of types 3, 6, 3
                                // leave two orders to show, both of type 3.
                                if (order.getOrderType() != 6) {
                                    ordersToShow.add(order);
                                }
                            }
                        } else {
                            ordersToShow.addAll(allOrders);
                        }
                        activity.showOrders(ordersToShow, orderType);
                        break;
                    case 2:
                        activity.showOrders(allOrders, orderType);
                        break;
                }
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Sends the caller's full order objects with the current time and a null staff id, then asks
     * the activity to reload its list rather than patching it.
     */
    public void markDelivered(final List<Order> orders, final int status) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return DeliveryManagePresenter.this.orderService.updateDeliveryStatus(orders, status, DateUtil.now(), null);
            }

            public void onSuccess(Map<String, Object> result) {
                activity.refreshOrders();
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * With Kooxl on and not uploading by itself at payment, orders go through the uploader first
     * and only returned orders are assigned; otherwise they are assigned directly.
     */
    public void assignOrders(List<Order> orders, String staffId, int assignmentType) {
        if (this.settings.isKooxlEnable() && !this.settings.isKooxlAuto()) {
            chooseAndAssign(orders, staffId, assignmentType);
        } else {
            // Direct path: the whole list is assigned to staffId in one request.
            new ProgressSyncTask(new DeliveryStatusTask(orders, staffId), this.activity)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    /**
     * Sends lightweight copies carrying only invoice number, delivered time and status, so other
     * order fields are not sent to updateDeliveryStatus.
     */
    public void markDeliveryStatus(final List<Order> orders, final int status) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                List<Order> updatedOrders = new ArrayList<>();
                // Read once, so every copy carries the same delivered time; three orders all get
                // one timestamp.
                String now = DateUtil.now();
                for (Order order : orders) {
                    Order updatedOrder = new Order();
                    updatedOrder.setInvoiceNum(order.getInvoiceNum());
                    updatedOrder.setDeliveredTime(now);
                    updatedOrder.setDeliveryStatus(status);
                    updatedOrders.add(updatedOrder);
                }
                return deliveryService.updateDeliveryStatus(updatedOrders);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // The toast shows the server message whether or not the update was accepted; no
                // code is checked here, unlike in confirmDelivery.
                Response serviceResult = (Response) result.get("serviceData");
                Toast.makeText(activity, serviceResult.msg, Toast.LENGTH_LONG).show();
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Like markDeliveryStatus, but it sets the delivery time rather than the delivered time, and
     * it tells the activity only when the response code is "1".
     */
    public void confirmDelivery(final List<Order> orders, final String staffId, final int status) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            // Holds the copies built in fetch, which are the ones sent. A new handler, and so an
            // empty list, is created on each call to confirmDelivery.
            private final List<Order> updated = new ArrayList<>();

            @Override
            public Map<String, Object> fetch() {
                String now = DateUtil.now();
                for (Order order : orders) {
                    Order updatedOrder = new Order();
                    updatedOrder.setInvoiceNum(order.getInvoiceNum());
                    updatedOrder.setDeliveryTime(now);
                    updatedOrder.setDeliveryStatus(status);
                    this.updated.add(updatedOrder);
                }
                return deliveryService.updateDeliveryStatus(updated);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                Response serviceResult = (Response) result.get("serviceData");
                if (serviceResult.code.equals("1")) {
                    // The caller's orders, not the stripped copies, go back to the activity along
                    // with staffId and status.
                    activity.onDeliveryConfirmed(orders, staffId, status);
                }
                // Shown whether the code was accepted or not, after any activity callback.
                Toast.makeText(activity, serviceResult.msg, Toast.LENGTH_LONG).show();
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Assignment step shared by both paths of assignOrders: marks the given orders with status 1,
     * the current time and staffId through orderService.
     */
    private class DeliveryStatusTask extends RemoteResponseHandler {
        private final List<Order> orders;
        private final String staffId;

        DeliveryStatusTask(List<Order> orders, String staffId) {
            super(activity);
            this.orders = orders;
            this.staffId = staffId;
        }

        @Override
        public Map<String, Object> fetch() {
            String now = DateUtil.now();
            return orderService.updateDeliveryStatus(this.orders, 1, now, this.staffId);
        }

        public void onSuccess(Map<String, Object> result) {
            Toast.makeText(activity, R.string.msgChangeSuccess, Toast.LENGTH_LONG).show();
            // Mode 0 hands the assigned orders to the activity, mode 1 reloads its list, and any
            // other mode gets only the toast.
            switch (activity.mode) {
                case 0:
                    activity.onOrdersAssigned(this.orders);
                    break;
                case 1:
                    activity.refreshOrders();
                    break;
            }
        }
    }

    /**
     * Uploads all orders through KooxlOrderUploader, then assigns only the orders the uploader
     * passes to its listener. An empty list triggers no status update and no toast.
     */
    private void chooseAndAssign(List<Order> orders, String staffId, int assignmentType) {
        KooxlOrderUploader deliveryTask = new KooxlOrderUploader(this.activity, orders);
        deliveryTask.setListener(new KooxlOrderUploader.UploadListener() {
            @Override
            public void onUploaded(List<Order> deliveryOrders) {
                if (!deliveryOrders.isEmpty()) {
                    // Builds a new DeliveryStatusTask for the returned orders, using the staffId
                    // captured from the enclosing call.
                    new ProgressSyncTask(new DeliveryStatusTask(deliveryOrders, staffId), activity)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                }
            }
        });
        new AsyncTaskRunner(deliveryTask, this.activity)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
