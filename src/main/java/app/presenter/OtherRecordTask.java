/*
 * Runs the record screen's three remote calls: searching records, loading one record's line items,
 * and deleting records. Each method builds a handler whose fetch calls the inventory facade and
 * whose onSuccess hands the reply's serviceData to the activity. It then runs that handler as a
 * progress task on the shared AsyncTask thread pool. The activity and facade are fixed at
 * construction and shared by every call.
 */
package app.presenter;

import android.os.AsyncTask;

import app.facade.InventorySIOPFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import com.dormevo.pos.bean.InventorySIOP;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.restpos.IsOtherRecordActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OtherRecordTask extends BasePresenter<IsOtherRecordActivity> {

    private final IsOtherRecordActivity activity;
    private final InventorySIOPFacade service;

    public OtherRecordTask(IsOtherRecordActivity activity) {
        super(activity);
        this.activity = activity;
        this.service = new InventorySIOPFacade(this.activity);
    }

    /**
     * The facade reply is not read here: the activity always receives a fresh empty list, whatever
     * the delete returns.
     */
    public void deleteRecords(final List<InventorySIOP> data) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.deleteOperations(data);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {

                List<InventorySIOP> oilChangeList = new ArrayList<>();

                activity.showRecords(oilChangeList);


            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void searchRecords(final String startDate,
                              final String endDate,
                              final int status, final String keywords) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The dates, status and keywords reach the facade unchanged.
                return service.fetchOperations(startDate, endDate, status, keywords);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {

                // Unchecked cast: serviceData must hold a list of InventorySIOP, or a null that
                // the screen receives as is.
                List<InventorySIOP> oilChangeList = (List<InventorySIOP>) result.get("serviceData");

                activity.showRecords(oilChangeList);


            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadInventoryById(final InventorySIOP inventory) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // inventory must not be null; its id is read only when fetch runs, not when the
                // method is called.
                return service.fetchOperationItems(inventory.getId());
            }

            @Override
            public void onSuccess(Map<String, Object> result) {

                List<InventorySIOperationItem> items = (List<InventorySIOperationItem>) result.get("serviceData");
                // The inventory object passed in becomes the header of the detail view, paired
                // with the items from the reply.
                activity.showRecordDetail(inventory, items);

            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
