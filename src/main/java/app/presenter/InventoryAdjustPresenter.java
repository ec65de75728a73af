/*
 * Drives the inventory adjustment screen: listing adjustments for a date range and type, deleting
 * a batch, and loading one adjustment's items. Each method builds a ProgressSyncTask around a
 * RemoteResponseHandler. The handler's fetch calls one of two facades, and its onSuccess hands the
 * outcome back to the activity. The three methods share no state beyond the activity and the two
 * facades.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.InventoryAdjust;
import com.dormevo.restpos.IaOpAdjustActivity;

import java.util.List;
import java.util.Map;

import app.facade.InventoryAdjustService;
import app.facade.OrderReportFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class InventoryAdjustPresenter extends BasePresenter<IaOpAdjustActivity> {

    /**
     * Handles listing and deleting adjustments.
     */
    private final InventoryAdjustService inventoryAdjustManager;
    private final IaOpAdjustActivity activity;
    /**
     * Used here only to fetch one adjustment's items.
     */
    private final OrderReportFacade inventoryDetailManager;

    public InventoryAdjustPresenter(IaOpAdjustActivity activity) {
        super(activity);
        this.activity = activity;
        inventoryAdjustManager = new InventoryAdjustService(activity);
        inventoryDetailManager = new OrderReportFacade(activity);
    }

    /**
     * Deleting goes through deleteAdjusts; onAdjustsDeleted does not receive the result map.
     */
    public void deleteInventoryAdjusts(final List<InventoryAdjust> adjusts) {
        ProgressSyncTask progressSyncTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The whole list goes to deleteAdjusts in a single request.
                return inventoryAdjustManager.deleteAdjusts(adjusts);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // No refreshed data comes back through this callback, so a new list has to come
                // from a separate call such as loadInventoryAdjusts.
                activity.onAdjustsDeleted();
            }
        }, activity);
        progressSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * The dates and type are passed unchanged to queryAdjustReport, with no parsing or checks
     * here, so their format is whatever that query accepts.
     */
    public void loadInventoryAdjusts(
            final String startDate,
            final String endDate,
            final String type
    ) {
        ProgressSyncTask inventoryAdjustStatusTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return inventoryAdjustManager.queryAdjustReport(startDate, endDate, type);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // The raw result map goes to the screen to unpack.
                activity.onDataLoaded(result);
            }
        }, activity);
        inventoryAdjustStatusTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadAdjustDetail(final InventoryAdjust adjust) {
        ProgressSyncTask adjustDetailTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Only the adjustment's id is sent, together with the constant 2 that is used for
                // every adjustment.
                return inventoryDetailManager.fetchOperationItems(adjust.getId(), 2);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // The adjustment the caller passed in travels with the result, so the dialog
                // receives both.
                activity.showAdjustDialog(adjust, result);
            }
        }, activity);
        adjustDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

}
