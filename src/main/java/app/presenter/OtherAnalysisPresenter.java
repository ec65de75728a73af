/*
 * Loads the inventory analysis report for a date range and hands it to the analysis screen.
 * loadAnalysis wraps one RegisterService call in a ProgressSyncTask on AsyncTask's thread pool and
 * delivers the result map to onDataLoaded.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.restpos.IaOtherAnalysisActivity;

import java.util.Map;

import app.facade.RegisterService;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class OtherAnalysisPresenter extends BasePresenter<IaOtherAnalysisActivity> {
    /**
     * Used here only for fetchInventoryAnalysis.
     */
    private final RegisterService analysisManager;
    private final IaOtherAnalysisActivity activity;

    public OtherAnalysisPresenter(IaOtherAnalysisActivity activity) {
        super(activity);
        this.activity = activity;
        analysisManager = new RegisterService(activity);
    }

    /**
     *  Load the report data.
     */
    public void loadAnalysis(final String startDate, final String endDate, final boolean reload) {
        // reload is passed through to fetchInventoryAnalysis; the result goes to onDataLoaded only
        // on success.
        ProgressSyncTask progressSyncTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The dates are forwarded unchanged, with no validation in this class.
                return analysisManager.fetchInventoryAnalysis(startDate, endDate, reload);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onDataLoaded(result);
            }
        }, activity);
        // Started on the thread pool, so this load can run alongside other tasks.
        progressSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
