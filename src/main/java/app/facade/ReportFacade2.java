/*
 * Produces report result maps from app.service2.ReportService when service.isEnableServer() is
 * true and from app.service.ReportService otherwise. Each method forwards its arguments unchanged,
 * so all report logic lives in the delegates.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.User;

import java.util.Map;

import app.service.ReportService;

public class ReportFacade2 extends BaseFacade {

    private final ReportService mReportService;

    /**
     * Fully qualified because its simple name matches the imported app.service.ReportService.
     */
    private final app.service2.ReportService mReportService2;

    public ReportFacade2(Context context) {
        super(context);
        mReportService2 = new app.service2.ReportService(context);
        mReportService = new ReportService();
    }

    /**
     * Both branches receive the same arguments plus service.getCreditCardCharge().
     */
    public Map<String, Object> buildReport(
            boolean[] isSearchByTime, Map<Integer, String[]> dateRange,
            String startTime, String endTime, int type,
            boolean flag, User currentUser) {

        // The credit card charge is read from service at call time, so each report uses the
        // current value rather than one captured when the facade was built.
        if (service.isEnableServer()) {
            return mReportService2.fetchReport(isSearchByTime, dateRange, startTime, endTime, type, flag,
                    currentUser, service.getCreditCardCharge());
        } else {
            return mReportService.getReports(isSearchByTime, dateRange, startTime, endTime, type, flag,
                    currentUser, service.getCreditCardCharge());
        }
    }

    /**
     * The app.service branch answers through getOrderList with the same three arguments.
     */
    public Map<String, Object> fetchTaxReport(String leafId, String filterCriteria, int index) {
        if (service.isEnableServer()) {
            return mReportService2.fetchTaxReport(leafId, filterCriteria, index);
        } else {
            return mReportService.getOrderList(leafId, filterCriteria, index);
        }
    }

    public Map<String, Object> fetchVoidReport(String leafId, String filterCriteria) {
        if (service.isEnableServer()) {
            return mReportService2.fetchVoidReport(leafId, filterCriteria);
        } else {
            return mReportService.getCancelledOrders(leafId, filterCriteria);
        }
    }
}
