/*
 * Saves and updates company settings for the company settings screen. Each public method wraps one
 * CompanyFacade call in a RemoteResponseHandler and hands it to a ProgressSyncTask started on
 * AsyncTask's thread pool. The handler's fetch makes the request, and its onSuccess decides where
 * the user goes next. Both methods share the activity and the facade built once in the
 * constructor.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.Company;
import com.dormevo.restpos.SettingCompanyActivity;

import java.util.Map;

import app.facade.CompanyFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import model.ActivityLauncher;

public class CompanyPresenter extends BasePresenter<SettingCompanyActivity> {
    /**
     * Held so the anonymous handlers below can reach the screen; it also serves as the context for
     * each handler and task.
     */
    private final SettingCompanyActivity activity;
    private final CompanyFacade companyManager;

    public CompanyPresenter(SettingCompanyActivity activity) {
        super(activity);
        this.activity = activity;
        // One facade per presenter, given the activity as its context.
        companyManager = new CompanyFacade(activity);
    }


    /**
     * Calls addCompany, then closes the screen on success.
     */
    public void saveCompany(final Company company) {
        // The handler pairs the request (fetch) with the success reaction, and the task also
        // receives the activity.
        ProgressSyncTask progressSyncTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return companyManager.addCompany(company);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // A successful save closes the settings screen.
                activity.finish();
            }
        }, activity);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        progressSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Updates the company, then opens the login screen.
     */
    public void updateCompany(final Company company) {
        // Calls updateCompany and, only on success, opens the login screen.
        ProgressSyncTask asyncTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return companyManager.updateCompany(company);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                ActivityLauncher.openLogin(activity);
            }
        }, activity);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

}
