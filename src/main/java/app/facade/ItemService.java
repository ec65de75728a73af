/*
 * Routes item and category-setting operations to a remote ItemLocal or a local service, choosing
 * by the inherited service's isEnableServer on every call, so a change of mode applies to the next
 * call. Each method passes its arguments unchanged to a same-named or near-named backend method
 * and returns that result map without copying or checking it. Only ItemLocal is given the Context.
 * Beyond the two backends, the facade keeps no state of its own.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Item;

import app.service2.ItemLocal;

import java.util.List;
import java.util.Map;

public class ItemService extends BaseFacade {

    private final app.service.ItemService localDao;
    private final ItemLocal remoteDao;

    public ItemService(Context context) {
        super(context);
        remoteDao = new ItemLocal(context);
        localDao = new app.service.ItemService();
    }

    /**
     * The result map comes straight from the backend.
     */
    public Map<String, Object> saveItem(Item item) {
        if (service.isEnableServer()) {
            return this.remoteDao.saveItem(item);
        } else {
            return this.localDao.saveItem(item);
        }
    }

    public Map<String, Object> deleteItem(long itemId) {
        if (service.isEnableServer()) {
            return this.remoteDao.deleteItem(itemId);
        } else {
            return this.localDao.deleteItem(itemId);
        }
    }

    /**
     * Removes items by categoryId in a single backend call, rather than one deleteItem per item.
     */
    public Map<String, Object> deleteItemsByCategory(long categoryId) {
        if (service.isEnableServer()) {
            return this.remoteDao.deleteItemsByCategory(categoryId);
        } else {
            return this.localDao.deleteItemsByCategory(categoryId);
        }
    }

    public Map<String, Object> getItemsByCategory(long categoryId) {
        if (service.isEnableServer()) {
            return this.remoteDao.getItemsByCategory(categoryId);
        } else {
            return this.localDao.getItemsByCategory(categoryId);
        }
    }

    /**
     * getCategoriesForMenu, getMenuData and getPosMenuData are separate backend calls, and this
     * facade does not derive one from another.
     */
    public Map<String, Object> getCategoriesForMenu() {
        if (service.isEnableServer()) {
            return this.remoteDao.getCategoriesForMenu();
        } else {
            return this.localDao.getCategoriesForMenu();
        }
    }

    public Map<String, Object> getMenuData() {
        if (service.isEnableServer()) {
            return this.remoteDao.getMenuData();
        } else {
            return this.localDao.getMenuData();
        }
    }

    public Map<String, Object> getItem(long itemId) {
        if (service.isEnableServer()) {
            return this.remoteDao.getItem(itemId);
        } else {
            return this.localDao.getItem(itemId);
        }
    }

    /**
     * The POS menu payload, on either backend.
     */
    public Map<String, Object> getPosMenuData() {
        if (service.isEnableServer()) {
            return this.remoteDao.getPosMenuData();
        } else {
            return this.localDao.getPosMenuData();
        }
    }

    /**
     * The whole list goes to saveItems in one call on either side, not one saveItem per element.
     */
    public Map<String, Object> saveItemList(List<Item> items) {
        if (service.isEnableServer()) {
            return this.remoteDao.saveItems(items);
        } else {
            return this.localDao.saveItems(items);
        }
    }

    /**
     * This is kept apart from saveItem because both backends expose distinct updateItem and
     * saveItem calls, and this facade does not merge them.
     */
    public Map<String, Object> updateItem(Item item) {
        if (service.isEnableServer()) {
            return this.remoteDao.updateItem(item);
        } else {
            return this.localDao.updateItem(item);
        }
    }

    /**
     * Most update methods below take a categoryId and one setting, and both backends get the pair
     * unchanged. The facade does no lookup of the category itself.
     */
    public Map<String, Object> updateDepartment(long categoryId, int departmentId) {
        if (service.isEnableServer()) {
            return this.remoteDao.updateDepartment(categoryId, departmentId);
        } else {
            return this.localDao.updateDepartment(categoryId, departmentId);
        }
    }

    public Map<String, Object> updateCustomerApp(long categoryId, boolean isCustomerApp) {
        if (service.isEnableServer()) {
            return this.remoteDao.updateCustomerApp(categoryId, isCustomerApp);
        } else {
            return this.localDao.updateCustomerApp(categoryId, isCustomerApp);
        }
    }

    /**
     * The ids arrive as one String and are not parsed here, so their format is set by the backends
     * alone.
     */
    public Map<String, Object> updateKitchenDisplayIds(long categoryId, String kitchenDisplayIds) {
        if (service.isEnableServer()) {
            return this.remoteDao.updateKitchenDisplayIds(categoryId, kitchenDisplayIds);
        } else {
            return this.localDao.updateKitchenDisplayIds(categoryId, kitchenDisplayIds);
        }
    }

    public Map<String, Object> updateKitchenNoteGroup(long categoryId, String kitchenNoteGroupId) {
        if (service.isEnableServer()) {
            return this.remoteDao.updateKitchenNoteGroup(categoryId, kitchenNoteGroupId);
        } else {
            return this.localDao.updateKitchenNoteGroup(categoryId, kitchenNoteGroupId);
        }
    }

    /**
     * The three Strings are forwarded in the same order. The facade does not check that the ids,
     * minimums and maximums line up.
     */
    public Map<String, Object> updateModifierGroups(long categoryId, String modifierGroupIds, String modifierGroupMinQtys, String modifierGroupMaxQtys) {
        if (service.isEnableServer()) {
            return this.remoteDao.updateModifierGroups(categoryId, modifierGroupIds, modifierGroupMinQtys, modifierGroupMaxQtys);
        } else {
            return this.localDao.updateModifierGroups(categoryId, modifierGroupIds, modifierGroupMinQtys, modifierGroupMaxQtys);
        }
    }

    public Map<String, Object> updatePrinterIds(long categoryId, String printerIds) {
        if (service.isEnableServer()) {
            return this.remoteDao.updatePrinterIds(categoryId, printerIds);
        } else {
            return this.localDao.updatePrinterIds(categoryId, printerIds);
        }
    }

    /**
     * The map is handed over as is, and an empty map still makes a backend call.
     */
    public Map<String, Object> updateItemSortOrder(Map<String, Integer> sortMap) {
        if (service.isEnableServer()) {
            return this.remoteDao.updateItemSortOrder(sortMap);
        } else {
            return this.localDao.updateItemSortOrder(sortMap);
        }
    }

    /**
     * taxType 1 sets the dine-in taxes of the category's items, any other value the takeout taxes.
     */
    public Map<String, Object> updateTaxIds(long categoryId, int tax1Id, int tax2Id, int tax3Id, int taxType) {
        // All three tax ids and taxType go to both backends in the same order, with no range check
        // here.
        if (service.isEnableServer()) {
            return this.remoteDao.updateTaxIds(categoryId, tax1Id, tax2Id, tax3Id, taxType);
        } else {
            return this.localDao.updateTaxIds(categoryId, tax1Id, tax2Id, tax3Id, taxType);
        }
    }
}
