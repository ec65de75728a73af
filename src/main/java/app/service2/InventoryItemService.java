/*
 * Manages inventory items on a server: adding one or many, deleting, updating and fetching them
 * all. Each method serializes its arguments with Gson into a one-key JSON object and sends it to
 * an inventoryService endpoint under the inherited baseUrl, using GET for the fetch and POST
 * otherwise. Every method interprets the reply the same way. When JsonChecker.containsValue
 * matches "{", the reply is parsed as a list of InventoryItem and returned under "serviceData"
 * with "serviceStatus" "1"; otherwise the reply text itself is the status. An IOException is
 * logged and leaves the returned map empty.
 */
package app.service2;

import android.content.Context;

import app.core.CrashReporter;
import app.util2.JsonChecker;
import com.dormevo.pos.bean.InventoryItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryItemService extends ServerBaseService {

    public InventoryItemService(Context context) {
        super(context);
    }

    /**
     * add inventory item.
     *
     * @param inventoryItem inventory item
     * @return result
     */
    public Map<? extends String, ?> addInventoryItem(InventoryItem inventoryItem) {
        // The wildcard return type Map<? extends String, ?> lets callers read entries but not put
        // into the map without a cast. The entries are built exactly as in the other methods.
        Map<String, Object> serviceData = new HashMap<String, Object>();
        String url = baseUrl + "inventoryService/addItem.action";

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("inventoryItem", inventoryItem);
            String jsonInput = gson.toJson(map);
            String result = HttpUtil.post(url, jsonInput);
            // Only a reply that containsValue accepts for the "{" marker reaches Gson; a reply it
            // rejects is passed back unchanged as serviceStatus, so callers can tell a parsed list
            // from a server message.
            if (JsonChecker.containsValue(result, "{")) {
                List<InventoryItem> list = gson.fromJson(result, new TypeToken<List<InventoryItem>>() {
                }.getType());
                serviceData.put("serviceStatus", "1");
                serviceData.put("serviceData", list);
            } else {
                serviceData.put("serviceStatus", result);
            }

        } catch (IOException e) {
            // log exception
            CrashReporter.logException(e);
        }
        return serviceData;
    }
    /**
     * add inventory item list.
     *
     * @param inventoryItemList inventory item list
     * @return result
     */
    public Map<String, Object> addInventoryItemList(List<InventoryItem> inventoryItemList) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        String url = baseUrl + "inventoryService/addItemList.action";

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // The whole list goes in one request under "inventoryItemList", so the server receives
            // every item in a single call rather than one call per item.
            map.put("inventoryItemList", inventoryItemList);
            String jsonInput = gson.toJson(map);
            String result = HttpUtil.post(url, jsonInput);
            if (JsonChecker.containsValue(result, "{")) {
                // The reply is parsed as the item list the server returns, not as the items that
                // were sent.
                List<InventoryItem> list = gson.fromJson(result, new TypeToken<List<InventoryItem>>() {
                }.getType());
                serviceData.put("serviceStatus", "1");
                serviceData.put("serviceData", list);
            } else {
                serviceData.put("serviceStatus", result);
            }

        } catch (IOException e) {
            // log exception
            CrashReporter.logException(e);
        }
        return serviceData;
    }

    /**
     * Delete inventory item.
     *
     * @param id Item id
     * @return result
     */
    public Map<String, Object> deleteInventoryItem(long id) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        String url = baseUrl + "inventoryService/deleteItem.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // The id is boxed to Long and sent as a JSON number, e.g. {"id":42}.
            map.put("id", id);
            String jsonInput = gson.toJson(map);
            String result = HttpUtil.post(url, jsonInput);
            if (JsonChecker.containsValue(result, "{")) {
                // Even after a delete, the reply is parsed as a full item list, so serviceData
                // holds the list the server returned rather than a single result.
                List<InventoryItem> list = gson.fromJson(result, new TypeToken<List<InventoryItem>>() {
                }.getType());
                serviceData.put("serviceStatus", "1");
                serviceData.put("serviceData", list);
            } else {
                serviceData.put("serviceStatus", result);
            }
        } catch (IOException e) {
            // log exception
            CrashReporter.logException(e);
        }
        return serviceData;
    }

    /**
     * Fetch inventory items
     *
     * @return result
     */
    public Map<String, Object> fetchInventoryItems() {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        String url = baseUrl + "inventoryService/fetchItem.action";
        try {
            // The fetch sends no body; it is the only method here that uses a GET.
            String result = HttpUtil.get(url);
            Gson gson = new Gson();
            if (JsonChecker.containsValue(result, "{")) {
                List<InventoryItem> list = gson.fromJson(result, new TypeToken<List<InventoryItem>>() {
                }.getType());
                serviceData.put("serviceStatus", "1");
                serviceData.put("serviceData", list);
            } else {
                serviceData.put("serviceStatus", result);
            }
        } catch (IOException e) {
            // log exception
            CrashReporter.logException(e);
        }
        return serviceData;
    }

    /**
     * Update inventory item.
     *
     * @param inventoryItem inventory item
     * @return result
     */
    public Map<String, Object> updateInventoryItem(InventoryItem inventoryItem) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        String url = baseUrl + "inventoryService/updateItem.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("inventoryItem", inventoryItem);
            String jsonInput = gson.toJson(map);
            // Same reply handling as addInventoryItem, but the declared return type is Map<String,
            // Object>, so callers may also write into the result.
            String result = HttpUtil.post(url, jsonInput);
            if (JsonChecker.containsValue(result, "{")) {
                List<InventoryItem> list = gson.fromJson(result, new
                        TypeToken<List<InventoryItem>>() {
                        }.getType());
                serviceData.put("serviceStatus", "1");
                serviceData.put("serviceData", list);
            } else {
                serviceData.put("serviceStatus", result);
            }
        } catch (IOException e) {
            // log exception
            CrashReporter.logException(e);
        }
        return serviceData;
    }
}
