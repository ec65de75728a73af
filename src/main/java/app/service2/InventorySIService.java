/*
 * Client calls for the inventory endpoints under "inventorySIService/", covering locations,
 * vendors, stock operations and their item lines, item locations, and one combined inventory
 * snapshot. Every method builds its URL from the inherited baseUrl, puts its arguments under named
 * fields of one JSON object with a fresh Gson, or issues a bare GET, and calls HttpUtil. A reply
 * that passes the JsonChecker test for "{" is parsed into the method's bean type and returned
 * under "serviceData" with "serviceStatus" "1", and any other reply becomes the status text
 * itself. No fields are declared here beyond what ServerBaseService supplies, so the calls need no
 * particular order.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventoryDTO;
import com.dormevo.pos.bean.InventorySIOP;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.pos.bean.Item;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.CrashReporter;
import app.util2.JsonChecker;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InventorySIService extends ServerBaseService {

    public InventorySIService(Context context) {
        super(context);
    }

    /**
     * Sends {"name":...}. The reply is read as a list of Field beans, the same type that
     * fetchLocation, updateLocation and deleteLocation return, so locations are handled as Field
     * throughout.
     */
    public Map<String, Object> addLocation(String name) {
        Map<String, Object> serviceMap = new HashMap<>();
        String url = baseUrl + "inventorySIService/addLocation.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("name", name);
            String json = gson.toJson(posMap);
            String jsonResponse = HttpUtil.post(url, json);
            // The gate string here is "{" rather than a field name such as "code" in
            // CurrencyService. Any reply that passes it is handed straight to fromJson as a list.
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                java.lang.reflect.Type type = new TypeToken<List<Field>>() {
                }.getType();
                List<Field> locationList = gson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", locationList);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            // On IOException the map comes back empty. A reply that passes the check but cannot be
            // parsed throws JsonSyntaxException out of the method, because only IOException is
            // caught.
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * Sends the operation header and its item lines together in one body,
     * {"inventoryOperation":...,"operationItemList":[...]}, so both reach the server in a single
     * request.
     */
    public Map<String, Object> addOperation(InventorySIOP operation, List<InventorySIOperationItem> operationItemList) {
        Map<String, Object> serviceMap = new HashMap<>();
        String url = baseUrl + "inventorySIService/addOperation.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("inventoryOperation", operation);
            posMap.put("operationItemList", operationItemList);
            String json = gson.toJson(posMap);
            String jsonResponse = HttpUtil.post(url, json);
            // The reply is parsed as a list of Category, the type fetchCategoryItem returns, not
            // as operations. Code reading serviceData after this call must cast to List<Category>.
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                java.lang.reflect.Type type = new TypeToken<List<Category>>() {
                }.getType();
                List<Category> listCategory = gson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", listCategory);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * The long id is written as a JSON number, so 42 gives {"id":42}. The reply is the location
     * list, read as Field beans like the other location calls.
     */
    public Map<String, Object> deleteLocation(long id) {
        Map<String, Object> serviceMap = new HashMap<>();
        String url = baseUrl + "inventorySIService/deleteLocation.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("id", id);
            String json = gson.toJson(posMap);
            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                java.lang.reflect.Type type = new TypeToken<List<Field>>() {
                }.getType();
                List<Field> locationList = gson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", locationList);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * Sends whole InventorySIOP beans under "operationList" rather than only their ids. The reply
     * is read back as a list of InventorySIOP, the same type fetchOperation returns.
     */
    public Map<String, Object> deleteOperation(List<InventorySIOP> operationList) {
        Map<String, Object> serviceMap = new HashMap<>();
        String url = baseUrl + "inventorySIService/deleteOperation.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("operationList", operationList);
            String json = gson.toJson(posMap);
            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                java.lang.reflect.Type type = new TypeToken<List<InventorySIOP>>() {
                }.getType();
                List<InventorySIOP> operationListFetched = gson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", operationListFetched);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * Gson writes the Set as a JSON array, so ids 3 and 7 go out as {"vendorIdSet":[3,7]}, in the
     * set's own iteration order. Duplicates cannot occur because a Set holds each id once.
     */
    public Map<String, Object> deleteVendor(Set<Integer> vendorIdSet) {
        Map<String, Object> serviceMap = new HashMap<>();
        String url = baseUrl + "inventorySIService/deleteVendor.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("vendorIdSet", vendorIdSet);
            String json = gson.toJson(posMap);
            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                java.lang.reflect.Type type = new TypeToken<List<InventoryVendor>>() {
                }.getType();
                List<InventoryVendor> vendorList = gson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", vendorList);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * A GET with no body. The reply is parsed as a list of Category.
     */
    public Map<String, Object> fetchCategoryItem() {
        Map<String, Object> serviceMap = new HashMap<>();
        String url = baseUrl + "inventorySIService/fetchCategoryItem.action";
        try {
            Gson gson = new Gson();
            String jsonResponse = HttpUtil.get(url);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                java.lang.reflect.Type type = new TypeToken<List<Category>>() {
                }.getType();
                List<Category> listCategory = gson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", listCategory);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * Unlike the other fetches, the reply is one JSON object mapped onto InventoryDTO rather than
     * a list. The Gson instance is created only after the check passes.
     */
    public Map<String, Object> fetchInventoryDTO() {
        Map<String, Object> serviceMap = new HashMap<>();
        String url = baseUrl + "inventorySIService/fetchInventoryDTO.action";
        try {
            String jsonResponse = HttpUtil.get(url);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                Gson gson = new Gson();
                InventoryDTO inventoryDTO = gson.fromJson(jsonResponse, InventoryDTO.class);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", inventoryDTO);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    public Map<String, Object> fetchLocation() {
        Map<String, Object> serviceMap = new HashMap<>();
        String url = baseUrl + "inventorySIService/fetchLocation.action";
        try {
            Gson gson = new Gson();
            String jsonResponse = HttpUtil.get(url);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                java.lang.reflect.Type type = new TypeToken<List<Field>>() {
                }.getType();
                List<Field> locationList = gson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", locationList);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * The dates go out as the strings given, with no formatting applied here, so they must already
     * be in the form the server expects. With Gson's default settings a null vendorName or date is
     * left out of the body rather than written as null.
     */
    public Map<String, Object> fetchOperation(String fromDate, String toDate, int operationType, String vendorName) {
        Map<String, Object> serviceMap = new HashMap<>();
        String url = baseUrl + "inventorySIService/fetchOperation.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("fromDate", fromDate);
            posMap.put("toDate", toDate);
            posMap.put("operationType", operationType);
            posMap.put("vendorName", vendorName);
            String json = gson.toJson(posMap);
            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                java.lang.reflect.Type type = new TypeToken<List<InventorySIOP>>() {
                }.getType();
                List<InventorySIOP> operationList = gson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", operationList);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * Fetches the item lines of one operation by its long id. They come back as
     * InventorySIOperationItem, the same type addOperation sends.
     */
    public Map<String, Object> fetchOperationItem(long operationId) {
        Map<String, Object> serviceMap = new HashMap<>();
        String url = baseUrl + "inventorySIService/fetchOperationItem.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("operationId", operationId);
            String json = gson.toJson(posMap);
            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                java.lang.reflect.Type type = new TypeToken<List<InventorySIOperationItem>>() {
                }.getType();
                List<InventorySIOperationItem> operationItemList = gson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", operationItemList);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * A GET with no body. The reply is parsed as a list of InventoryVendor, the same type
     * deleteVendor and updateVendor return.
     */
    public Map<String, Object> fetchVendor() {
        Map<String, Object> serviceMap = new HashMap<>();
        String url = baseUrl + "inventorySIService/fetchVendor.action";
        try {
            Gson gson = new Gson();
            String jsonResponse = HttpUtil.get(url);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                java.lang.reflect.Type type = new TypeToken<List<InventoryVendor>>() {
                }.getType();
                List<InventoryVendor> vendorList = gson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", vendorList);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * Sends whole Item beans under "itemList". As in addOperation, the reply is parsed as a list
     * of Category, not of Item.
     */
    public Map<String, Object> updateItemLocation(List<Item> itemList) {
        Map<String, Object> serviceMap = new HashMap<>();
        String url = baseUrl + "inventorySIService/updateItemLocation.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("itemList", itemList);
            String json = gson.toJson(posMap);
            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                java.lang.reflect.Type type = new TypeToken<List<Category>>() {
                }.getType();
                List<Category> listCategory = gson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", listCategory);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * Sends one Field bean under "location", and the reply is read as a list of Field. A single
     * edit therefore gives the caller the location list rather than the updated bean alone.
     */
    public Map<String, Object> updateLocation(Field location) {
        Map<String, Object> serviceMap = new HashMap<>();
        String url = baseUrl + "inventorySIService/updateLocation.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("location", location);
            String json = gson.toJson(posMap);
            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                java.lang.reflect.Type type = new TypeToken<List<Field>>() {
                }.getType();
                List<Field> locationList = gson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", locationList);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * Sends several vendors in one request under "vendorList". The reply is read as a list of
     * InventoryVendor, like fetchVendor.
     */
    public Map<String, Object> updateVendor(List<InventoryVendor> vendorList) {
        Map<String, Object> serviceMap = new HashMap<>();
        String url = baseUrl + "inventorySIService/updateVendor.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("vendorList", vendorList);
            String json = gson.toJson(posMap);
            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                java.lang.reflect.Type type = new TypeToken<List<InventoryVendor>>() {
                }.getType();
                List<InventoryVendor> listVendor = gson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", listVendor);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

}
