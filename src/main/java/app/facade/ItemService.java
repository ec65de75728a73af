package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Item;

import app.service2.ItemLocal;

import java.util.List;
import java.util.Map;

public class ItemService extends BaseFacade {

    private final app.service.ItemService remoteDao;
    private final ItemLocal localDao;

    /**
     * The mode is checked per call rather than at construction, so one instance can serve both
     * modes over its lifetime.
     */
    public ItemService(Context context) {
        super(context);
        localDao = new ItemLocal(context);
        remoteDao = new app.service.ItemService();
    }

    /**
     * Both branches save the item: saveItem on either backend. The result map comes straight from
     * the backend.
     */
    public Map<String, Object> queryItem(Item item) {
        if (service.isEnableServer()) {
            return this.localDao.saveItem(item);
        } else {
            return this.remoteDao.saveItem(item);
        }
    }

    /**
     * Routes to enableItem with the group id as its argument. The name says query, but the call
     * that runs is the enable operation.
     */
    public Map<String, Object> queryItemsByGroup(long groupId) {
        if (service.isEnableServer()) {
            return this.localDao.enableItem(groupId);
        } else {
            return this.remoteDao.enableItem(groupId);
        }
    }

    /**
     * Routes to disableItem with this id on both backends.
     */
    public Map<String, Object> queryItemStock(long id) {
        if (service.isEnableServer()) {
            return this.localDao.disableItem(id);
        } else {
            return this.remoteDao.disableItem(id);
        }
    }

    /**
     * Routes to getItemsByCategory. The id is passed as a category key, not an item id.
     */
    public Map<String, Object> queryItemSales(long id) {
        if (service.isEnableServer()) {
            return this.localDao.getItemsByCategory(id);
        } else {
            return this.remoteDao.getItemsByCategory(id);
        }
    }

    /**
     * Returns the categories for the menu from getCategoriesForMenu, not a flat item list.
     */
    public Map<String, Object> queryAllItems() {
        if (service.isEnableServer()) {
            return this.localDao.getCategoriesForMenu();
        } else {
            return this.remoteDao.getCategoriesForMenu();
        }
    }

    /**
     * Returns whatever getMenuData builds, so callers must read the map keys rather than expect a
     * count.
     */
    public Map<String, Object> queryItemCount() {
        if (service.isEnableServer()) {
            return this.localDao.getMenuData();
        } else {
            return this.remoteDao.getMenuData();
        }
    }

    /**
     * Routes to getItemsForCategory with groupId as the category.
     */
    public Map<String, Object> queryItemPrice(long groupId) {
        if (service.isEnableServer()) {
            return this.localDao.getItemsForCategory(groupId);
        } else {
            return this.remoteDao.getItemsForCategory(groupId);
        }
    }

    /**
     * Routes to getPosMenuData, the POS menu payload, on either backend.
     */
    public Map<String, Object> queryItemNames() {
        if (service.isEnableServer()) {
            return this.localDao.getPosMenuData();
        } else {
            return this.remoteDao.getPosMenuData();
        }
    }

    /**
     * The list is handed to sortItems, so the order of the list is what gets stored.
     */
    public Map<String, Object> saveItemList(List<Item> items) {
        if (service.isEnableServer()) {
            return this.localDao.sortItems(items);
        } else {
            return this.remoteDao.sortItems(items);
        }
    }

    public Map<String, Object> updateItem(Item item) {
        if (service.isEnableServer()) {
            return this.localDao.updateItem(item);
        } else {
            return this.remoteDao.updateItem(item);
        }
    }

    /**
     * The status int is forwarded untouched. Its allowed values are defined by updateItemStatus.
     */
    public Map<String, Object> updateItemStock(long id, int status) {
        if (service.isEnableServer()) {
            return this.localDao.updateItemStatus(id, status);
        } else {
            return this.remoteDao.updateItemStatus(id, status);
        }
    }

    /**
     * Routes to updateItemFlag on both backends.
     */
    public Map<String, Object> setItemEnabled(long id, boolean available) {
        if (service.isEnableServer()) {
            return this.localDao.updateItemFlag(id, available);
        } else {
            return this.remoteDao.updateItemFlag(id, available);
        }
    }

    public Map<String, Object> updateItemName(long id, String name) {
        if (service.isEnableServer()) {
            return this.localDao.updateItemName(id, name);
        } else {
            return this.remoteDao.updateItemName(id, name);
        }
    }

    public Map<String, Object> updateItemCode(long id, String code) {
        if (service.isEnableServer()) {
            return this.localDao.updateItemCode(id, code);
        } else {
            return this.remoteDao.updateItemCode(id, code);
        }
    }

    /**
     * Prices travel as strings, so any parsing or validation happens in the backend.
     */
    public Map<String, Object> updateItemPrices(long id, String dineIn, String takeout, String delivery) {
        if (service.isEnableServer()) {
            return this.localDao.updateItemPrice(id, dineIn, takeout, delivery);
        } else {
            return this.remoteDao.updateItemPrice(id, dineIn, takeout, delivery);
        }
    }

    /**
     * The image argument is written through updateItemAlias on both backends.
     */
    public Map<String, Object> updateItemImage(long id, String image) {
        if (service.isEnableServer()) {
            return this.localDao.updateItemAlias(id, image);
        } else {
            return this.remoteDao.updateItemAlias(id, image);
        }
    }

    /**
     * Keys are ids as strings and values are sort positions. The map is forwarded as-is.
     */
    public Map<String, Object> updateItemSortOrder(Map<String, Integer> sortMap) {
        if (service.isEnableServer()) {
            return this.localDao.updateItemSortOrder(sortMap);
        } else {
            return this.remoteDao.updateItemSortOrder(sortMap);
        }
    }

    /**
     * Routes to updateItemStock, which receives the day window and start index. This call may
     * write, not only read.
     */
    public Map<String, Object> queryItemSalesRange(long id, int days, int startIndex, int startDay, int endDay) {
        if (service.isEnableServer()) {
            return this.localDao.updateItemStock(id, days, startIndex, startDay, endDay);
        } else {
            return this.remoteDao.updateItemStock(id, days, startIndex, startDay, endDay);
        }
    }
}
