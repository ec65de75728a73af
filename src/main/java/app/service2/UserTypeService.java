/*
 * Sends user-type add, delete, fetch and update requests to the server and returns a result map
 * for each. Every method posts a Gson-built body to a userTypeService action under the inherited
 * baseUrl, then checks the reply with JsonChecker.containsValue for "firstPage". A passing reply
 * is parsed into a List<UserType> under "serviceData" with "serviceStatus" set to "1"; any other
 * reply is stored as the status text. All four methods return a user-type list on success, delete
 * and update included. An IOException goes to CrashReporter and the map comes back empty.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.UserType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class UserTypeService extends ServerBaseService {

    public UserTypeService(Context context) {
        super(context);
    }

    public Map<String, Object> addUserType(UserType userType, int[] functionArray) {
        Map<String, Object> mapResponse = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("userType", userType);
            // The int array is serialized as a JSON array beside the "userType" object, so
            // functions {3,7} give "functions":[3,7]. An empty array is sent as [].
            map.put("functions", functionArray);
            String jsonRequest = gson.toJson(map);
            String path = "userTypeService/add.action";
            String jsonResponse = HttpUtil.post(baseUrl + path, jsonRequest);

            if (JsonChecker.containsValue(jsonResponse, "firstPage")) {
                // The TypeToken keeps the List<UserType> generic type at runtime, so elements come
                // back as UserType beans. If the marker is present but the reply is not a JSON
                // array, Gson throws an unchecked exception that this method does not catch.
                Type type = new TypeToken<List<UserType>>() {
                }.getType();
                List<UserType> list = gson.fromJson(jsonResponse, type);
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

    public Map<String, Object> deleteUserType(long id) {
        Map<String, Object> mapResponse = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            // The id is boxed to Long and written as a number, so id 8 gives {"id":8}.
            map.put("id", id);
            String jsonRequest = gson.toJson(map);
            String path = "userTypeService/delete.action";
            String jsonResponse = HttpUtil.post(baseUrl + path, jsonRequest);

            if (JsonChecker.containsValue(jsonResponse, "firstPage")) {
                Type type = new TypeToken<List<UserType>>() {
                }.getType();
                List<UserType> list = gson.fromJson(jsonResponse, type);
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

    public Map<String, Object> fetchUserTypes(boolean included) {
        Map<String, Object> mapResponse = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            // The flag is sent under the key includedAdmin, so passing true gives the body
            // {"includedAdmin":true}.
            map.put("includedAdmin", included);
            String jsonRequest = gson.toJson(map);
            String path = "userTypeService/fetch.action";
            String jsonResponse = HttpUtil.post(baseUrl + path, jsonRequest);

            if (JsonChecker.containsValue(jsonResponse, "firstPage")) {
                Type type = new TypeToken<List<UserType>>() {
                }.getType();
                List<UserType> list = gson.fromJson(jsonResponse, type);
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

    public Map<String, Object> updateUserType(UserType userType) {
        Map<String, Object> mapResponse = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            // Unlike addUserType, no functions array is sent, so this body holds only the
            // "userType" object.
            map.put("userType", userType);
            String jsonRequest = gson.toJson(map);
            String path = "userTypeService/update.action";
            String jsonResponse = HttpUtil.post(baseUrl + path, jsonRequest);

            if (JsonChecker.containsValue(jsonResponse, "firstPage")) {
                Type type = new TypeToken<List<UserType>>() {
                }.getType();
                List<UserType> list = gson.fromJson(jsonResponse, type);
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
