/*
 * Adds, deletes and reports inventory returns, using the remote InventoryReturnService when the
 * server flag is on and the local one otherwise. Each method returns the chosen service's map
 * unchanged.
 */
package app.facade;

import android.content.Context;

import app.service.InventoryReturnService;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryReturn;

import java.util.List;
import java.util.Map;

public class InventoryReturnFacade extends BaseFacade {
    private final app.service2.InventoryReturnService remoteSource;
    private final InventoryReturnService localSource;

    public InventoryReturnFacade(Context context) {
        super(context);
        remoteSource = new app.service2.InventoryReturnService(context);
        localSource = new InventoryReturnService();
    }

    /**
     * The return header and its line items travel together to one side; locally they go to
     * returnInventory.
     */
    public Map<String, Object> addReturn(InventoryReturn ir, List<InventoryOperationItem> items) {
        return service.isEnableServer()
                ? remoteSource.addInventoryReturn(ir, items)
                : localSource.returnInventory(ir, items);
    }

    /**
     * The whole list of returns is deleted in one call on either side.
     */
    public Map<String, Object> deleteReturns(List<InventoryReturn> returns) {
        return service.isEnableServer()
                ? remoteSource.deleteInventoryReturns(returns)
                : localSource.deleteReturns(returns);
    }

    /**
     * from, to and filter go through unchanged, to fetchInventoryReturns remotely and to
     * searchReturns locally.
     */
    public Map<String, Object> getReturnReport(String from, String to, String filter) {
        return service.isEnableServer()
                ? remoteSource.fetchInventoryReturns(from, to, filter)
                : localSource.searchReturns(from, to, filter);
    }
}
