/*
 * Runs the gift card log screen's requests for gift cards, gift card logs and the cash close-out,
 * and hands the results to OpGiftCardLogActivity. Each public method builds a one-off
 * RemoteResponseHandler. Its fetch calls one facade method, and its onSuccess, where present,
 * passes the result map's serviceData entry to a callback on the activity. The handler is wrapped
 * in a ProgressSyncTask started on AsyncTask's thread pool executor, so several requests can be in
 * flight at once and their order is not kept.
 */
package app.presenter;

import android.os.AsyncTask;

import app.facade.CashCloseOutFacade;
import app.facade.GiftCardLogService;
import app.facade.GiftCardService;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.restpos.OpGiftCardLogActivity;

import java.util.List;
import java.util.Map;

/**
 * This presenter handles the gift card log screen, including the cash close-out lookup.
 */
public class GiftCardLogPresenter extends BasePresenter<OpGiftCardLogActivity> {
    private final GiftCardLogService logService;
    private final CashCloseOutFacade cashService;
    private final GiftCardService giftCardService;
    /**
     * Kept as the concrete screen type so the anonymous handlers can call its callbacks; the three
     * facades are built from it once and shared by every request.
     */
    private final OpGiftCardLogActivity activity;


    public GiftCardLogPresenter(OpGiftCardLogActivity activity) {
        super(activity);
        this.activity = activity;
        this.logService = new GiftCardLogService(activity);
        this.cashService = new CashCloseOutFacade(activity);
        this.giftCardService = new GiftCardService(activity);

    }


    /**
     * On success, onLogSaved gets the log that was submitted together with the list the service
     * returned under serviceData.
     */
    public void saveLog(GiftCardLog log, CashInOut cashInOut) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return logService.saveLog(log, cashInOut);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                List<GiftCardLog> logs = (List<GiftCardLog>) result.get("serviceData");
                activity.onLogSaved(log, logs);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * A successful delete closes the screen with finish instead of reloading anything.
     */
    public void deleteGiftCard(final int cardId) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return giftCardService.deleteGiftCard(cardId);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.finish();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * The serviceData entry is cast to a single CashCloseOut for the drawer and shown on the
     * screen.
     */
    public void loadCashCloseOut(final int drawerId) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Cash in/out type 0 asks for the cash in/outs of every type.
                return cashService.getCashCloseOutPage(drawerId, 0);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                CashCloseOut cashCloseOut = (CashCloseOut) result.get("serviceData");
                activity.showCashCloseOut(cashCloseOut);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * The list found under serviceData replaces what the screen shows; the card id only selects
     * which logs the service returns.
     */
    public void loadGiftCardLogs(final int cardId) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return logService.fetchGiftCardLogs(cardId);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                List<GiftCardLog> logs = (List<GiftCardLog>) result.get("serviceData");
                activity.showGiftCardLogs(logs);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * There is no onSuccess override here, so the screen gets no callback after the update; only
     * RemoteResponseHandler's own result handling runs.
     */
    public void updateGiftCard(final GiftCard giftCard) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return giftCardService.updateGiftCard(giftCard);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
