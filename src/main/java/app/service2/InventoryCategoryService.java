/*
 * Wraps the server's inventory category endpoints for add, delete, list and update, each built the
 * same way. Every method posts, or for the list fetches, a request against baseUrl and treats a
 * reply containing "{" as a JSON array of Field records. That success case returns a map with
 * "serviceStatus" "1" and the list under "serviceData". Any other reply becomes the raw
 * "serviceStatus", and an IOException is logged and yields an empty map. Each call builds its own
 * Gson and result map, so the methods share no state beyond the inherited baseUrl.
 */
package app.service2;

import android.content.Context;

import app.core.CrashReporter;
import app.util2.JsonChecker;

import com.dormevo.pos.bean.Field;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryCategoryService extends ServerBaseService {

	public InventoryCategoryService(Context context) {
		super(context);
	}


    public Map<String, Object> addCategory(String name) {

        Map<String, Object> serviceResult = new HashMap<String, Object>();

        // The reply to an add is parsed into the same Field list type as a fetch, so a successful
        // add hands back category records rather than a single new entry.
        String urlFetchInv = baseUrl + "inventoryService/addCategory.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", name);
            String jsonRequest = gson.toJson(map);
            String jsonResponse = HttpUtil.post(urlFetchInv, jsonRequest);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                Type resultType = new TypeToken<List<Field>>() {
                }.getType();
                List<Field> list = gson.fromJson(jsonResponse, resultType);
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

    public Map<String, Object> deleteCategory(long id) {

        Map<String, Object> serviceResult = new HashMap<String, Object>();

        String urlFetchInv = baseUrl + "inventoryService/deleteCategory.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // The id is boxed to Long, which Gson writes as a plain JSON number, e.g. 42 becomes
            // "id":42.
            map.put("id", id);
            String jsonRequest = gson.toJson(map);
            String jsonResponse = HttpUtil.post(urlFetchInv, jsonRequest);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                Type resultType = new TypeToken<List<Field>>() {
                }.getType();
                List<Field> list = gson.fromJson(jsonResponse, resultType);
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
	
	public Map<String, Object> fetchCategories() {
		Map<String,Object> serviceResult=new HashMap<String, Object>();


		String urlFetchInv=baseUrl+"inventoryService/fetchCategory.action";
		try {
			// The list is requested with HttpUtil.fetch and no request body, unlike the other
			// three methods, which post JSON.
			String jsonResponse=HttpUtil.fetch(urlFetchInv);
	        Gson gson= new Gson(); 
			if (JsonChecker.containsValue(jsonResponse, "{")) {
				Type resultType = new TypeToken<List<Field>>(){}.getType();
				List<Field> list=gson.fromJson(jsonResponse, resultType);
				serviceResult.put("serviceStatus", "1");
				serviceResult.put("serviceData",list);
			} else {
				serviceResult.put("serviceStatus",jsonResponse);
			}			
			
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		
		return serviceResult;
	}
	
	public Map<String, Object> updateCategory(Field field) {
		Map<String,Object> serviceResult=new HashMap<String, Object>();

		try {

	        Gson gson= new Gson();       
	        Map<String,Object> map = new HashMap<String,Object>();
	        // The whole Field object is nested under "category", so the server receives every
	        // field Gson serializes from it, not just the changed ones.
	        map.put("category", field);
	        String jsonRequest = gson.toJson(map);
	        String urlFetchInv=baseUrl+"inventoryService/updateCategory.action";
	        String jsonResponse= HttpUtil.post(urlFetchInv, jsonRequest);		
			
			
			if (JsonChecker.containsValue(jsonResponse, "{")) {
				Type resultType = new TypeToken<List<Field>>(){}.getType();
				// If the reply contains "{" but is not a JSON array, Gson throws an unchecked
				// JsonSyntaxException, which the IOException handler does not catch.
				List<Field> list=gson.fromJson(jsonResponse, resultType);
				serviceResult.put("serviceStatus", "1");
				serviceResult.put("serviceData",list);
			} else {
				serviceResult.put("serviceStatus",jsonResponse);
			}
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		
		return serviceResult;
	}

}
