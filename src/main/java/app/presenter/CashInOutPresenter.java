/*
 * Drives the cash in/out and close-out screen by sending each user action to a remote service and
 * reporting the outcome back to the activity. Every public method builds a RemoteResponseHandler
 * whose fetch calls one facade method and whose onSuccess calls one activity callback. It wraps
 * that handler in a ProgressSyncTask and starts it on AsyncTask's shared thread pool. Close-out
 * calls go through one facade and single cash in/out entries through the other. Calls do not wait
 * for each other, so two can run at once and their callbacks may arrive in either order.
 */
package app.presenter;

import android.os.AsyncTask;

import app.facade.CashCloseOutFacade;
import app.facade.CashInOutFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.CashInOut;
import com.dormevo.restpos.OpCashInOutActivity;

import java.util.List;
import java.util.Map;

public class CashInOutPresenter extends BasePresenter<OpCashInOutActivity> {

    /**
     * Target of every success callback; it is also passed to each handler and task as their
     * context.
     */
    private final OpCashInOutActivity activity;
    /**
     * Serves the close-out calls (start, delete, delete by range, totals, page), while
     * cashInOutService serves single entries; both are built once from the activity and reused by
     * every call.
     */
    private final CashCloseOutFacade cashService;
    private final CashInOutFacade cashInOutService;


    public CashInOutPresenter(OpCashInOutActivity activity) {
        super(activity);
        this.activity = activity;
        this.cashService = new CashCloseOutFacade(activity);
        this.cashInOutService = new CashInOutFacade(activity);
    }

    public void saveCashInOut(final CashInOut cashInOut, final long closeOutId) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The close-out id is written onto the caller's own object just before the
                // request, so the instance later handed to onCashInOutSaved carries it too.
                cashInOut.setCloseOutId(closeOutId);
                return cashInOutService.addCashInOut(cashInOut);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.onCashInOutSaved(cashInOut);
            }

        }, activity);
        // The null varargs value reaches the task as its params array; the handler takes all its
        // inputs from captured finals instead.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void saveCashCloseOut(final CashCloseOut cashCloseOut) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return cashService.startCashCloseOut(cashCloseOut);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                // The server's close-out from serviceData goes first and the local object that was
                // sent goes second; a missing key gives null, and another type throws
                // ClassCastException.
                CashCloseOut serverCco = (CashCloseOut) r.get("serviceData");
                activity.onCashCloseOutSaved(serverCco, cashCloseOut);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void deleteCashCloseOut(final long id) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return cashService.deleteCashCloseOut(id);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.onCashCloseOutDeleted();
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Deletes the close-outs that ended within the range.
     */
    public void deleteCashCloseOuts(final String startDate, final String endDate) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Both date strings go to the facade exactly as given; no parsing or order check
                // happens here, so a start later than the end is left to the service.
                return cashService.deleteAllCashCloseOut(startDate, endDate);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.onCashCloseOutsDeleted();
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void deleteCashInOut(final long cashInOutId, final long closeOutId) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The entry id and its close-out id are sent together in one request.
                return cashInOutService.deleteCashInOut(cashInOutId, closeOutId);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.onCashInOutDeleted();
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void listCashCloseOuts(final String startDate, final String endDate) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return cashService.getCashCloseOutTotals(startDate, endDate);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                // Unchecked cast: element types are not verified, so a wrong element type fails
                // only when the activity reads an item.
                List<CashCloseOut> cashCloseOuts = (List<CashCloseOut>) r.get("serviceData");
                activity.showCashCloseOuts((cashCloseOuts));
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Loads the open close-out of the drawer with its cash in/outs of the given type; both values
     * go to the service unchanged.
     */
    public void loadCashCloseOut(final int drawerId, final int cashInOutType) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return cashService.getCashCloseOutPage(drawerId, cashInOutType);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                // Here serviceData is read as a single CashCloseOut, unlike listCashCloseOuts,
                // which reads a list from the same key.
                CashCloseOut cashCloseOuts = (CashCloseOut) r.get("serviceData");
                activity.showCashCloseOut(cashCloseOuts);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Stores an edited entry; the activity gets back the same object given to the call.
     */
    public void updateCashInOut(final CashInOut cashInOut) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return cashInOutService.updateCashInOut(cashInOut);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.onCashInOutUpdated(cashInOut);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
