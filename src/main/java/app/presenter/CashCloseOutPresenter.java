/*
 * Drives the cash close-out screen. Each public method wraps one CashCloseOutFacade call in a
 * RemoteResponseHandler and runs it through a ProgressSyncTask. fetch makes the facade call, and
 * onSuccess unpacks the returned map for OpCashCloseOutActivity. The activity and facade held in
 * fields are shared by every task. The three methods are independent, and none needs another to
 * have run first.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.restpos.OpCashCloseOutActivity;

import app.facade.CashCloseOutFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import java.util.Map;

public class CashCloseOutPresenter extends BasePresenter<OpCashCloseOutActivity> {

    /**
     * Typed as OpCashCloseOutActivity so the anonymous handlers can call its screen methods
     * directly.
     */
    private final OpCashCloseOutActivity activity;
    private final CashCloseOutFacade service;

    public CashCloseOutPresenter(OpCashCloseOutActivity activity) {
        super(activity);
        this.activity = activity;
        this.service = new CashCloseOutFacade(activity);
    }

    public void loadCashCloseOut(final int drawerId) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                // Cash in/out type 0 asks for the cash in/outs of every type.
                return service.getCashCloseOutPage(drawerId, 0);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // The cast is not checked at compile time, and a missing serviceData key passes
                // null to showCashCloseOut.
                CashCloseOut cc = (CashCloseOut) map.get("serviceData");
                activity.showCashCloseOut(cc);
            }

        }, activity);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
        // the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

    }

    public void loadCashSummary(final String startTime, final String endTime, final long userId,
                                final int type) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return service.getCashCloseOutDetail(startTime, endTime, userId, type, true);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // A key missing from the map yields null, and that null is passed on unchanged to
                // the view.
                Double cashAmount = (Double) map.get("serviceCashInAmount");
                Double cashOut = (Double) map.get("serviceCashOutAmount");
                Double cashOrderAmount = (Double) map.get("serviceCashOrderAmount");
                String orderIds = (String) map.get("serviceOrderIdList");
                activity.showCashAmounts(cashAmount, cashOut, cashOrderAmount);
                activity.showOrderIds(orderIds);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

    }

    public void submitCashCloseOut(final CashCloseOut cashCloseOut) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return service.addCashCloseOut(cashCloseOut);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // Closing the screen is the only success feedback, and nothing is reloaded here.
                activity.finish();
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

    }
}
