/*
 * Loads category-item analysis data for the analysis screen: loadAnalysis asks InventorySIOPFacade
 * for it inside a ProgressSyncTask and passes the returned map unchanged to the activity's
 * showAnalysis.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.restpos.IsOtherAnalysisActivity;

import app.facade.InventorySIOPFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import java.util.Map;

public class AnalysisPresenter extends BasePresenter<IsOtherAnalysisActivity> {
    private final IsOtherAnalysisActivity activity;
    private final InventorySIOPFacade analysisRepo;
    public AnalysisPresenter(IsOtherAnalysisActivity activity){
        super(activity);
        this.activity = activity;
        this.analysisRepo = new InventorySIOPFacade(activity);
    }
    public void loadAnalysis() {
        // THREAD_POOL_EXECUTOR lets this load run in parallel with other tasks instead of waiting
        // in the serial queue.
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return analysisRepo.fetchCategoryItems();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.showAnalysis(map);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
