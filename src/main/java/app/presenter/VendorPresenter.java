/*
 * Manages inventory vendors: it lists all vendors, deletes one, and saves one by either adding or
 * updating it. Each operation runs a single InventoryVendorFacade call inside a ProgressSyncTask
 * and forwards the unmodified result map to the activity.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.restpos.IaMgrVendorActivity;

import java.util.Map;

import app.facade.InventoryVendorFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class VendorPresenter extends BasePresenter<IaMgrVendorActivity> {
    private final InventoryVendorFacade service;
    private final IaMgrVendorActivity activity;

    public VendorPresenter(IaMgrVendorActivity activity) {
        super(activity);
        this.activity = activity;
        this.service = new InventoryVendorFacade(activity);
    }

    /**
     * The vendor is captured by the anonymous handler, and the facade's full result map is passed
     * on to the activity.
     */
    public void deleteVendor(final InventoryVendor vendor) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.deleteVendor(vendor);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onVendorChanged(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Loads every vendor with no filter; showVendors receives the whole result map rather than an
     * extracted list.
     */
    public void loadVendors() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.findAllVendors();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showVendors(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void saveVendor(final InventoryVendor vendor) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // A positive id means the vendor already exists and is updated, and an id of 0 or
                // less goes to addVendor: id 12 calls updateVendor, while a vendor with id 0 calls
                // addVendor.
                if(vendor.getId() >0){
                    return service.updateVendor(vendor);
                }else{
                    return service.addVendor(vendor);
                }

            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // Shares its success callback with deleteVendor, so the activity cannot tell
                // which call produced the result.
                activity.onVendorChanged(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
