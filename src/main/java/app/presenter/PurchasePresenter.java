/*
 * Handles the purchase screen's remote work. Each method wraps one facade call in a
 * ProgressSyncTask on AsyncTask's shared thread pool and reports to the activity on success.
 * Purchases are listed and deleted through PurchaseFacade. Editing first fetches a purchase's
 * operation items through OrderReportFacade, then opens the purchase dialog with them.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.InventoryPurchase;
import com.dormevo.restpos.IaOpPurchaseActivity;

import app.facade.OrderReportFacade;
import app.facade.PurchaseFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import java.util.List;
import java.util.Map;

public class PurchasePresenter extends BasePresenter<IaOpPurchaseActivity> {
    private final IaOpPurchaseActivity activity;
    /**
     * Used only by editPurchase in this class, to fetch a purchase's operation items.
     */
    private final OrderReportFacade inventoryService;
    private final PurchaseFacade purchaseService;

    public PurchasePresenter(IaOpPurchaseActivity activity) {
        super(activity);
        this.activity = activity;
        this.purchaseService = new PurchaseFacade(activity);
        this.inventoryService = new OrderReportFacade(activity);
    }

    /**
     * Sends the purchase list through deletePurchases. Only completion is reported, and the result
     * map is ignored.
     */
    public void deletePurchases(final List<InventoryPurchase> purchaseList) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return purchaseService.deletePurchases(purchaseList);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onPurchasesDeleted();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * The full result map, not just "serviceData", goes to onDataLoaded.
     */
    public void loadPurchases(final String startDate, final String endDate, final String category) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return purchaseService.getPurchaseReport(startDate, endDate, category);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onDataLoaded(map);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void editPurchase(final InventoryPurchase purchase) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Looks up the items by the purchase's id with a second argument of 0. The whole
                // result map and the original purchase are then passed to showPurchaseDialog.
                return inventoryService.fetchOperationItems(purchase.getId(), 0);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.showPurchaseDialog(purchase, map);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * These static getters give other classes in the package access to the private fields built in
     * the constructor.
     */
    static IaOpPurchaseActivity getActivity(PurchasePresenter presenter) {
        return presenter.activity;
    }

    static OrderReportFacade getInventoryService(PurchasePresenter presenter) {
        return presenter.inventoryService;
    }

    static PurchaseFacade getPurchaseService(PurchasePresenter presenter) {
        return presenter.purchaseService;
    }
}
