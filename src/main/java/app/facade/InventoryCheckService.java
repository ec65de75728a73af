/*
 * Routes inventory check operations to a remote or local backend, choosing by the inherited
 * service's isEnableServer on each call. Only the remote backend receives the Context. Each method
 * forwards its arguments unchanged and returns the backend's result map as is, so callers see
 * whichever map the active backend produces.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.InventoryCheck;
import com.dormevo.pos.bean.InventoryOperationItem;

import java.util.List;
import java.util.Map;

/**
 * 库存盘点代理类（本地操作，远程操作）
 */
public class InventoryCheckService extends BaseFacade {

    // 本地操作
    private final app.service.InventoryCheckService localDao;
    // 远程操作
    private final app.service2.InventoryCheckService remoteDao;

    /**
     * The remote and local classes share the simple name InventoryCheckService, so both are
     * package-qualified.
     */
    public InventoryCheckService(Context context) {
        super(context);
        this.remoteDao = new app.service2.InventoryCheckService(context);
        this.localDao = new app.service.InventoryCheckService();
    }

    /**
     * A check is saved as its header plus its item lines in one call, which the two sides name
     * addInventoryCheck and submitInventoryCheck.
     */
    public Map<String, Object> saveInventoryCheck(InventoryCheck inventoryCheck, List<InventoryOperationItem> iois) {
        if (service.isEnableServer()) {
            return this.remoteDao.addInventoryCheck(inventoryCheck, iois);
        } else {
            return this.localDao.submitInventoryCheck(inventoryCheck, iois);
        }
    }

    /**
     * Deletion takes whole InventoryCheck objects rather than ids, and the same list goes to the
     * active backend.
     */
    public Map<String, Object> deleteInventoryChecks(List<InventoryCheck> inventoryChecks) {
        if (service.isEnableServer()) {
            return this.remoteDao.deleteInventoryChecks(inventoryChecks);
        } else {
            return this.localDao.deleteInventoryChecks(inventoryChecks);
        }
    }

    /**
     * The category and location names are forwarded unchanged. Both backends must interpret them
     * the same way.
     */
    public Map<String, Object> fetchInventoryChecks(String startDate, String endDate, String categoryName, String locationName) {
        if (service.isEnableServer()) {
            return this.remoteDao.fetchInventoryChecks(startDate, endDate, categoryName, locationName);
        } else {
            return this.localDao.listInventoryChecks(startDate, endDate, categoryName, locationName);
        }
    }

    /**
     * An id of 0 leaves out the category or location filter.
     */
    public Map<String, Object> fetchInventoryCheckItems(long categoryId, long locationId) {
        if (service.isEnableServer()) {
            // Both ids pass through untouched, with no check here for zero or negative values.
            return this.remoteDao.fetchInventoryCheckItems(categoryId, locationId);
        } else {
            return this.localDao.getInventoryCheckItems(categoryId, locationId);
        }
    }
}
