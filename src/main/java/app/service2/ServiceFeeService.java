/*
 * Adds, deletes, fetches and updates service fee records through the server. Each call sends a
 * Gson-built JSON map, or a plain GET for fetch, to a serviceFeeService path under baseUrl. A
 * reply containing "name" is parsed as a ServiceFee list and returned under "serviceData", with
 * "serviceStatus" "1". Other reply text is returned as the status, and an IOException is logged
 * and leaves the map empty.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.ServiceFee;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class ServiceFeeService extends ServerBaseService {

    public ServiceFeeService(Context context) {
        super(context);
    }

    /**
     * Sends the fee under "serviceFee". On success the map holds the list that the server returns,
     * not just the new fee.
     */
    public Map<String, Object> add(ServiceFee serviceFee) {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("serviceFee", serviceFee);
            String json;
            json = gson.toJson(dataMap);
            String finalUrl = baseUrl + "serviceFeeService/add.action";
            json = HttpUtil.post(finalUrl, json);
            // Success rests only on JsonChecker finding "name" in the reply. Error text is stored
            // verbatim as the status, so callers test for "1" before casting "serviceData".
            if (JsonChecker.containsValue(json, "name")) {
                // The TypeToken keeps the List<ServiceFee> element type, so Gson builds ServiceFee
                // objects rather than generic maps.
                List<ServiceFee> serviceFees = gson.fromJson(json,
                        new TypeToken<List<ServiceFee>>() {
                        }.getType());
                serviceReturn.put("serviceStatus", "1");
                serviceReturn.put("serviceData", serviceFees);
            } else {
                serviceReturn.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }

    /**
     * Deletes by id, sent under the key "serviceFeeId". On success it returns the list from the
     * reply.
     */
    public Map<String, Object> delete(int id) {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("serviceFeeId", id);
            String json;
            json = gson.toJson(dataMap);
            String finalUrl = baseUrl + "serviceFeeService/delete.action";
            json = HttpUtil.post(finalUrl, json);
            if (JsonChecker.containsValue(json, "name")) {
                List<ServiceFee> serviceFees = gson.fromJson(json,
                        new TypeToken<List<ServiceFee>>() {
                        }.getType());
                serviceReturn.put("serviceStatus", "1");
                serviceReturn.put("serviceData", serviceFees);
            } else {
                serviceReturn.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }

    /**
     * Fetch service fee list.
     */

    public Map<String, Object> fetch() {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Gson gson = new Gson();
            String json;
            String finalUrl = baseUrl + "serviceFeeService/fetch.action";
            // A GET with no body; the reply goes through the same "name" check as the other calls.
            json = HttpUtil.get(finalUrl);
            if (JsonChecker.containsValue(json, "name")) {
                List<ServiceFee> serviceFees = gson.fromJson(json,
                        new TypeToken<List<ServiceFee>>() {
                        }.getType());
                serviceReturn.put("serviceStatus", "1");
                serviceReturn.put("serviceData", serviceFees);
            } else {
                serviceReturn.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }

    /**
     * Same request shape as add, under "serviceFee", but posted to update.action.
     */
    public Map<String, Object> update(ServiceFee serviceFee) {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("serviceFee", serviceFee);
            String json;
            json = gson.toJson(dataMap);
            String finalUrl = baseUrl + "serviceFeeService/update.action";
            json = HttpUtil.post(finalUrl, json);
            if (JsonChecker.containsValue(json, "name")) {
                List<ServiceFee> serviceFees = gson.fromJson(json,
                        new TypeToken<List<ServiceFee>>() {
                        }.getType());
                serviceReturn.put("serviceStatus", "1");
                serviceReturn.put("serviceData", serviceFees);
            } else {
                serviceReturn.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }
}
