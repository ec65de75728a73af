/*
 * Mirrors the category service for inventory locations, adding, deleting, listing and updating
 * location records that are all exchanged as Field objects. Every method reaches an endpoint under
 * baseUrl and checks whether the reply contains "{". If so, it parses the reply as a JSON array of
 * Field and stores it under "serviceData" with "serviceStatus" "1". Other replies are returned raw
 * as the status, and an IOException is logged with an empty map returned. No state is kept between
 * calls.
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

public class InventoryLocationService extends ServerBaseService {

	public InventoryLocationService(Context context) {
		super(context);
	}

	
	public Map<String, Object> addLocation(String name) {
        Map<String, Object> serviceResult = new HashMap<String, Object>();

        String urlFetchInv = baseUrl + "inventoryService/addLocation.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // The name is sent as given; no trimming or empty check happens before the request.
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
	
	public Map<String, Object> deleteLocation(long id) {

        Map<String, Object> serviceResult = new HashMap<String, Object>();

        String urlFetchInv = baseUrl + "inventoryService/deleteLocation.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // The long id is boxed and written by Gson as a JSON number under "id".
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
	
	public Map<String, Object> fetchLocations() {
        Map<String, Object> serviceResult = new HashMap<String, Object>();


        String urlFetchInv = baseUrl + "inventoryService/fetchLocation.action";
        try {
            // Listing uses HttpUtil.fetch with no body, so no filter is sent; the Gson instance is
            // created after the request since it is only needed for parsing.
            String jsonResponse = HttpUtil.fetch(urlFetchInv);
            Gson gson = new Gson();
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
	
	public Map<String, Object> updateLocation(Field field) {
		Map<String,Object> serviceResult=new HashMap<String, Object>();

		try {
            Gson gson= new Gson();       
            Map<String,Object> map = new HashMap<String,Object>();
            // The Field is nested under "location", while the category service sends the same
            // Field type under "category"; changing the key changes what the server receives.
            map.put("location", field);
            String jsonRequest = gson.toJson(map);
            String urlFetchInv=baseUrl+"inventoryService/updateLocation.action";
            String jsonResponse= HttpUtil.post(urlFetchInv, jsonRequest);		
			
			
			if (JsonChecker.containsValue(jsonResponse, "{")) {
				Type resultType = new TypeToken<List<Field>>(){}.getType();
				// A reply with "{" that is not a JSON array makes Gson throw an unchecked
				// JsonSyntaxException, which passes the IOException handler and reaches the
				// caller.
				List<Field> list=gson.fromJson(jsonResponse, resultType);
				serviceResult.put("serviceStatus", "1");
				serviceResult.put("serviceData",list);
			} else {
				// For a reply without "{", such as a plain status code, that text becomes
				// "serviceStatus" and "serviceData" stays absent.
				serviceResult.put("serviceStatus",jsonResponse);
			}
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		
		return serviceResult;
	}

}
