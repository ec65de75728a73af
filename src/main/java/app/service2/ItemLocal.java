/*
 * Sends item and menu calls to the POS server and returns the reply map built by the inherited
 * request. Calls that change data go through update, which passes no reply marker or type, so the
 * reply is a status. Calls that read data pass "[" with a list type, or "{" with an object type,
 * to match the JSON shape of the reply.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.MgtItemDTO;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * POS server side of app.service.ItemService, with the same calls, plus the menu summary that
 * app.service.CategoryService.getCategoryList gives locally. Updates answer with a status.
 */
public class ItemLocal extends ServerBaseService {

    /**
     * The list type is shared by getCategoriesForMenu and loadSummary. Both read the reply as a
     * list of categories, but they call different server actions.
     */
    private static final Type CATEGORIES = new TypeToken<List<Category>>() {
    }.getType();

    public ItemLocal(Context context) {
        super(context);
    }

    /**
     * Builds the path "itemService/<action>.action" and turns the pairs into parameters through
     * params, read as alternating names and values. For example, update("add", "item", item) posts
     * to itemService/add.action with a single parameter named item. An odd number of arguments
     * leaves a name without a value.
     */
    private Map<String, Object> update(String action, Object... pairs) {
        return request("itemService/" + action + ".action", params(pairs), null, null);
    }

    public Map<String, Object> saveItem(Item item) {
        return update("add", "item", item);
    }

    public Map<String, Object> deleteItem(long id) {
        return update("enable", "id", id);
    }

    public Map<String, Object> deleteItemsByCategory(long categoryId) {
        return update("disable", "id", categoryId);
    }

    /**
     * The category id is sent as the parameter categoryId. A new list type is built on each call,
     * whereas the category type is built only once.
     */
    public Map<String, Object> getItemsByCategory(long categoryId) {
        return request("itemService/fetchByCategory.action", params("categoryId", categoryId), "[",
                new TypeToken<List<Item>>() {
                }.getType());
    }

    public Map<String, Object> getCategoriesForMenu() {
        return request("itemService/fetchCategory.action", null, "[", CATEGORIES);
    }

    /**
     * getMenuData and getPosMenuData both read their reply as a single object of type MgtItemDTO,
     * but they call different actions.
     */
    public Map<String, Object> getMenuData() {
        return request("itemService/fetchMenu.action", null, "{", MgtItemDTO.class);
    }

    public Map<String, Object> getItem(long id) {
        return request("itemService/fetchItem.action", params("id", id), "{", Item.class);
    }

    public Map<String, Object> getPosMenuData() {
        return request("itemService/fetchPosMenu.action", null, "{", MgtItemDTO.class);
    }

    public Map<String, Object> saveItems(List<Item> items) {
        return update("sort", "itemList", items);
    }

    public Map<String, Object> updateItem(Item item) {
        return update("update", "item", item);
    }

    public Map<String, Object> updateDepartment(long categoryId, int departmentId) {
        return update("updateStatus", "id", categoryId, "status", departmentId);
    }

    public Map<String, Object> updateCustomerApp(long categoryId, boolean isCustomerApp) {
        return update("updateFlag", "id", categoryId, "flag", isCustomerApp);
    }

    public Map<String, Object> updateKitchenDisplayIds(long categoryId, String kitchenDisplayIds) {
        return update("updateName", "id", categoryId, "name", kitchenDisplayIds);
    }

    public Map<String, Object> updateKitchenNoteGroup(long categoryId, String kitchenNoteGroupId) {
        return update("updateCode", "id", categoryId, "code", kitchenNoteGroupId);
    }

    /**
     * The three strings are sent as they are, under the parameter names price, takeoutPrice and
     * deliveryPrice, in that order. The server must read them from those names.
     */
    public Map<String, Object> updateModifierGroups(long categoryId, String modifierGroupIds,
                                                    String modifierGroupMinQtys, String modifierGroupMaxQtys) {
        return update("updatePrice", "id", categoryId, "price", modifierGroupIds, "takeoutPrice",
                modifierGroupMinQtys, "deliveryPrice", modifierGroupMaxQtys);
    }

    public Map<String, Object> updatePrinterIds(long categoryId, String printerIds) {
        return update("updateAlias", "id", categoryId, "alias", printerIds);
    }

    /**
     * The sort map is sent as a single parameter. Its keys and values are passed through without
     * any check here.
     */
    public Map<String, Object> updateItemSortOrder(Map<String, Integer> sortMap) {
        return update("updateSort", "sortMap", sortMap);
    }

    public Map<String, Object> updateTaxIds(long categoryId, int tax1Id, int tax2Id, int tax3Id, int taxType) {
        return update("updateTax", "id", categoryId, "tax0", tax1Id, "tax1", tax2Id, "tax2", tax3Id,
                "tax3", taxType);
    }

    public Map<String, Object> loadSummary() {
        return request("itemService/fetchSummary.action", null, "[", CATEGORIES);
    }
}
