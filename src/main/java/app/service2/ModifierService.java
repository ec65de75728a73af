/*
 * Manages modifier groups on the server: updating a group together with its modifiers, listing and
 * deleting groups, asking whether a modifier or group is still in use, and saving a new display
 * order. Requests are Gson-serialized maps posted to endpoints under baseUrl, except the list,
 * which uses HttpUtil.fetch. Methods that return groups treat a reply containing "name" as success
 * and parse it as a JSON array of ModifierGroup. The in-use and sequence calls return the server's
 * reply unchanged as "serviceStatus". An IOException is logged and leaves the result map empty.
 */
package app.service2;

import android.content.Context;

import app.core.CrashReporter;
import app.util2.JsonChecker;

import com.dormevo.pos.bean.Modifier;
import com.dormevo.pos.bean.ModifierGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifierService extends ServerBaseService {

	public ModifierService(Context context) {
		super(context);
	}


	public Map<String, Object> updateModifierGroup(ModifierGroup modifierGroup,List<Modifier> modifiers) {
		Map<String,Object> serviceResult=new HashMap<String, Object>();

		try {


            Gson gson= new Gson();
            // The modifiers are attached to the caller's own group object before it is serialized,
            // so the group stays changed after the call and the server receives both in one nested
            // object; a null group throws NullPointerException here.
            modifierGroup.setModifiers(modifiers);
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("modifierGroup", modifierGroup);
            String jsonRequest = gson.toJson(map);
            String urlString = baseUrl+"mgrModifierService/update.action";
            String jsonResponse= HttpUtil.post(urlString, jsonRequest);

			// Success here is judged by the text "name" rather than "{", so a reply must contain
			// that word to be parsed as groups.
			if (JsonChecker.containsValue(jsonResponse, "name")) {
				Type resultType = new TypeToken<List<ModifierGroup>>(){}.getType();
				List<ModifierGroup> result =gson.fromJson(jsonResponse, resultType);
				serviceResult.put("serviceStatus", "1");
				serviceResult.put("serviceData",result);
			} else {
				serviceResult.put("serviceStatus",jsonResponse);
			}
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		
		return serviceResult;
	}
	
	public Map<String, Object> fetchModifierGroups() {
		Map<String,Object> serviceResult=new HashMap<String, Object>();

		try {

			Gson gson = new Gson();
			String urlString = baseUrl+"mgrModifierService/fetch.action";
			String jsonResponse= HttpUtil.fetch(urlString);
			
			if (JsonChecker.containsValue(jsonResponse, "name")) {
				Type resultType = new TypeToken<List<ModifierGroup>>(){}.getType();
				List<ModifierGroup> modifierGroups=gson.fromJson(jsonResponse, resultType);
				serviceResult.put("serviceStatus", "1");
				serviceResult.put("serviceData",modifierGroups);
			} else {
				serviceResult.put("serviceStatus",jsonResponse);
			}
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		
		return serviceResult;
	}	
	
	public Map<String, Object> isModifierInUse(long modifierId) {
		Map<String,Object> serviceResult=new HashMap<String, Object>();

		try {

            Gson gson= new Gson();       
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("modifierId", modifierId);
            String jsonRequest = gson.toJson(map);
            String urlString = baseUrl+"mgrModifierService/isUseModifier.action";
            String jsonResponse= HttpUtil.post(urlString, jsonRequest);		
			
			// The reply is stored as is with no success test; callers must interpret the server's
			// text themselves, and no "serviceData" is set.
			serviceResult.put("serviceStatus", jsonResponse);
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		
		return serviceResult;
	}
	
	
	public Map<String, Object> isModifierGroupInUse(long modifierGroupId) {
		Map<String,Object> serviceResult=new HashMap<String, Object>();
		try {
            Gson gson= new Gson();       
            Map<String,Object> map = new HashMap<String,Object>();
            // The group id goes under "modifierGroupId", the same key deleteModifierGroup uses,
            // but to a different endpoint.
            map.put("modifierGroupId", modifierGroupId);
            String jsonRequest = gson.toJson(map);
            String urlString = baseUrl+"mgrModifierService/isUseModifierGroup.action";
            String jsonResponse= HttpUtil.post(urlString, jsonRequest);		
			
			serviceResult.put("serviceStatus", jsonResponse);
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		
		return serviceResult;
	}
	
	public Map<String, Object> deleteModifierGroup(long modifierGroupId) {
		Map<String,Object> serviceResult=new HashMap<String, Object>();

		try {

            Gson gson= new Gson();       
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("modifierGroupId", modifierGroupId);
            String jsonRequest = gson.toJson(map);
            String urlString = baseUrl+"mgrModifierService/delete.action";
            String jsonResponse= HttpUtil.post(urlString, jsonRequest);		
			
			
			if (JsonChecker.containsValue(jsonResponse, "name")) {
				Type resultType = new TypeToken<List<ModifierGroup>>(){}.getType();
				// A successful delete yields a parsed ModifierGroup list in serviceData, so
				// callers get group records back rather than a flag.
				List<ModifierGroup> modifierGroups=gson.fromJson(jsonResponse, resultType);
				serviceResult.put("serviceStatus", "1");
				serviceResult.put("serviceData",modifierGroups);
			} else {
				serviceResult.put("serviceStatus",jsonResponse);
			}
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		
		return serviceResult;
	}	

	public Map<String, Object> updateModifierSequence(boolean isModifierGroup, Map<String,Integer> sequenceMap) {
		Map<String,Object> serviceResult=new HashMap<String, Object>();

		try {

            Gson gson= new Gson();       
            Map<String,Object> map = new HashMap<String,Object>();
            // The sequence map is written as a nested JSON object of string keys to integers, e.g.
            // two entries with values 1 and 2 become one object holding both, and isGroup travels
            // beside it as a JSON boolean.
            map.put("sequenceMap",sequenceMap);
            map.put("isGroup", isModifierGroup);
            String jsonRequest = gson.toJson(map);
            String urlString = baseUrl+"mgrModifierService/updateSequence.action";
            String jsonResponse= HttpUtil.post(urlString, jsonRequest);		
			
			serviceResult.put("serviceStatus",jsonResponse);
			
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		
		return serviceResult;
	}
}
