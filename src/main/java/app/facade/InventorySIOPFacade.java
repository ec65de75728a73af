/*
 * Covers locations, vendors, category items, item locations, and InventorySIOP operations with
 * their items. Each call goes to InventorySIService when the server flag is on and to
 * InventoryOperationService otherwise. Both services are created once in the constructor. Each
 * method checks the flag at call time and returns the chosen service's map unchanged. An operation
 * record and its line items are passed in one call, so either side receives the whole operation at
 * once.
 */
package app.facade;

import android.content.Context;

import app.service.InventoryOperationService;
import app.service2.InventorySIService;
import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventorySIOP;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.pos.bean.Item;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class InventorySIOPFacade extends BaseFacade {
    private final InventorySIService remoteSource;
    private final InventoryOperationService localSource;

    public InventorySIOPFacade(Context context) {
        super(context);
        remoteSource = new InventorySIService(context);
        localSource = new InventoryOperationService();
    }

    /**
     * The name string is forwarded untouched.
     */
    public Map<String, Object> addLocation(String name) {
        return service.isEnableServer()
                ? remoteSource.addLocation(name)
                : localSource.addLocation(name);
    }

    /**
     * The operation record and its items go to one service in a single call; the local side stores
     * them through saveOperation.
     */
    public Map<String, Object> addOperation(InventorySIOP record, List<InventorySIOperationItem> items) {
        return service.isEnableServer()
                ? remoteSource.addOperation(record, items)
                : localSource.saveOperation(record, items);
    }

    /**
     * The location id is a long and goes unchanged to deleteLocation on either side.
     */
    public Map<String, Object> deleteLocation(long id) {
        return service.isEnableServer()
                ? remoteSource.deleteLocation(id)
                : localSource.deleteLocation(id);
    }

    /**
     * The list is forwarded whole; on the remote side it goes to the singular-named
     * deleteOperation.
     */
    public Map<String, Object> deleteOperations(List<InventorySIOP> list) {
        return service.isEnableServer()
                ? remoteSource.deleteOperation(list)
                : localSource.deleteOperations(list);
    }

    /**
     * Vendor ids come as a Set, so the same id cannot be passed twice in one call.
     */
    public Map<String, Object> deleteVendors(Set<Integer> ids) {
        return service.isEnableServer()
                ? remoteSource.deleteVendor(ids)
                : localSource.deleteVendors(ids);
    }

    public Map<String, Object> fetchCategoryItems() {
        return service.isEnableServer()
                ? remoteSource.fetchCategoryItem()
                : localSource.listCategories();
    }

    /**
     * Remotely this is fetchInventoryDTO; locally the same data comes from loadInventoryData.
     */
    public Map<String, Object> fetchInventoryDTO() {
        return service.isEnableServer()
                ? remoteSource.fetchInventoryDTO()
                : localSource.loadInventoryData();
    }

    public Map<String, Object> fetchLocations() {
        return service.isEnableServer()
                ? remoteSource.fetchLocation()
                : localSource.listLocations();
    }

    /**
     * The int type is passed to either side along with the date range and filter, in the same
     * order.
     */
    public Map<String, Object> fetchOperations(String from, String to, int type, String filter) {
        return service.isEnableServer()
                ? remoteSource.fetchOperation(from, to, type, filter)
                : localSource.queryOperations(from, to, type, filter);
    }

    /**
     * Fetches the items of one operation by its id: fetchOperationItem remotely, getOperationItems
     * locally.
     */
    public Map<String, Object> fetchOperationItems(long operationId) {
        return service.isEnableServer()
                ? remoteSource.fetchOperationItem(operationId)
                : localSource.getOperationItems(operationId);
    }

    public Map<String, Object> fetchVendors() {
        return service.isEnableServer()
                ? remoteSource.fetchVendor()
                : localSource.listVendors();
    }

    /**
     * Item locations are updated for the whole list in one call.
     */
    public Map<String, Object> updateItemLocations(List<Item> items) {
        return service.isEnableServer()
                ? remoteSource.updateItemLocation(items)
                : localSource.updateItemLocations(items);
    }

    /**
     * A location update is described by a Field object, which goes unchanged to updateLocation on
     * either side.
     */
    public Map<String, Object> updateLocation(Field field) {
        return service.isEnableServer()
                ? remoteSource.updateLocation(field)
                : localSource.updateLocation(field);
    }

    /**
     * Remote updateVendor and local saveVendors both take the full vendor list.
     */
    public Map<String, Object> updateVendors(List<InventoryVendor> vendors) {
        return service.isEnableServer()
                ? remoteSource.updateVendor(vendors)
                : localSource.saveVendors(vendors);
    }
}
