/*
 * Saves company data from the gratuity screen through GratuityFacade. Once the save's handler
 * reaches onSuccess, the activity reloads its percentages; the request runs through
 * ProgressSyncTask on the thread-pool executor.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.Company;
import com.dormevo.restpos.MgrGratuityActivity;

import java.util.Map;

import app.facade.GratuityFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

/**
 * Presenter for {@link MgrGratuityActivity}.
 */
public class GratuityPresenter extends BasePresenter<MgrGratuityActivity> {

    private final MgrGratuityActivity activity;
    private final GratuityFacade gratuityService;

    public GratuityPresenter(MgrGratuityActivity activity) {
        super(activity);
        this.activity = activity;
        this.gratuityService = new GratuityFacade(activity);
    }

    /**
     * loadPercentages is called only from onSuccess, after saveCompany has returned, so the screen
     * rereads values that include this save.
     */
    public void saveCompany(final Company company) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return GratuityPresenter.this.gratuityService.saveCompany(company);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.loadPercentages();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
