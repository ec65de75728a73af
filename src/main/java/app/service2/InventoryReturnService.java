/*
 * Records, deletes and lists inventory returns on a server. Each method puts its arguments into a
 * HashMap, serializes it with Gson into a JSON body, and posts it to an inventoryService endpoint
 * under the inherited baseUrl. The result's "serviceStatus" is "1" when JsonChecker.containsValue
 * matches "{" in the reply, and the raw reply otherwise. The methods differ in what they do with a
 * matching reply: add parses it as InventoryAnalysis, fetch parses it as InventoryReturn, and
 * delete discards it. An IOException is logged and leaves the map empty.
 */
package app.service2;

import android.content.Context;

import app.core.CrashReporter;
import app.util2.JsonChecker;
import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryReturn;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryReturnService extends ServerBaseService {

    public InventoryReturnService(Context context) {
        super(context);
    }

    /**
     * Add inventory return.
     *
     * @param inventoryReturn return
     * @param itemList        operation items
     * @return result
     */
    public Map<String, Object> addInventoryReturn(InventoryReturn inventoryReturn,List<InventoryOperationItem> itemList) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        String url = baseUrl + "inventoryService/addReturn.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // The return and its operation items travel in the same request under separate keys,
            // e.g. {"inventoryReturn":{...},"operationItemList":[...]}.
            map.put("inventoryReturn", inventoryReturn);
            map.put("operationItemList", itemList);
            String jsonInput = gson.toJson(map);
            String result = HttpUtil.post(url, jsonInput);
            if (JsonChecker.containsValue(result, "{")) {
                // The reply to an add is read as a list of InventoryAnalysis rather than
                // InventoryReturn, so "serviceData" here holds a different type than in
                // fetchInventoryReturns.
                List<InventoryAnalysis> list = gson.fromJson(result, new TypeToken<List<InventoryAnalysis>>() {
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
     * Delete inventory return list.
     *
     * @param inventoryReturnList Inventory return list
     * @return result
     */
    public Map<String, Object> deleteInventoryReturns(List<InventoryReturn> inventoryReturnList) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        String url = baseUrl + "inventoryService/deleteReturnList.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("inventoryReturnList", inventoryReturnList);
            String jsonInput = gson.toJson(map);
            String result = HttpUtil.post(url, jsonInput);
            if (JsonChecker.containsValue(result, "{")) {

                // Only the status is set on success; the reply body is not parsed and no
                // "serviceData" key is added.
                serviceData.put("serviceStatus", "1");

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
     * Fetch inventory return
     *
     * @param fromDate from date
     * @param toDate   to date
     * @param vendorName vendor name
     * @return result
     */
    public Map<String, Object> fetchInventoryReturns(String fromDate, String toDate, String vendorName) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        String url = baseUrl + "inventoryService/fetchReturn.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();

            // The dates are sent as the caller passes them, with no parsing or format check here.
            // With a default Gson, an entry whose value is null, such as a null vendorName, is
            // left out of the body.
            map.put("fromDate", fromDate);
            map.put("toDate", toDate);
            map.put("vendorName", vendorName);

            String jsonInput = gson.toJson(map);
            String result = HttpUtil.post(url, jsonInput);
            if (JsonChecker.containsValue(result, "{")) {
                List<InventoryReturn> list = gson.fromJson(result, new
                        TypeToken<List<InventoryReturn>>() {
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
