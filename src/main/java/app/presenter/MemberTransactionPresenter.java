package app.presenter;

import android.os.AsyncTask;

import com.dormevo.restpos.MgrMemberTransactionActivity;

import app.facade.MemberTransactionFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import java.util.List;
import java.util.Map;

/**
 * Presenter for a member's transaction history. It adds transactions and loads them by member and
 * batch.
 */
public class MemberTransactionPresenter extends BasePresenter<MgrMemberTransactionActivity> {
    private final MgrMemberTransactionActivity activity;
    private final MemberTransactionFacade memberRepo;

    public MemberTransactionPresenter(MgrMemberTransactionActivity activity) {
        super(activity);
        this.activity = activity;
        this.memberRepo = new MemberTransactionFacade(activity);
    }

    /**
     * The date range and keyword are passed through as strings without parsing here. The activity
     * is notified only after the server accepts the delete.
     */
    public void deleteAllTransactions(final String startDate, final String endDate, final String keyword) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return memberRepo.deleteAllTransactions(startDate, endDate, keyword);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onTransactionsDeleted();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * The date range and keyword are passed through unchanged. The raw list from serviceData goes
     * to the activity with no cast to a typed list.
     */
    public void loadTransactions(final String startDate, final String endDate, final String keyword) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return memberRepo.findTransactions(startDate, endDate, keyword);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List memTrList = (List) map.get("serviceData");
                activity.showTransactions(memTrList);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
