/*
 * Handles orders parked for later payment: listing them by date range and filter, loading one
 * order, and deleting one. Listing and loading run in ProgressSyncTask and pass serviceData from
 * the response to the screen. Deleting runs in LogOrderSyncTask, whose LogOrderResponseHandler is
 * constructed with an order log created from the order. One OrderPaymentFacade is created per
 * presenter and used by all three methods.
 */
package app.presenter;

import com.dormevo.pos.bean.Order;
import com.dormevo.restpos.OpOrderPayLaterActivity;

import java.util.List;
import java.util.Map;

import app.facade.OrderPaymentFacade;
import app.remote.LogOrderResponseHandler;
import app.remote.LogOrderSyncTask;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import model.OrderLogFactory;

public class PayLaterOrderPresenter extends BasePresenter<OpOrderPayLaterActivity> {

    private final OpOrderPayLaterActivity activity;
    private final OrderPaymentFacade payLaterRepository;

    public PayLaterOrderPresenter(OpOrderPayLaterActivity activity) {
        super(activity);
        this.activity = activity;
        this.payLaterRepository = new OrderPaymentFacade(activity);
    }

    public void loadPayLaterOrders( final String startDate, final String endDate, final String filter) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // startDate, endDate and filter reach the facade exactly as given; this code
                // neither parses nor checks them.
                return getPayLaterRepository(PayLaterOrderPresenter.this).fetchPayLaterOrders( startDate, endDate, filter);
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                // The order list is cast to a raw List, so its element type is not checked here.
                List listOrders = (List) response.get("serviceData");
                getActivity(PayLaterOrderPresenter.this).showOrders(listOrders);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadPayLaterOrder(final Order order) {

        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return getPayLaterRepository(PayLaterOrderPresenter.this).fetchPayLaterOrder( order);
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                // The screen is shown the order taken from the response, not the one passed in;
                // the argument only feeds the request.
                Order loadedOrder = (Order) response.get("serviceData");
                getActivity(PayLaterOrderPresenter.this).showOrder(loadedOrder);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void deletePayLaterOrder(final Order order) {
        // The log event is set before OrderLogFactory builds the log from the order, so the order
        // already carries this event name when its log is created.
        order.setLogEvent("deletePlayLaterOrder");
        LogOrderSyncTask task = new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderLog(activity, order)) {
            @Override
            public Map<String, Object> fetch() {
                // Only the order id reaches the facade.
                return getPayLaterRepository(PayLaterOrderPresenter.this).deletePayLater(order.getId());
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                // onOrderDeleted receives no response data; the screen is only told that the
                // deletion succeeded.
                getActivity(PayLaterOrderPresenter.this).onOrderDeleted();
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    static OpOrderPayLaterActivity getActivity(PayLaterOrderPresenter p) {
        return p.activity;
    }

    static OrderPaymentFacade getPayLaterRepository(PayLaterOrderPresenter p) {
        return p.payLaterRepository;
    }
}
