/*
 * Loads the tax report for a date range and a type. loadTaxReport builds an anonymous
 * RemoteResponseHandler whose fetch calls ReportFacade2.fetchTaxReport with the captured arguments
 * and whose onSuccess hands the serviceData list to the activity. It then runs that handler
 * through a ProgressSyncTask on AsyncTask's shared thread pool.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.restpos.ReportTaxActivity;

import java.util.List;
import java.util.Map;

import app.facade.ReportFacade2;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class ReportTaxTask extends BasePresenter<ReportTaxActivity> {
    private final ReportFacade2 manager;
    private final ReportTaxActivity activity;

    public ReportTaxTask(ReportTaxActivity activity) {
        super(activity);
        this.activity = activity;
        manager = new ReportFacade2(activity);
    }

    /**
     * type is passed unchanged to fetchTaxReport; no range check is made here.
     */
    public void loadTaxReport(final String startDate, final String endDate, final int type) {
        final RemoteResponseHandler rh = new RemoteResponseHandler(this.activity) {

            @Override
            public Map<String, Object> fetch() {
                return manager.fetchTaxReport(startDate, endDate, type);
            }

            @Override
            public void onSuccess(Map<String, Object> configMap) {
                List listReportData = (List) configMap.get("serviceData");
                activity.displayReport(listReportData);
            }
        };

        final ProgressSyncTask ast = new ProgressSyncTask(rh, this.activity);
        ast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
