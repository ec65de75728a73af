package app.facade;

import android.content.Context;

import app.service.InventoryReportService;
import app.service2.InventoryAnalysisService;

import java.util.Map;

public class RegisterService extends BaseFacade {

    private final InventoryReportService remoteDao;
    private final InventoryAnalysisService localDao;

    /**
     * The remote side is InventoryReportService and the local side is InventoryAnalysisService, so
     * "register" reports are inventory data.
     */
    public RegisterService(Context context) {
        super(context);
        this.remoteDao = new InventoryReportService();
        this.localDao = new InventoryAnalysisService(context);
    }

    /**
     * includeDetails is forwarded to both backends unchanged.
     */
    public Map<String, Object> queryRegisterReport(String start, String end, boolean includeDetails) {
        if (service.isEnableServer()) {
            return this.localDao.fetchInventoryAnalysis(start, end, includeDetails);
        } else {
            return this.remoteDao.getInventoryReport(start, end, includeDetails);
        }
    }
}
