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

    private static final Type CATEGORIES = new TypeToken<List<Category>>() {
    }.getType();

    public ItemLocal(Context context) {
        super(context);
    }

    private Map<String, Object> update(String action, Object... pairs) {
        return request("itemService/" + action + ".action", params(pairs), null, null);
    }

    public Map<String, Object> saveItem(Item item) {
        return update("add", "item", item);
    }

    public Map<String, Object> enableItem(long id) {
        return update("enable", "id", id);
    }

    public Map<String, Object> disableItem(long id) {
        return update("disable", "id", id);
    }

    public Map<String, Object> getItemsByCategory(long categoryId) {
        return request("itemService/fetchByCategory.action", params("categoryId", categoryId), "[",
                new TypeToken<List<Item>>() {
                }.getType());
    }

    public Map<String, Object> getCategoriesForMenu() {
        return request("itemService/fetchCategory.action", null, "[", CATEGORIES);
    }

    public Map<String, Object> getMenuData() {
        return request("itemService/fetchMenu.action", null, "{", MgtItemDTO.class);
    }

    public Map<String, Object> getItemsForCategory(long id) {
        return request("itemService/fetchItem.action", params("id", id), "{", Item.class);
    }

    public Map<String, Object> getPosMenuData() {
        return request("itemService/fetchPosMenu.action", null, "{", MgtItemDTO.class);
    }

    public Map<String, Object> sortItems(List<Item> items) {
        return update("sort", "itemList", items);
    }

    public Map<String, Object> updateItem(Item item) {
        return update("update", "item", item);
    }

    public Map<String, Object> updateItemStatus(long id, int status) {
        return update("updateStatus", "id", id, "status", status);
    }

    public Map<String, Object> updateItemFlag(long id, boolean flag) {
        return update("updateFlag", "id", id, "flag", flag);
    }

    public Map<String, Object> updateItemName(long id, String name) {
        return update("updateName", "id", id, "name", name);
    }

    public Map<String, Object> updateItemCode(long id, String code) {
        return update("updateCode", "id", id, "code", code);
    }

    public Map<String, Object> updateItemPrice(long id, String price, String takeoutPrice,
                                               String deliveryPrice) {
        return update("updatePrice", "id", id, "price", price, "takeoutPrice", takeoutPrice,
                "deliveryPrice", deliveryPrice);
    }

    public Map<String, Object> updateItemAlias(long id, String alias) {
        return update("updateAlias", "id", id, "alias", alias);
    }

    public Map<String, Object> updateItemSortOrder(Map<String, Integer> sortMap) {
        return update("updateSort", "sortMap", sortMap);
    }

    public Map<String, Object> updateItemStock(long id, int tax0, int tax1, int tax2, int tax3) {
        return update("updateTax", "id", id, "tax0", tax0, "tax1", tax1, "tax2", tax2, "tax3", tax3);
    }

    public Map<String, Object> loadSummary() {
        return request("itemService/fetchSummary.action", null, "[", CATEGORIES);
    }
}
