/*
 * Adds, deletes, lists and updates inventory items, sending each call to the remote or local item
 * service according to the server flag. Most methods put the chosen source's entries into a new
 * HashMap, so callers get a map of their own. Adding a list of items is the exception on its
 * remote side.
 */
package app.facade;

import android.content.Context;

import app.service.InventoryItemService;
import com.dormevo.pos.bean.InventoryItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryItemFacade extends BaseFacade {
    private final InventoryItemService localSource;
    private final app.service2.InventoryItemService remoteSource;

    public InventoryItemFacade(Context context) {
        super(context);
        localSource = new InventoryItemService();
        remoteSource = new app.service2.InventoryItemService(context);
    }

    public Map<String, Object> addItem(InventoryItem item) {
        // HashMap.putAll throws NullPointerException on a null argument, so the chosen source must
        // return a map here and in the other copying methods.
        Map<String, Object> map = new HashMap<>();
        if (service.isEnableServer()) {
            map.putAll(remoteSource.addInventoryItem(item));
        } else {
            map.putAll(localSource.save(item));
        }
        return map;
    }

    /**
     * Unlike the other methods, the remote result is returned as is; only the local result is
     * wrapped in a new HashMap.
     */
    public Map<String, Object> addItems(List<InventoryItem> items) {
        return service.isEnableServer()
                ? remoteSource.addInventoryItemList(items)
                : new HashMap<>(localSource.saveItems(items));
    }

    /**
     * The item id goes through unchanged to deleteInventoryItem remotely or deleteItem locally.
     */
    public Map<String, Object> deleteItem(long itemId) {
        Map<String, Object> map = new HashMap<>();
        if (service.isEnableServer()) {
            map.putAll(remoteSource.deleteInventoryItem(itemId));
        } else {
            map.putAll(localSource.deleteItem(itemId));
        }
        return map;
    }

    /**
     * The summary is the item listing from either source: fetchInventoryItems remotely, getItems
     * locally.
     */
    public Map<String, Object> getItemSummary() {
        Map<String, Object> map = new HashMap<>();
        if (service.isEnableServer()) {
            map.putAll(remoteSource.fetchInventoryItems());
        } else {
            map.putAll(localSource.getItems());
        }
        return map;
    }

    public Map<String, Object> updateItem(InventoryItem item) {
        Map<String, Object> map = new HashMap<>();
        if (service.isEnableServer()) {
            map.putAll(remoteSource.updateInventoryItem(item));
        } else {
            map.putAll(localSource.updateItem(item));
        }
        return map;
    }
}
