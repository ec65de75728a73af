/*
 * Saves inventory adjustments, checks, purchases and returns, and loads the data the operation
 * item screen needs. Each save sends a header object together with its item lines to one of five
 * facades in a single call. The loads send only ids or nothing. Every action reports back to the
 * activity from onSuccess. The adjustment, check and purchase saves close the screen after
 * notifying it, while saving a return and both loads leave it open.
 */
package app.presenter;

import android.os.AsyncTask;

import app.facade.InventoryAdjustService;
import app.facade.InventoryCheckService;
import app.facade.InventoryReturnFacade;
import app.facade.PurchaseFacade;
import app.facade.SummaryFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import com.dormevo.pos.bean.InventoryAdjust;
import com.dormevo.pos.bean.InventoryCheck;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryPurchase;
import com.dormevo.pos.bean.InventoryReturn;
import com.dormevo.restpos.IaOpItemActivity;

import java.util.List;
import java.util.Map;

/**
 * Presenter for the inventory operation item screen. Each action runs one facade call off the main
 * thread through ProgressSyncTask, then calls back into the activity from onSuccess.
 */
public class InventoryOpItemPresenter extends BasePresenter<IaOpItemActivity> {

    private final IaOpItemActivity activity;
    /**
     * One facade per operation kind, each built once against the activity. summaryService is used
     * only by loadOperations.
     */
    private final SummaryFacade summaryService;
    private final PurchaseFacade purchaseService;
    private final InventoryReturnFacade returnService;
    private final InventoryAdjustService adjustService;
    private final InventoryCheckService checkService;

    public InventoryOpItemPresenter(IaOpItemActivity activity) {
        super(activity);
        this.activity = activity;
        summaryService = new SummaryFacade(activity);
        purchaseService = new PurchaseFacade(activity);
        returnService = new InventoryReturnFacade(activity);
        adjustService = new InventoryAdjustService(activity);
        checkService = new InventoryCheckService(activity);
    }

    /**
     * Saves an adjustment and its item lines. On success the activity is told first and then
     * closed, so onAdjustSaved runs while the screen still exists.
     */
    public void saveAdjust(final InventoryAdjust inventoryAdjust, final List<InventoryOperationItem> items) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The adjustment and its item lines go to the facade together in one call, and the
                // reply map is not read.
                return adjustService.saveAdjust(inventoryAdjust, items);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onAdjustSaved();
                activity.finish();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * onCheckSaved receives the same item list that was sent, not data from the reply, and the
     * activity is then finished.
     */
    public void saveCheck(final InventoryCheck check, final List<InventoryOperationItem> items) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return checkService.saveInventoryCheck(check, items);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onCheckSaved(items);
                activity.finish();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * The purchase and its lines go to addPurchase together. On success the activity is notified
     * and then finished, in that order.
     */
    public void savePurchase(final InventoryPurchase purchase, final List<InventoryOperationItem> items) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return purchaseService.addPurchase(purchase, items);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onPurchaseSaved();
                activity.finish();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Sends a return with its item lines. On success only onReturnSaved is called, and the activity
     * is not finished here.
     */
    public void saveReturn(final InventoryReturn ir, final List<InventoryOperationItem> items) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return returnService.addReturn(ir, items);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // The reply map is not read here; only the notification is sent.
                activity.onReturnSaved();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Loads the check items of a category and a location. Both ids are passed through unchanged,
     * and the whole result map goes to the activity.
     */
    public void loadItems(final long categoryId, final long locationId) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return checkService.fetchInventoryCheckItems(categoryId, locationId);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onCheckItemsLoaded(map);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * The summary reply is handed over whole, so the activity reads its own keys from it, unlike
     * the save actions, which ignore the reply.
     */
    public void loadOperations() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return summaryService.getSummary();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onDataLoaded(map);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

}
