/*
 * Sends inventory count (check) requests to the server. They record a check with its item lines,
 * delete a batch of checks, list checks within a date range for a category and location, and load
 * the items to count for one category and location. Each method serializes a small map of
 * parameters with Gson, posts it to an endpoint under baseUrl and turns the reply into a result
 * map keyed by "serviceStatus" and, on success, "serviceData". A reply containing "{" counts as
 * success; anything else is returned verbatim as the status. An IOException is logged and leaves
 * the map empty.
 */
package app.service2;

import android.content.Context;

import app.core.CrashReporter;
import app.util2.JsonChecker;

import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryCheck;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryCheckService extends ServerBaseService {

	public InventoryCheckService(Context context) {
		super(context);
	}


    public Map<String, Object> addInventoryCheck(InventoryCheck inventoryCheck, List<InventoryOperationItem> inventoryOperationItems) {

        Map<String, Object> serviceResult = new HashMap<String, Object>();

        String urlStr = baseUrl + "inventoryService/addCheck.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("inventoryCheck", inventoryCheck);
            // The check header and its item list travel together in one body, so the server
            // receives them in a single request.
            map.put("operationItemList", inventoryOperationItems);
            String jsonRequest = gson.toJson(map);
            String jsonResponse = HttpUtil.post(urlStr, jsonRequest);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                Type resultType = new TypeToken<List<InventoryAnalysis>>() {
                }.getType();
                // A successful add is parsed as InventoryAnalysis rows, not as InventoryCheck, so
                // serviceData here holds analysis records.
                List<InventoryAnalysis> list = gson.fromJson(jsonResponse, resultType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", list);
            } else {
                serviceResult.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }

        return serviceResult;
    }
	
	public Map<String, Object> deleteInventoryChecks(List<InventoryCheck> inventoryChecks) {

		Map<String,Object> serviceResult=new HashMap<String, Object>();

		String urlStr=baseUrl+"inventoryService/deleteCheckList.action";
		try {

            Gson  gson= new Gson();  		
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("inventoryCheckList", inventoryChecks);
            String jsonRequest = gson.toJson(map);
            String jsonResponse=HttpUtil.post(urlStr, jsonRequest);		
			
			
			if (JsonChecker.containsValue(jsonResponse, "{")) {
				// Only the status is set on success; no "serviceData" is put, so callers reading
				// it get null.
				serviceResult.put("serviceStatus", "1");
			} else {
				serviceResult.put("serviceStatus",jsonResponse);
			}
			
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		
		return serviceResult;
	}


    public Map<String, Object> fetchInventoryChecks(String dateFrom, String dateTo, String categoryName, String locationName) {

        Map<String, Object> serviceResult = new HashMap<String, Object>();

        String urlStr = baseUrl + "inventoryService/fetchCheck.action";
        try {

            Gson gson = new Gson();

            Map<String, Object> map = new HashMap<String, Object>();
            // The dates are sent as the caller's strings under "fromDate" and "toDate"; no parsing
            // or range check happens here.
            map.put("fromDate", dateFrom);
            map.put("toDate", dateTo);
            map.put("categoryName", categoryName);
            map.put("locationName", locationName);
            String jsonRequest = gson.toJson(map);
            String jsonResponse = HttpUtil.post(urlStr, jsonRequest);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                Type resultType = new TypeToken<List<InventoryCheck>>() {
                }.getType();
                List<InventoryCheck> list = gson.fromJson(jsonResponse, resultType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", list);

            } else {
                serviceResult.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }

        return serviceResult;
    }

    public Map<String, Object> fetchInventoryCheckItems(long categoryId, long locationId) {

        Map<String, Object> serviceResult = new HashMap<String, Object>();

        String urlStr = baseUrl + "inventoryService/fetchCheckItem.action";
        try {

            Gson gson = new Gson();

            Map<String, Object> map = new HashMap<String, Object>();
            // For example, categoryId 5 and locationId 2 produce a body holding "categoryId":5 and
            // "locationId":2; HashMap gives no guaranteed key order in the JSON.
            map.put("categoryId", categoryId);
            map.put("locationId", locationId);
            String jsonRequest = gson.toJson(map);
            String jsonResponse = HttpUtil.post(urlStr, jsonRequest);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                Type resultType = new TypeToken<List<InventoryOperationItem>>() {
                }.getType();
                // The items come back as InventoryOperationItem, the same type addInventoryCheck
                // accepts, so the loaded list can be passed on to it.
                List<InventoryOperationItem> list = gson.fromJson(jsonResponse, resultType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", list);

            } else {
                serviceResult.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }

        return serviceResult;
    }

}
