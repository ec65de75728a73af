package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.InventoryAdjust;
import com.dormevo.pos.bean.InventoryOperationItem;

import app.service2.InventoryService3;

import java.util.List;
import java.util.Map;

/**
 * 库存调整代理类（本地操作和远程操作）
 */
public class InventoryAdjustService extends BaseFacade {

    // 本地操作
    private final app.service.InventoryAdjustService localDao;
    // 远程操作
    private final InventoryService3 remoteDao;

    /**
     * Each facade holds both a remote and a local implementation and picks one on every call, so
     * changing the mode setting takes effect without rebuilding the facade.
     */
    public InventoryAdjustService(Context context) {
        super(context);
        this.remoteDao = new InventoryService3(context);
        this.localDao = new app.service.InventoryAdjustService();
    }

    /**
     * Remote mode passes the adjust header and its item list to addAdjust. Local mode passes the
     * same pair to saveInventoryAdjust.
     */
    public Map<String, Object> saveAdjust(InventoryAdjust inventoryAdjust, List<InventoryOperationItem> iois) {
        if (service.isEnableServer()) {
            return this.remoteDao.addAdjust(inventoryAdjust, iois);
        } else {
            return this.localDao.saveInventoryAdjust(inventoryAdjust, iois);
        }
    }

    /**
     * Both branches remove the given adjust records: deleteAdjustList remotely,
     * deleteInventoryAdjusts locally.
     */
    public Map<String, Object> deleteAdjusts(List<InventoryAdjust> inventoryAdjusts) {
        if (service.isEnableServer()) {
            return this.remoteDao.deleteAdjustList(inventoryAdjusts);
        } else {
            return this.localDao.deleteInventoryAdjusts(inventoryAdjusts);
        }
    }

    /**
     * The date strings and key go through unchanged to either backend, so both must accept the
     * same format.
     */
    public Map<String, Object> queryAdjustReport(String startStr, String endStr, String key) {
        if (service.isEnableServer()) {
            return this.remoteDao.fetchAdjust(startStr, endStr, key);
        } else {
            return this.localDao.getInventoryAdjusts(startStr, endStr, key);
        }
    }
}
