/*
 * Returns the inventory summary map from InventoryService2.fetchInventoryDTO when the server flag
 * is on, or from LocalSummarySource.getInventoryData otherwise.
 */
package app.facade;

import android.content.Context;

import app.service.LocalSummarySource;
import app.service2.InventoryService2;

import java.util.Map;

public class SummaryFacade extends BaseFacade {
    private final InventoryService2 remoteSource;
    private final LocalSummarySource localSource;

    public SummaryFacade(Context context) {
        super(context);
        remoteSource = new InventoryService2(context);
        localSource = new LocalSummarySource();
    }

    public Map<String, Object> getSummary() {
        // The flag is read on each call, and the chosen map is returned as is.
        return service.isEnableServer() ? remoteSource.fetchInventoryDTO() : localSource.getInventoryData();
    }
}
