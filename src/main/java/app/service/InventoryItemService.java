/*
 * Maintains inventory items through InventoryItemDao. Each write (single insert, bulk insert,
 * delete by id, update) runs in daoManager.transact and re-queries every item in the same action,
 * returning a copy under "serviceData" with "serviceStatus" "1". The plain read uses runAndFinish
 * and returns the DAO's list as it is.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.InventoryItemDao;
import com.dormevo.pos.bean.InventoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryItemService extends BaseService {

    private final InventoryItemDao inventoryItemDao = daoManager.getInventoryItemDao();


    public Map<String, Object> save(final InventoryItem item) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                inventoryItemDao.insertItem(item);
                // Copies queryItems into a new ArrayList so the map holds a list of its own rather
                // than the object the DAO returned.
                List<InventoryItem> items = new ArrayList<>(inventoryItemDao.queryItems());
                map.put("serviceStatus", "1");
                map.put("serviceData", items);
            }
        });
        return map;
    }

    public Map<String, Object> saveItems(final List<InventoryItem> items) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                inventoryItemDao.insertItems(items);
                // This local shadows the items parameter: from here on "items" means the
                // re-queried list, not the batch just inserted.
                List<InventoryItem> items = new ArrayList<>(inventoryItemDao.queryItems());
                map.put("serviceStatus", "1");
                map.put("serviceData", items);
            }
        });
        return map;
    }

    public Map<String, Object> deleteItem(final long id) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // The list is re-read after the delete, so the caller gets the items that remain.
                inventoryItemDao.deleteItem(id);
                List<InventoryItem> items = new ArrayList<>(inventoryItemDao.queryItems());
                map.put("serviceStatus", "1");
                map.put("serviceData", items);
            }
        });
        return map;
    }

    public Map<String, Object> getItems() {
        final Map<String, Object> map = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                map.put("serviceStatus", "1");
                // Unlike the write methods, returns queryItems' result without copying it.
                map.put("serviceData", inventoryItemDao.queryItems());
            }
        });
        return map;
    }

    public Map<String, Object> updateItem(final InventoryItem item) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                inventoryItemDao.updateItem(item);
                // Same refresh as in save, now reflecting the updated item.
                List<InventoryItem> items = new ArrayList<>(inventoryItemDao.queryItems());
                map.put("serviceStatus", "1");
                map.put("serviceData", items);
            }
        });
        return map;
    }


}
