/*
 * Loads the inventory summary for the main screen. loadInventory runs a ProgressSyncTask whose
 * handler asks the InventorySIOPFacade for the inventory DTO. On success, the handler unwraps the
 * DTO from the response and passes it to the screen.
 */
package app.presenter;

import com.dormevo.pos.bean.InventoryDTO;
import com.dormevo.restpos.IsMainActivity;

import java.util.Map;

import app.facade.InventorySIOPFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class InventoryPresenter2 extends BasePresenter<IsMainActivity> {

    private final IsMainActivity activity;
    private final InventorySIOPFacade repository;

    public InventoryPresenter2(IsMainActivity activity) {
        super(activity);
        this.activity = activity;
        this.repository = new InventorySIOPFacade(activity);
    }

    public void loadInventory() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return getInventoryRepository(InventoryPresenter2.this).fetchInventoryDTO();
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                // serviceData is cast to InventoryDTO: a value of another type throws
                // ClassCastException here, while a missing entry reaches showInventoryData as
                // null.
                InventoryDTO inventoryDTO = (InventoryDTO) response.get("serviceData");
                getActivity(InventoryPresenter2.this).showInventoryData(inventoryDTO);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    static IsMainActivity getActivity(InventoryPresenter2 p) {
        return p.activity;
    }

    static InventorySIOPFacade getInventoryRepository(InventoryPresenter2 p) {
        return p.repository;
    }

}
