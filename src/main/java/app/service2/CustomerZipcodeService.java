/*
 * Reads, adds, changes and removes customer zip codes through the server's customerZipcodeService
 * actions, and each call returns a map that the caller inspects. Every method builds its URL from
 * the inherited baseUrl and sends either a GET or a JSON POST through the inherited httpClient.
 * When the reply contains the marker "zipCode", it is parsed as a list and stored under
 * "serviceData", next to a "serviceStatus" of "1". Any other reply text becomes the status itself,
 * and an IOException is logged and leaves the map with neither key.
 */
package app.service2;

import android.content.Context;

import app.util2.JsonChecker;
import app.core.CrashReporter;

import com.dormevo.pos.bean.CustomerZipcode;
import com.dormevo.pos.bean.WorkTime;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerZipcodeService extends ServerBaseService {

    public CustomerZipcodeService(Context context) {
        super(context);
    }

    public Map<String, Object> fetch() {
        Map<String, Object> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            String url = baseUrl + "customerZipcodeService/fetch.action";
            String json = httpClient.fetchJson(url);
            // The reply is parsed only when JsonChecker.containsValue finds "zipCode" in it;
            // otherwise the raw reply text is returned as the status in place of "1".
            if (JsonChecker.containsValue(json, "zipCode")) {
                // The anonymous TypeToken subclass keeps the generic List<CustomerZipcode> type at
                // runtime, so Gson builds CustomerZipcode objects rather than untyped maps.
                Type type = new TypeToken<List<CustomerZipcode>>() {
                }.getType();
                List<CustomerZipcode> list = gson.fromJson(json, type);
                map.put("serviceStatus", "1");
                map.put("serviceData", list);
            } else {
                map.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }

    /**
     * Posts the bean wrapped under the key "customerZipcode", giving a body like
     * {"customerZipcode":{...}}, and parses a matching reply as a whole list, as fetch does.
     */
    public Map<String, Object> add(CustomerZipcode customerZipcode) {
        Map<String, Object> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<>();
            params.put("customerZipcode", customerZipcode);
            String jsonParams = gson.toJson(params);
            String url = baseUrl + "customerZipcodeService/add.action";
            String json = httpClient.postJson(url, jsonParams);
            if (JsonChecker.containsValue(json, "zipCode")) {
                Type type = new TypeToken<List<CustomerZipcode>>() {
                }.getType();
                List<CustomerZipcode> list = gson.fromJson(json, type);
                map.put("serviceStatus", "1");
                map.put("serviceData", list);
            } else {
                map.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }

    /**
     * Sends the same body shape as add, with the bean under "customerZipcode", but to
     * update.action; the reply is read as a list in the same way.
     */
    public Map<String, Object> update(CustomerZipcode customerZipcode) {
        Map<String, Object> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<>();
            params.put("customerZipcode", customerZipcode);
            String jsonParams = gson.toJson(params);
            String url = baseUrl + "customerZipcodeService/update.action";
            String json = httpClient.postJson(url, jsonParams);
            if (JsonChecker.containsValue(json, "zipCode")) {
                Type type = new TypeToken<List<CustomerZipcode>>() {
                }.getType();
                List<CustomerZipcode> list = gson.fromJson(json, type);
                map.put("serviceStatus", "1");
                map.put("serviceData", list);
            } else {
                map.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }

    /**
     * Sends only the id, so id 5 gives {"id":5}, and reads a reply that contains "zipCode" back as
     * a list of CustomerZipcode.
     */
    public Map<String, Object> delete(int id) {
        Map<String, Object> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<>();
            params.put("id", id);
            String jsonParams = gson.toJson(params);
            String url = baseUrl + "customerZipcodeService/delete.action";
            String json = httpClient.postJson(url, jsonParams);
            if (JsonChecker.containsValue(json, "zipCode")) {
                Type type = new TypeToken<List<CustomerZipcode>>() {
                }.getType();
                List<CustomerZipcode> list = gson.fromJson(json, type);
                map.put("serviceStatus", "1");
                map.put("serviceData", list);
            } else {
                map.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }

    /**
     * Sends a GET with no parameters to deleteAll.action, and judges the reply by the same
     * "zipCode" marker as the other calls.
     */
    public Map<String, Object> deleteAll() {
        Map<String, Object> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            String url = baseUrl + "customerZipcodeService/deleteAll.action";
            String json = httpClient.fetchJson(url);
            if (JsonChecker.containsValue(json, "zipCode")) {
                Type type = new TypeToken<List<WorkTime>>() {
                }.getType();
                List<WorkTime> list = gson.fromJson(json, type);
                map.put("serviceStatus", "1");
                map.put("serviceData", list);
            } else {
                map.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }

    /**
     * Sends the whole list in one request under the plural key "customerZipcodes", so two entries
     * give {"customerZipcodes":[{...},{...}]}. The reply is parsed into the separate list2, and
     * this method does not change the caller's list.
     */
    public Map<String, Object> addAll(List<CustomerZipcode> list) {
        Map<String, Object> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<>();
            params.put("customerZipcodes", list);
            String jsonParams = gson.toJson(params);
            String url = baseUrl + "customerZipcodeService/addAll.action";
            String json = httpClient.postJson(url, jsonParams);
            if (JsonChecker.containsValue(json, "zipCode")) {
                Type type = new TypeToken<List<CustomerZipcode>>() {
                }.getType();
                List<CustomerZipcode> list2 = gson.fromJson(json, type);
                map.put("serviceStatus", "1");
                map.put("serviceData", list2);
            } else {
                map.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }
}
