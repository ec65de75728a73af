/*
 * Fetches the operation items of one report, picked by report id and type, from InventoryService2
 * or LocalOrderReportSource according to the server flag.
 */
package app.facade;

import android.content.Context;

import app.service.LocalOrderReportSource;
import app.service2.InventoryService2;

import java.util.Map;

public class OrderReportFacade extends BaseFacade {
    private final InventoryService2 remoteSource;
    private final LocalOrderReportSource localSource;

    public OrderReportFacade(Context context) {
        super(context);
        remoteSource = new InventoryService2(context);
        localSource = new LocalOrderReportSource();
    }

    /**
     * Both arguments go to either side in the same order.
     */
    public Map<String, Object> fetchOperationItems(long reportId, int reportType) {
        return service.isEnableServer()
                ? remoteSource.fetchOperationItems(reportId, reportType)
                : localSource.fetchOperationItems(reportId, reportType);
    }
}
