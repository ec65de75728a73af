/*
 * Loads report data and the user list for the report list screen, each in a task started on
 * AsyncTask's thread pool executor, and hands the results to the activity's showReport or
 * showUsers.
 */
package app.presenter;

import android.os.AsyncTask;

import app.facade.ReportFacade2;
import app.facade.UserManager;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;

import com.dormevo.pos.bean.User;
import com.dormevo.restpos.ReportListActivity;

import java.util.List;
import java.util.Map;

public class ReportListPresenter extends BasePresenter<ReportListActivity> {

    private final ReportListActivity activity;
    private final UserManager userHelper;
    private final ReportFacade2 reportHelper;

    public ReportListPresenter(ReportListActivity activity) {
        super(activity);
        this.activity = activity;
        this.reportHelper = new ReportFacade2(activity);
        this.userHelper = new UserManager(activity);
    }

    /**
     * Passes the options, menu items, date range and user to buildReport, together with the
     * inventory-module setting and true. It then shows the resulting serviceData list for that
     * user.
     */
    public void loadReport(final boolean[] options, final Map<Integer, String[]> menuItem, final String startDate, final String endDate, final User user) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {

                return getReportHelper().buildReport(options, menuItem, startDate, endDate, settings.getInventoryManageModule(), true, user);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // serviceData is read as a raw List, so its elements are whatever buildReport put
                // there.
                List reportReceiptList = (List) map.get("serviceData");
                getActivity().showReport(reportReceiptList, user);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadUsers() {
        new AsyncTaskRunner(new AsyncTaskCallback() {
            // Filled in doInBackground and read in onPostExecute, carrying the users from the
            // background step to the activity.
            private List<User> users;

            @Override
            public void doInBackground() {
                this.users = getUserHelper().getUsers();
            }

            @Override
            public void onPostExecute() {
                getActivity().showUsers(this.users);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    private ReportListActivity getActivity() {
        return activity;
    }

    private ReportFacade2 getReportHelper() {
        return reportHelper;
    }

    private UserManager getUserHelper() {
        return userHelper;
    }

}
