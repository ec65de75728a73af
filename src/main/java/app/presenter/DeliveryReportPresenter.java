/*
 * Feeds the delivery report screen: one call loads the staff list, and another runs a sales query
 * over a date range and a keyword. Both wrap a facade call in a RemoteResponseHandler run by
 * ProgressSyncTask on the thread-pool executor. Both hand the raw "serviceData" list to the
 * activity.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.restpos.OpDeliveryReportActivity;

import java.util.List;
import java.util.Map;

import app.facade.SalesQueryFacade;
import app.facade.UserManager;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

/**
 * Presenter for {@link OpDeliveryReportActivity}.
 */
public class DeliveryReportPresenter extends BasePresenter<OpDeliveryReportActivity> {

    private final OpDeliveryReportActivity activity;
    /**
     * Its querySales backs the report search.
     */
    private final SalesQueryFacade reportService;
    private final UserManager dataService;

    public DeliveryReportPresenter(OpDeliveryReportActivity activity) {
        super(activity);
        this.activity = activity;
        this.reportService = new SalesQueryFacade(activity);
        this.dataService = new UserManager(activity);
    }

    /**
     * Uses the same user page call and arguments as DeliveryManagePresenter.loadDeliveryUsers, so
     * this report offers the same staff as the delivery screen.
     */
    public void loadDeliveryUsers() {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return DeliveryReportPresenter.this.dataService.getUsersPage(1006, 4);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                List staff = (List) result.get("serviceData");
                // The staff list goes to showReport, the same entry point the report view uses for
                // its data.
                activity.showReport(staff);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * The three strings are passed to querySales exactly as given; no date parsing or trimming
     * happens here, and the matching list goes to showSearchResult.
     */
    public void searchDeliveryReport(final String startDate, final String endDate, final String keyword) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return DeliveryReportPresenter.this.reportService.querySales(startDate, endDate, keyword);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                List orders = (List) result.get("serviceData");
                activity.showSearchResult(orders);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
