/*
 * Backs the member reward-record screen with two requests against MemberRewardService. One is a
 * filtered load whose serviceData list goes to showRewardRecords. The other deletes all records
 * matching the same start date, end date and keyword filter. Each request runs in its own
 * ProgressSyncTask submitted to AsyncTask.THREAD_POOL_EXECUTOR, so a load and a delete can overlap
 * instead of queuing one after the other.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.restpos.MgrMemberRewardRecordActivity;

import java.util.List;
import java.util.Map;

import app.facade.MemberRewardService;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class MemberRewardRecordPresenter extends BasePresenter<MgrMemberRewardRecordActivity> {
    private final MgrMemberRewardRecordActivity activity;
    private final MemberRewardService service;

    public MemberRewardRecordPresenter(MgrMemberRewardRecordActivity activity) {
        super(activity);
        this.activity = activity;
        this.service = new MemberRewardService(activity);
    }

    /**
     * The facade's result map is discarded; the activity only learns that the delete completed.
     */
    public void deleteAllRewardRecords(final String startDate, final String endDate, final String keyword) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The filter values come from the enclosing method's final parameters, which the
                // anonymous handler captures.
                return service.deleteAllRewardRecords(startDate,endDate,keyword);
            }
            // Called only when the handler treats the fetch as successful; failures never reach
            // onRewardRecordsDeleted.
            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onRewardRecordsDeleted();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Uses the same three filter values as deleteAllRewardRecords, so one filter held by the
     * caller can drive both.
     */
    public void loadRewardRecords(final String startDate, final String endDate, final String keyword) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.loadRewardRecords(startDate,endDate,keyword);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // An unchecked raw List; it is null when the facade put nothing under serviceData.
                List serviceData = (List) result.get("serviceData");
                activity.showRewardRecords(serviceData);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
