/*
 * Drives the inventory operation screen by wrapping each InventorySIOPFacade call in a
 * RemoteResponseHandler and running it in a ProgressSyncTask on its thread-pool executor. In each
 * handler, fetch asks the facade for a response map and onSuccess hands that map to the screen.
 * The screen and the facade are fixed at construction, and the anonymous handlers reach them
 * through the two static accessors. Saving an operation can also print the items, gated by a
 * setting and the printer state, before the save result is shown.
 */
package app.presenter;

import com.dormevo.pos.bean.InventorySIOP;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.restpos.BaseInventoryCountActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.facade.InventorySIOPFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class InventoryOperationPresenter extends BasePresenter<BaseInventoryCountActivity> {

    private final BaseInventoryCountActivity activity;
    private final InventorySIOPFacade inventoryRepository;

    public InventoryOperationPresenter(BaseInventoryCountActivity activity) {
        super(activity);
        this.activity = activity;
        // Each presenter builds its own facade from the same activity it serves.
        this.inventoryRepository = new InventorySIOPFacade(activity);
    }

    /**
     * Passes the whole response map from fetchCategoryItems to the screen unchanged, so any
     * unpacking of service fields happens in showInventoryOperations.
     */
    public void loadInventoryOperations() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return getInventoryRepository(InventoryOperationPresenter.this).fetchCategoryItems();
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                getActivity(InventoryOperationPresenter.this).showInventoryOperations(response);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * inventory and inventoryItems are final because the anonymous handler captures them. The same
     * list goes to addOperation and, when printing is on, a copy of it goes to the slip.
     */
    public void saveOperation(final InventorySIOP inventory, final List<InventorySIOperationItem> inventoryItems ) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return getInventoryRepository(InventoryOperationPresenter.this).addOperation(inventory, inventoryItems);
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                // Prints only when the print setting is on and the inventory printer is enabled.
                // Printing starts before the save result is shown, which may clear the screen's
                // lines, so the slip is handed a copy.
                if(settings.isUseInventoryPrint()  && posApp.getInventoryPrinter().isEnable()) {
                    getActivity(InventoryOperationPresenter.this).printInventoryItems(new ArrayList<>(inventoryItems));
                }
                getActivity(InventoryOperationPresenter.this).showSaveResult(response);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Gives the anonymous handlers the screen captured at construction; the presenter instance has
     * to be passed in because the method is static.
     */
    static BaseInventoryCountActivity getActivity(InventoryOperationPresenter p) {
        return p.activity;
    }

    static InventorySIOPFacade getInventoryRepository(InventoryOperationPresenter p) {
        return p.inventoryRepository;
    }
}
