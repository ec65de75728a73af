/*
 * Loads an inventory summary for the inventory screen. SummaryFacade.getSummary runs inside a
 * RemoteResponseHandler driven by ProgressSyncTask, and the single InventoryDTO under
 * "serviceData" is bound to the activity.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.InventoryDTO;
import com.dormevo.restpos.IaMainActivity;

import java.util.Map;

import app.facade.SummaryFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

/**
 * Presenter for {@link IaMainActivity}.
 */
public class InventoryPresenter extends BasePresenter<IaMainActivity> {

    private final IaMainActivity activity;
    private final SummaryFacade inventoryService;

    public InventoryPresenter(IaMainActivity activity) {
        super(activity);
        this.activity = activity;
        this.inventoryService = new SummaryFacade(activity);
    }

    public void loadInventory() {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return InventoryPresenter.this.inventoryService.getSummary();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // Unlike the list-based presenters, this entry holds one object, so it is cast to
                // InventoryDTO before binding.
                InventoryDTO inventoryData = (InventoryDTO) result.get("serviceData");
                activity.bindData(inventoryData);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
