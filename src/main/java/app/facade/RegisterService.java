/*
 * Forwards the inventory analysis request to the remote or local backend according to the
 * inherited service's isEnableServer, checked on each call, and returns that result map unchanged.
 */
package app.facade;

import android.content.Context;

import app.service.InventoryReportService;
import app.service2.InventoryAnalysisService;

import java.util.Map;

public class RegisterService extends BaseFacade {

    private final InventoryReportService localDao;
    private final InventoryAnalysisService remoteDao;

    /**
     * The local side is InventoryReportService and the remote side is InventoryAnalysisService, so
     * "register" reports are inventory data.
     */
    public RegisterService(Context context) {
        super(context);
        this.localDao = new InventoryReportService();
        this.remoteDao = new InventoryAnalysisService(context);
    }

    /**
     * The dates and the details flag keep their order on both sides, and getInventoryReport is the
     * local name for the call.
     */
    public Map<String, Object> fetchInventoryAnalysis(String start, String end, boolean includeDetails) {
        if (service.isEnableServer()) {
            return this.remoteDao.fetchInventoryAnalysis(start, end, includeDetails);
        } else {
            return this.localDao.getInventoryReport(start, end, includeDetails);
        }
    }
}
