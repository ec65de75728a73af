/*
 * Drives the inventory-return screen: it lists returns for a date range and keyword, deletes a
 * batch of returns, and loads the stock lines of one return. Each method runs a single facade call
 * inside a ProgressSyncTask and forwards the result to a matching activity callback. Return data
 * comes from InventoryReturnFacade, while the stock lines of a return come from OrderReportFacade.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.InventoryReturn;
import com.dormevo.restpos.IaOpReturnActivity;

import java.util.List;
import java.util.Map;

import app.facade.InventoryReturnFacade;
import app.facade.OrderReportFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class InventoryReturnPresenter extends BasePresenter<IaOpReturnActivity> {
    private final IaOpReturnActivity activity;
    private final InventoryReturnFacade returnService;
    /**
     * A second facade, used only to read the item lines of one return by its id.
     */
    private final OrderReportFacade stockService;

    public InventoryReturnPresenter(IaOpReturnActivity activity) {
        super(activity);
        this.activity = activity;
        this.returnService = new InventoryReturnFacade(activity);
        this.stockService = new OrderReportFacade(activity);
    }

    /**
     * The list is declared final so the anonymous handler can capture it; the result map is
     * discarded, and onReturnsDeleted only signals completion.
     */
    public void deleteReturns(final List<InventoryReturn> returns) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return returnService.deleteReturns(returns);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onReturnsDeleted();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Dates and keyword reach the facade as given, and showReturns receives the whole result map
     * rather than an extracted list.
     */
    public void loadReturns(final String startDate, final String endDate, final String keyword) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return returnService.getReturnReport(startDate, endDate, keyword);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showReturns(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadReturnStock(final InventoryReturn inventoryReturn) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The return's id selects whose items are read; the second argument is always the
                // fixed value 1, passed straight through.
                return stockService.fetchOperationItems(inventoryReturn.getId(), 1);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // The selected return is handed back with the result so the activity can pair the
                // stock lines with it.
                activity.showReturnStock(inventoryReturn, result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }
}
