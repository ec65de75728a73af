/*
 * Backs the member gift-record screen. It loads gift records and deletes all records matching a
 * filter, each through PaymentFacade inside a ProgressSyncTask, with the result routed to an
 * activity callback.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.restpos.MgrMemberGiftRecordActivity;

import java.util.List;
import java.util.Map;

import app.facade.PaymentFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class MemberGiftRecordPresenter extends BasePresenter<MgrMemberGiftRecordActivity> {
    private final PaymentFacade service;
    private final MgrMemberGiftRecordActivity activity;

    public MemberGiftRecordPresenter(MgrMemberGiftRecordActivity activity) {
        super(activity);
        this.activity = activity;
        this.service = new PaymentFacade(activity);
    }

    /**
     * Takes the same start date, end date and keyword filter as loadGiftRecords, so the caller can
     * pass the filter it is currently showing.
     */
    public void deleteAllGiftRecords(final String startDate, final String endDate, final String keyword) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.deleteAllGiftRecords(startDate, endDate, keyword);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // The result map is ignored; the activity only learns that the delete completed.
                activity.onGiftRecordsDeleted();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadGiftRecords(final String startDate, final String endDate, final String keyword) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.fetchGiftRecords(startDate, endDate, keyword);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // An unchecked raw List read from serviceData; if the key is missing,
                // showGiftRecords receives null.
                List serviceData = (List) result.get("serviceData");
                activity.showGiftRecords(serviceData);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
