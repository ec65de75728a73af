/*
 * Adds inventory-adjustment calls on top of InventoryService2: creating an adjustment with its
 * item lines, deleting a batch of adjustments, and fetching adjustments for a date range and
 * location. Each call posts a Gson-built body to an inventoryService action under the inherited
 * baseUrl. A reply counts as success only when JsonChecker.containsValue finds "{" in it. On
 * success "serviceStatus" is "1" and, for add and fetch, "serviceData" holds the parsed list;
 * otherwise the status carries the raw reply. An IOException is logged and returns an empty map.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.InventoryAdjust;
import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class InventoryService3 extends InventoryService2 {

    public InventoryService3(Context context) {
        super(context);
    }

    public Map<String, Object> addAdjust(InventoryAdjust inventoryAdjust,
                                         List<InventoryOperationItem> itemLst) {
        Map<String, Object> mapResponse = new HashMap<>();
        String path = "inventoryService/addAdjust.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("inventoryAdjust", inventoryAdjust);
            // The adjustment header and its item lines travel in one body,
            // {"inventoryAdjust":{...},"operationItemList":[...]}, so the server receives both in
            // a single request.
            map.put("operationItemList", itemLst);
            String jsonRequest = gson.toJson(map);
            String jsonResponse = HttpUtil.post(baseUrl + path, jsonRequest);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                // The reply to an add is parsed as InventoryAnalysis entries, not adjustments, so
                // serviceData here holds a different element type from fetchAdjust.
                Type type = new TypeToken<List<InventoryAnalysis>>() {
                }.getType();
                List<InventoryAnalysis> list = gson.fromJson(jsonResponse, type);
                mapResponse.put("serviceStatus", "1");
                mapResponse.put("serviceData", list);
            } else {
                mapResponse.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return mapResponse;
    }

    public Map<String, Object> deleteAdjustList(List<InventoryAdjust> inventoryAdjustList) {
        Map<String, Object> mapResponse = new HashMap<>();
        String path = "inventoryService/deleteAdjustList.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("inventoryAdjustList", inventoryAdjustList);
            String jsonRequest = gson.toJson(map);
            String jsonResponse = HttpUtil.post(baseUrl + path, jsonRequest);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                // On success only the status is set; no list is parsed from the reply, so callers
                // get no serviceData from this method.
                mapResponse.put("serviceStatus", "1");
            } else {
                mapResponse.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return mapResponse;
    }

    public Map<String, Object> fetchAdjust(String dateStart, String dateEnd,
                                           String locationName) {
        Map<String, Object> mapResponse = new HashMap<>();
        String path = "inventoryService/fetchAdjust.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            // The dates pass through as strings with no format check, under the keys fromDate and
            // toDate. Because the map is a HashMap, key order in the JSON text is not fixed.
            map.put("fromDate", dateStart);
            map.put("toDate", dateEnd);
            map.put("locationName", locationName);
            String jsonRequest = gson.toJson(map);
            String jsonResponse = HttpUtil.post(baseUrl + path, jsonRequest);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                Type type = new TypeToken<List<InventoryAdjust>>() {
                }.getType();
                List<InventoryAdjust> list = gson.fromJson(jsonResponse, type);
                mapResponse.put("serviceStatus", "1");
                mapResponse.put("serviceData", list);
            } else {
                mapResponse.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return mapResponse;
    }
}
