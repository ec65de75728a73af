/*
 * Loads the warehouse category items and saves changed item locations through the inventory
 * facade. Both requests run as progress tasks on the shared AsyncTask thread pool and hand the
 * whole reply map to the activity's applyResult, so a save refreshes the screen the same way a
 * load does.
 */
package app.presenter;

import android.os.AsyncTask;
import android.widget.Toast;

import app.facade.InventorySIOPFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import com.dormevo.pos.bean.Item;
import com.dormevo.restpos.IsMgrWarehouseModifyActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

public class WarehouseModifyTask extends BasePresenter<IsMgrWarehouseModifyActivity> {

    private final IsMgrWarehouseModifyActivity activity;
    private final InventorySIOPFacade service;

    public WarehouseModifyTask(IsMgrWarehouseModifyActivity activity) {
        super(activity);
        this.activity = activity;
        this.service = new InventorySIOPFacade(this.activity);
    }

    public void loadWarehouse() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Takes no filter; the facade's category item call supplies everything the screen
                // applies.
                return service.fetchCategoryItems();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {

                activity.applyResult(result);
            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void updateItemLocations(final List<Item> items) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Every item in the list is sent in one updateItemLocations call.
                return service.updateItemLocations(items);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.applyResult(result);
                // The success toast is shown only from onSuccess and after applyResult, so it
                // follows the screen update.
                Toast.makeText(activity, R.string.msgChangeSuccess, Toast.LENGTH_LONG).show();
            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
