/*
 * Reads settlement data for a date range through PaymentSettlementFacade, running each request in
 * a ProgressSyncTask. loadSettlementHistory passes the serviceData list of its totals response to
 * showSettlements. loadSettlementSummary requests a settlement report and, on success, only
 * signals onSettlementDone.
 */
package app.presenter;

import com.dormevo.restpos.OpSettlementHistoryActivity;

import java.util.List;
import java.util.Map;

import app.facade.PaymentSettlementFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class SettlementHistoryPresenter extends BasePresenter<OpSettlementHistoryActivity> {

    private final OpSettlementHistoryActivity activity;
    private final PaymentSettlementFacade settlementRepository;

    public SettlementHistoryPresenter(OpSettlementHistoryActivity activity) {
        super(activity);

        this.activity = activity;
        this.settlementRepository = new PaymentSettlementFacade(activity);
    }

    public void loadSettlementSummary(final String startDate, final String endDate) {

        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Both dates are passed to the facade as given, without parsing or range checks
                // here.
                return getSettlementRepository(SettlementHistoryPresenter.this).getSettlementReport(startDate, endDate);
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                // The report response is not read here: success only triggers onSettlementDone, so
                // nothing from the report reaches the screen through this callback.
                getActivity(SettlementHistoryPresenter.this).onSettlementDone();
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadSettlementHistory(final String startDate, final String endDate) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The history list comes from getSettlementTotals, not from getSettlementReport,
                // which the summary uses; both take the same start and end strings.
                return getSettlementRepository(SettlementHistoryPresenter.this).getSettlementTotals(
                        startDate, endDate);
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                // serviceData is cast to a raw List, so its element type is not checked here.
                List list = (List) response.get("serviceData");
                getActivity(SettlementHistoryPresenter.this).showSettlements(list);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    static OpSettlementHistoryActivity getActivity(SettlementHistoryPresenter p) {
        return p.activity;
    }

    static PaymentSettlementFacade getSettlementRepository(SettlementHistoryPresenter p) {
        return p.settlementRepository;
    }
}
