/*
 * Drives the receipt list screen by turning each user action into one facade call that runs in a
 * task on AsyncTask's shared thread pool, so calls made close together may overlap. Most actions
 * use a ProgressSyncTask with a RemoteResponseHandler, whose fetch makes the call and whose
 * onSuccess hands the outcome to the activity. Refund and the two void actions use a
 * LogOrderSyncTask whose handler is built from an order log, and loadUsers uses AsyncTaskRunner
 * instead. Where a result is used, it is read from the serviceData entry of the returned map;
 * getNotes alone calls its facade directly.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.Note;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.RefundOrder;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.ReceiptListActivity;

import app.core.DateUtil;
import app.facade.CustomerService;
import app.facade.OrderPaymentReportFacade;
import app.facade.RefundFacade;
import app.remote.LogOrderResponseHandler;
import app.remote.LogOrderSyncTask;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import model.OrderLogFactory;

import java.util.List;
import java.util.Map;

public class ReceiptPresenter extends BasePresenter<ReceiptListActivity> {

    /**
     * Kept as the concrete activity type so its screen callbacks can be called directly.
     */
    private final ReceiptListActivity activity;
    /**
     * Backs deletion, order detail, receipt search, the refund user list and the refund itself.
     */
    private final RefundFacade receiptService;
    /**
     * Used for tip adjustment and for voiding a single payment.
     */
    private final OrderPaymentReportFacade orderService;
    /**
     * Used for the note list and for voiding a whole order.
     */
    private final CustomerService noteService;

    public ReceiptPresenter(ReceiptListActivity activity) {
        // Sets posApp, company and settings in the base class before the facades are built.
        super(activity);
        this.activity = activity;
        this.receiptService = new RefundFacade(activity);
        this.orderService = new OrderPaymentReportFacade(activity);
        this.noteService = new CustomerService(activity);
    }

    /**
     * The returned map is not read; success only tells the activity the payment was saved.
     */
    public void adjustTip(final OrderPayment payment) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return orderService.adjustTip(payment);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onPaymentSaved();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * The activity is told the receipts are deleted whenever the facade's deleteOrders succeeds.
     */
    public void deleteReceipts(final List<Long> receiptIds) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return receiptService.deleteOrders(receiptIds);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onReceiptsDeleted();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Fetches the full detail of the given order and shows what the facade returns rather than the
     * order passed in.
     */
    public void loadOrder(final Order order) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return receiptService.getOrderDetail(order);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // This local shadows the parameter, so showOrder gets the fetched detail under
                // serviceData.
                Order order = (Order) map.get("serviceData");
                activity.showOrder(order);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * All nine filters are captured as finals and handed to searchOrders in the same order when
     * the task runs; nothing is checked or defaulted here.
     */
    public void loadReceipts(
            final String fromDate,
            final String toDate,
            final String invoiceNum,
            final boolean isCancel,
            final boolean isCancelItem,
            final boolean isRefund,
            final long customerId,
            final String staffName,
            final boolean includeDetails) {

        new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return receiptService.searchOrders(
                        fromDate,
                        toDate,
                        invoiceNum,
                        isCancel,
                        isCancelItem,
                        isRefund,
                        customerId,
                        staffName,
                        includeDetails);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // The raw List cast keeps whatever element type searchOrders placed under
                // serviceData.
                List refunds = (List) result.get("serviceData");
                activity.showReceipts(refunds);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadUsers() {
        new AsyncTaskRunner(new AsyncTaskCallback() {
            // Written by doInBackground and read by onPostExecute, so showUsers relies on the
            // runner calling them in that order.
            List<User> users;

            @Override
            public void doInBackground() {
                users = receiptService.listRefundUsers();
            }

            @Override
            public void onPostExecute() {
                activity.showUsers(users);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Unlike the other actions this runs on the caller's thread and returns the notes directly;
     * the argument 1 is passed through as given.
     */
    public List<Note> getNotes() {
        return noteService.findNotes(1);
    }

    public void refundOrder(final Order order, final String operation) {
        // The log event is set on the order before the order log is built from that order on the
        // next statement.
        order.setLogEvent("refundOrder");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity,
                OrderLogFactory.createOrderLog(activity, order)) {

            @Override
            public Map<String, Object> fetch() {
                // The refund record carries the current time, the current user's account as
                // operator, the requested operation, the order and that order's payments.
                RefundOrder refund = new RefundOrder();
                refund.setOperationTime(DateUtil.getCurrentDateTime());
                refund.setOperator(posApp.getCurrentUser().getAccount());
                refund.setOperation(operation);
                refund.setOrder(order);
                refund.setPayments(order.getOrderPayments());

                // The inventory module and the negative-stock setting are read when the task runs,
                // not when refundOrder is called.
                boolean isConnected = settings.isUseInventoryMinus();
                // The flag held in isConnected is passed as the third argument, after the record
                // and the inventory module.
                return receiptService.processRefund(refund,
                        settings.getInventoryManageModule(),
                        isConnected);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // Shadows the parameter: the activity is refreshed with the order processRefund
                // returned.
                Order order = (Order) map.get("serviceData");
                activity.refreshOrder(order);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void voidOrder(final Order order) {
        // Same order of steps as refundOrder: the event is set first, then the log is built from
        // the order.
        order.setLogEvent("voidOrder");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity,
                OrderLogFactory.createOrderLog(activity, order)) {

            @Override
            public Map<String, Object> fetch() {
                return noteService.voidOrder(order);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                Order orderNew = (Order) map.get("serviceData");
                activity.refreshOrder(orderNew);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void voidPayment(final Order order, final OrderPayment op) {
        // The log here is built from both the order and the payment being voided.
        order.setLogEvent("voidPayment");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity,
                OrderLogFactory.createOrderPaymentLog(activity, order, op)) {

            @Override
            public Map<String, Object> fetch() {
                return orderService.voidPayment(order, op);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                Order orderNew = (Order) map.get("serviceData");
                // Unlike voidOrder, the updated order goes to showOrder rather than refreshOrder.
                activity.showOrder(orderNew);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
