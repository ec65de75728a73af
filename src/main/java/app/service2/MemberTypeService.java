/*
 * Manages member types on the server through four calls. Add, delete and update post the member
 * type or its id as JSON. Every call, including the GET used by fetchMemberTypes, parses a reply
 * flagged by JsonChecker with the key name into a MemberType list, returned under serviceData with
 * serviceStatus "1". Any other reply is returned unchanged as serviceStatus. An IOException is
 * logged through CrashReporter and yields an empty map.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.MemberType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class MemberTypeService extends ServerBaseService {

    public MemberTypeService(Context context) {
        super(context);
    }

    public Map<String, Object> addMemberType(MemberType memberType) {
        Map<String, Object> outMap = new HashMap<String, Object>();
        try {

            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            // The member type is wrapped under the key memberType rather than sent as the
            // top-level object.
            inputMap.put("memberType", memberType);
            String json = gson.toJson(inputMap);

            String urlPath = baseUrl + "memberTypeService/add.action";
            String result = HttpUtil.post(urlPath, json);
            // The reply to an add is parsed as a list, so the caller receives list data from the
            // server, not the single object it passed in.
            if (JsonChecker.containsValue(result, "name")) {
                Type type = new TypeToken<List<MemberType>>() {
                }.getType();
                List<MemberType> list = gson.fromJson(result, type);
                outMap.put("serviceStatus", "1");
                outMap.put("serviceData", list);
            } else {
                outMap.put("serviceStatus", result);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return outMap;
    }

  
    /**
     * @param memberTypeId
     *            memberTypeId
     * @return Map
     */
    public Map<String, Object> deleteMemberType(int memberTypeId) {
        Map<String, Object> outMap = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            // Only the id is posted, under the key id.
            inputMap.put("id", memberTypeId);
            String json = gson.toJson(inputMap);

            String urlPath = baseUrl + "memberTypeService/delete.action";
            String result = HttpUtil.post(urlPath, json);
            // The reply to a delete is parsed as the same MemberType list type that fetch returns,
            // so a successful delete also hands back list data.
            if (JsonChecker.containsValue(result, "name")) {
                Type type = new TypeToken<List<MemberType>>() {
                }.getType();
                List<MemberType> list = gson.fromJson(result, type);
                outMap.put("serviceStatus", "1");
                outMap.put("serviceData", list);
            } else {
                outMap.put("serviceStatus", result);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return outMap;
    }


    /**
     * Fetch memberType list.
     */
    public Map<String, Object> fetchMemberTypes() {
        Map<String, Object> outMap = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            String urlPath = baseUrl + "memberTypeService/fetch.action";
            // Fetch sends no body and uses GET, unlike the other three calls.
            String result = HttpUtil.get(urlPath);

            if (JsonChecker.containsValue(result, "name")) {
                Type type = new TypeToken<List<MemberType>>() {
                }.getType();
                List<MemberType> list = gson.fromJson(result, type);
                outMap.put("serviceStatus", "1");
                outMap.put("serviceData", list);
            } else {
                outMap.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return outMap;
    }

    public Map<String, Object> updateMemberType(MemberType memberType) {
        Map<String, Object> outMap = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            // Update wraps the object under the same key as add, so only the endpoint path tells
            // the server which action to take.
            inputMap.put("memberType", memberType);
            String json = gson.toJson(inputMap);
            String urlPath = baseUrl + "memberTypeService/update.action";
            String result = HttpUtil.post(urlPath, json);
            if (JsonChecker.containsValue(result, "name")) {
                Type type = new TypeToken<List<MemberType>>() {
                }.getType();
                List<MemberType> list = gson.fromJson(result, type);
                outMap.put("serviceStatus", "1");
                outMap.put("serviceData", list);
            } else {
                outMap.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return outMap;
    }

}
