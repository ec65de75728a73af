/*
 * Works the unpaid-order screen: listing orders by status, loading an order's items, voiding an
 * order and paying a batch of orders. Reads and voids go through ItemReportFacade, and payments go
 * through OrderPaymentReportFacade. Listing and item loading run in ProgressSyncTask, and voiding
 * runs in LogOrderSyncTask with an order log made from the order. Paying runs every order inside
 * one BatchTask whose completion reloads the list, while loadNotes returns its result directly on
 * the caller's thread.
 */
package app.presenter;

import com.dormevo.pos.bean.Note;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.restpos.OpOrderUnpaidActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

import app.task.AsyncTaskCallback;
import app.facade.ItemReportFacade;
import app.facade.OrderPaymentReportFacade;
import app.remote.LogOrderResponseHandler;
import app.remote.LogOrderSyncTask;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.task.BatchTask;
import model.OrderLogFactory;
import model.PosHelper;

public class UnpaidOrderPresenter extends BasePresenter<OpOrderUnpaidActivity> {

    private final OpOrderUnpaidActivity activity;
    private final ItemReportFacade unpaidOrderRepository;
    private final OrderPaymentReportFacade orderRepository;

    public UnpaidOrderPresenter(OpOrderUnpaidActivity activity) {
        super(activity);
        this.activity = activity;
        this.unpaidOrderRepository = new ItemReportFacade(activity);
        this.orderRepository = new OrderPaymentReportFacade(activity);
    }

    public void loadOrders(final int orderStatus) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // orderStatus picks which orders are fetched; payOrders reuses this method with -1
                // to refresh the list after paying.
                return getUnpaidOrderRepository(UnpaidOrderPresenter.this).fetchOrderByType(orderStatus);
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                List<Order> listOrders = (List<Order>) response.get("serviceData");
                getActivity(UnpaidOrderPresenter.this).showOrders(listOrders);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadOrderItems(final Order order) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return getUnpaidOrderRepository(UnpaidOrderPresenter.this).fetchOrderItem(order.getId());
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                List listOrderItems = (List) response.get("serviceData");
                // The fetched items are stored on the Order passed in before the screen sees it,
                // so the caller's object is modified.
                order.setOrderItems(listOrderItems);
                getActivity(UnpaidOrderPresenter.this).showOrderItems(order);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Runs on the calling thread with no task or progress display, unlike every other method here.
     */
    public List<Note> loadNotes() {
        return this.unpaidOrderRepository.getNotes( 1);
    }

    public void voidOrder(final Order ord) {

        // Set before OrderLogFactory builds the log, so the log is created from an order that
        // already names this event.
        ord.setLogEvent("voidOrder");
        LogOrderSyncTask task = new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderLog(activity, ord)) {
            @Override
            public Map<String, Object> fetch() {
                return getUnpaidOrderRepository(UnpaidOrderPresenter.this).voidOrder(ord);
            }
            @Override
            public void onSuccess(Map<String, Object> response) {
                getActivity(UnpaidOrderPresenter.this).onOrderVoided();
            }
        }, activity);
        task.executeOnExecutor(LogOrderSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void payOrders(final List<Order> orders) {

        AsyncTaskCallback callBack = new AsyncTaskCallback() {
            // result and status hold only the latest order's response; they are written in
            // doInBackground and not read anywhere else in this callback.
            private Map<String, Object> result;
            private String status;

            @Override
            public void doInBackground() {
                // pay the orders one by one and stop at the first failure
                for (Order order : orders) {
                    // Each order gets its own payment, built from that order and the app's payment
                    // methods, and the payment is sent to paymentFullOldOrder.
                    OrderPayment payment = PosHelper.createOrderPayment(order, posApp.getPaymentMethods());
                    result = getOrderRepository(UnpaidOrderPresenter.this).paymentFullOldOrder(order, payment);
                    status = (String) result.get("serviceStatus");
                    // Any status other than "1", null included, ends the loop. Orders after the
                    // failing one are not sent, and this code undoes none already paid. For
                    // example, with three orders and a failure on the second, only the first is
                    // paid and the third is never tried.
                    if (!"1".equals(status)) {
                        getActivity(UnpaidOrderPresenter.this).getString(R.string.errorServer);
                        break;
                    }
                }
            }

            @Override
            public void onPostExecute() {
                // A failure only breaks the loop, so doInBackground returns normally either way
                // and the list is reloaded with -1 after a full or partial run.
                loadOrders(-1);
            }


        };
        BatchTask task = new BatchTask(callBack, activity, true);
        task.executeOnExecutor(BatchTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Static accessors that let the anonymous callbacks reach the facades and screen captured at
     * construction.
     */
    static ItemReportFacade getUnpaidOrderRepository(UnpaidOrderPresenter p) {
        return p.unpaidOrderRepository;
    }

    static OpOrderUnpaidActivity getActivity(UnpaidOrderPresenter p) {
        return p.activity;
    }

    static OrderPaymentReportFacade getOrderRepository(UnpaidOrderPresenter p) {
        return p.orderRepository;
    }
}
