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

    // 远程操作
    private final app.service.InventoryAdjustService remoteDao;
    // 本地操作
    private final InventoryService3 localDao;

    /**
     * Each facade holds both a local and a remote implementation and picks one on every call, so
     * changing the mode setting takes effect without rebuilding the facade.
     */
    public InventoryAdjustService(Context context) {
        super(context);
        this.localDao = new InventoryService3(context);
        this.remoteDao = new app.service.InventoryAdjustService();
    }

    /**
     * Local mode passes the adjust header and its item list to addAdjust. Remote mode passes the
     * same pair to saveInventoryAdjust.
     */
    public Map<String, Object> saveAdjust(InventoryAdjust inventoryAdjust, List<InventoryOperationItem> iois) {
        if (service.isEnableServer()) {
            return this.localDao.addAdjust(inventoryAdjust, iois);
        } else {
            return this.remoteDao.saveInventoryAdjust(inventoryAdjust, iois);
        }
    }

    /**
     * Despite the name, both branches remove the given adjust records: deleteAdjustList locally,
     * deleteInventoryAdjusts remotely.
     */
    public Map<String, Object> deleteAdjusts(List<InventoryAdjust> inventoryAdjusts) {
        if (service.isEnableServer()) {
            return this.localDao.deleteAdjustList(inventoryAdjusts);
        } else {
            return this.remoteDao.deleteInventoryAdjusts(inventoryAdjusts);
        }
    }

    /**
     * The date strings and key go through unchanged to either backend, so both must accept the
     * same format.
     */
    public Map<String, Object> queryAdjustReport(String startStr, String endStr, String key) {
        if (service.isEnableServer()) {
            return this.localDao.fetchAdjust(startStr, endStr, key);
        } else {
            return this.remoteDao.getInventoryAnalysis(startStr, endStr, key);
        }
    }
}
