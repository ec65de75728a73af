/*
 * Loads the void report for a date range. loadVoidReport builds an anonymous RemoteResponseHandler
 * whose fetch calls ReportFacade2.fetchVoidReport and whose onSuccess passes the serviceData list
 * to the activity. It then runs that handler through a ProgressSyncTask on AsyncTask's shared
 * thread pool.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.restpos.ReportVoidActivity;

import java.util.List;
import java.util.Map;

import app.facade.ReportFacade2;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class ReportVoidTask extends BasePresenter<ReportVoidActivity> {
    private final ReportFacade2 manager;
    private final ReportVoidActivity activity;

    public ReportVoidTask(ReportVoidActivity activity) {
        super(activity);
        this.activity = activity;
        manager = new ReportFacade2(activity);
    }

    /**
     * Both dates go to fetchVoidReport as given, and the result list reaches displayReport without
     * any check of its elements.
     */
    public void loadVoidReport(final String startDate, final String endDate) {
        final RemoteResponseHandler rh = new RemoteResponseHandler(this.activity) {

            @Override
            public Map<String, Object> fetch() {
                return manager.fetchVoidReport(startDate, endDate);
            }

            @Override
            public void onSuccess(Map<String, Object> configMap) {
                List listOrder = (List) configMap.get("serviceData");
                activity.displayReport(listOrder);
            }
        };

        final ProgressSyncTask ast = new ProgressSyncTask(rh, this.activity);
        ast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
