/*
 * Runs the vendor management screen's load, save and delete requests against the inventory facade.
 * Each method puts one facade call in a handler's fetch and starts it as a progress task on the
 * shared AsyncTask thread pool. Save and delete both report through onVendorsChanged with the
 * whole reply, while loading unpacks serviceData and builds the vendor view from it.
 */
package app.presenter;

import android.os.AsyncTask;

import app.facade.InventorySIOPFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.restpos.IsMgrVendorActivity;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class VendorTask extends BasePresenter<IsMgrVendorActivity> {

    private final IsMgrVendorActivity activity;
    private final InventorySIOPFacade service;

    public VendorTask(IsMgrVendorActivity activity) {
        super(activity);
        this.activity = activity;
        this.service = new InventorySIOPFacade(this.activity);
    }

    /**
     * The id set is sent in one call; an empty set still triggers a request and a callback.
     */
    public void deleteVendors(final Set<Integer> ids) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.deleteVendors(ids);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // The reply map goes straight to the screen, through the same callback saveVendors
                // uses.
                activity.onVendorsChanged(result);
            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadVendors() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.fetchVendors();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // Unchecked cast: serviceData must be a list of InventoryVendor; a missing key
                // hands null to showVendorFragment.
                List<InventoryVendor> vendors = (List<InventoryVendor>) result.get("serviceData");
                activity.showVendorFragment(vendors);
            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void saveVendors(final List<InventoryVendor> data) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The whole list is sent in one updateVendors call. It is read only when fetch
                // runs, so the caller should not change it before then.
                return service.updateVendors(data);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onVendorsChanged(result);
            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
