/*
 * Runs order-history work for the customer app history screen: deleting one order's history,
 * deleting all history in a date range, and loading a filtered list. Each public method wraps one
 * inner RemoteResponseHandler in a ProgressSyncTask and submits it to AsyncTask's shared thread
 * pool, so separate requests can run in parallel instead of queueing behind each other. The
 * handlers' fetch methods call the ReportFacade built once in the constructor, and their onSuccess
 * methods call back into the activity held in a field. The deletions only notify the activity,
 * while the filtered load passes the returned list on.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.Order;
import com.dormevo.restpos.CustomerAppOrderHistoryActivity;

import java.util.List;
import java.util.Map;

import app.facade.ReportFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class CustomerOrderHistoryTask extends BasePresenter<CustomerAppOrderHistoryActivity> {
    /**
     * Built once per presenter and used by all three handlers, which are inner classes and reach
     * it through the enclosing instance.
     */
    private final ReportFacade manager;
    private final CustomerAppOrderHistoryActivity activity;

    public CustomerOrderHistoryTask(CustomerAppOrderHistoryActivity activity) {
        super(activity);
        this.activity = activity;
        manager = new ReportFacade(activity);
    }

    public void deleteOrder(Order order) {
        // The handler keeps the Order object and reads its id only when fetch runs, so the id the
        // order has at that moment is the one sent.
        final RemoteResponseHandler rh = new OrderDetailTask( order);
        final ProgressSyncTask ast = new ProgressSyncTask(rh, this.activity);
        ast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }



    /**
     * Both dates go to the facade exactly as given; no parsing or start-before-end check is done
     * here.
     */
    public void deleteOrders(final String sDate, final String eDate) {
        final RemoteResponseHandler rh = new OrderStatusTask( sDate, eDate);

        final ProgressSyncTask ast = new ProgressSyncTask(rh, this.activity);
        ast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * All six filters are captured unchanged in the handler and forwarded in the same order to
     * ReportFacade.fetchOrderHistory.
     */
    public void loadFilteredOrders(final String startDate, final String endDate, final String orderNo, final boolean showPaid, final boolean showRefunded, final int orderNoCount) {
        final RemoteResponseHandler rh = new FilteredOrderHistoryTask( startDate, endDate,  orderNo, showPaid, showRefunded, orderNoCount);
        final ProgressSyncTask ast = new ProgressSyncTask(rh, this.activity);
        ast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Deletes the order history for sDate to eDate. The returned data is not used; success only
     * notifies the activity.
     */
    private class OrderStatusTask extends RemoteResponseHandler {

        private final String sDate;
        private final String eDate;

        OrderStatusTask(final String sDate, final String eDate) {
            super(activity);
            this.sDate = sDate;
            this.eDate = eDate;
        }

        @Override
        public Map<String, Object> fetch() {
            return  manager.deleteAllOrderHistory( sDate,eDate);
        }

        @Override
        public void onSuccess(Map<String, Object> map) {
            activity.onOrdersDeleted();
        }
    }

    /**
     * Deletes the history of a single order id. As with the status task, success only signals the
     * activity and hands no data to it.
     */
    private class OrderDetailTask extends RemoteResponseHandler {

        private final Order order;

        OrderDetailTask(  final Order order) {
            super(activity);
            this.order = order;
        }

        @Override
        public Map<String, Object> fetch() {
            return manager.deleteOrderHistory( order.getId());
        }

        @Override
        public void onSuccess(Map<String, Object> map) {
            activity.onOrderDeleted();
        }
    }

    /**
     * Loads order history for the captured filters and gives the activity the list stored under
     * serviceData in the result map.
     */
    private class FilteredOrderHistoryTask extends RemoteResponseHandler {

        private final String startDate;
        private final String endDate;
        private final String orderNo;
        private final boolean showPaid;
        private final boolean showRefunded;
        private final int orderNoCount;

        FilteredOrderHistoryTask(final String startDate, final String endDate, final String orderNo, final boolean showPaid, final boolean showRefunded, final int orderNoCount) {
            super(activity);
            this.startDate = startDate;
            this.endDate = endDate;
            this.orderNo = orderNo;
            this.showPaid = showPaid;
            this.showRefunded = showRefunded;
            this.orderNoCount = orderNoCount;
        }

        @Override
        public Map<String, Object> fetch() {
            return manager.fetchOrderHistory(startDate, endDate, orderNo, showPaid, showRefunded, orderNoCount);
        }

        @Override
        public void onSuccess(Map<String, Object> map) {
            // The raw List goes on without checking its element types, and a result map without a
            // serviceData key hands the activity null.
            List listReportData = (List) map.get("serviceData");
            activity.displayOrders(listReportData);
        }
    }

}
