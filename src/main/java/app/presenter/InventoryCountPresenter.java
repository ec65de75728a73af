/*
 * Handles the inventory count screen: loading checks by filter, deleting a batch, and opening one
 * check's items. Each action runs as a ProgressSyncTask on AsyncTask's shared thread pool and
 * reports to one activity callback. The item lookup uses an OrderReportFacade made per call, while
 * the other two actions share the inventory check service held in a field.
 */
package app.presenter;

import android.os.AsyncTask;

import app.facade.InventoryCheckService;
import app.facade.OrderReportFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import com.dormevo.pos.bean.InventoryCheck;
import com.dormevo.restpos.IaOpCountActivity;

import java.util.List;
import java.util.Map;

public class InventoryCountPresenter extends BasePresenter<IaOpCountActivity> {

    private final IaOpCountActivity activity;
    private final InventoryCheckService inventoryCheckService;

    public InventoryCountPresenter(IaOpCountActivity activity) {
        super(activity);
        this.activity = activity;
        this.inventoryCheckService = new InventoryCheckService(activity);
    }

    /**
     * The whole list goes in one request; onChecksDeleted reports success without inspecting the
     * response.
     */
    public void deleteInventoryChecks(final List<InventoryCheck> inventoryChecks) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return inventoryCheckService.deleteInventoryChecks(inventoryChecks);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.onChecksDeleted();
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadInventoryChecks(final String startDate, final String endDate, final String categoryName, final String locationName) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                // All four filters go through as strings in this order; onDataLoaded then receives
                // the whole response map, not just serviceData.
                return inventoryCheckService.fetchInventoryChecks(startDate, endDate, categoryName, locationName
                );
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.onDataLoaded(r);
            }

        }, this.activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadInventoryCount(final InventoryCheck inventoryCheck) {
        // Created anew on every call rather than kept in a field; it lives only as long as the
        // task that captures it.
        final OrderReportFacade orderReportService = new OrderReportFacade(activity);
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The check's id is sent with the fixed value 3 as the second argument.
                return orderReportService.fetchOperationItems(inventoryCheck.getId(), 3);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                // Both the requested check and the raw response map go to the dialog.
                activity.showCheckDialog(inventoryCheck, r);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
