/*
 * Reads and updates delivery orders through the server's deliveryService actions, and each call
 * returns a map with "serviceStatus" and, when a reply is parsed, "serviceData". The reads look
 * for a marker word in the reply: "name" for the single delivery DTO and "orderNum" for order
 * lists. If the marker is missing, the reply text is handed back as the status. updateStatus posts
 * the change and returns the reply unparsed.
 */
package app.service2;

import android.content.Context;

import app.core.CrashReporter;
import app.util2.JsonChecker;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.TakeOrderDeliveryDto;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryService2 extends ServerBaseService {

    public DeliveryService2(Context context) {
        super(context);
    }

    /**
     * Sends a GET whose reply, when it contains "name", is parsed as one TakeOrderDeliveryDto
     * object rather than as a list.
     */
    public Map<String, Object> fetch() {
        Map<String, Object> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            String url = baseUrl + "deliveryService/fetch.action";
            String json = httpClient.fetchJson(url);
            if (JsonChecker.containsValue(json, "name")) {
                TakeOrderDeliveryDto order = gson.fromJson(json, TakeOrderDeliveryDto.class);
                map.put("serviceStatus", "1");
                map.put("serviceData", order);
            } else {
                map.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }

    /**
     * Sends the integer deliveryStatus in the body, so 2 gives {"deliveryStatus":2}, and posts it
     * to fetchOrder.action. A reply containing "orderNum" becomes a List<Order>.
     */
    public Map<String, Object> fetchOrders(int deliveryStatus) {
        Map<String, Object> map = new HashMap<>();
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("deliveryStatus", deliveryStatus);
            Gson gson = new Gson();
            String jsonParams = gson.toJson(params);
            String url = baseUrl + "deliveryService/fetchOrder.action";
            String json = httpClient.postJson(url, jsonParams);
            if (JsonChecker.containsValue(json, "orderNum")) {
                Type type = new TypeToken<List<Order>>() {
                }.getType();
                List<Order> list = gson.fromJson(json, type);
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
     * The date strings are sent as given, under "startDateTime" and "endDateTime", so their format
     * must be the one the server expects; name is sent under "deliveryMan".
     */
    public Map<String, Object> fetchReport(String dateStart, String dateEnd, String name) {
        Map<String, Object> map = new HashMap<>();
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("startDateTime", dateStart);
            params.put("endDateTime", dateEnd);
            params.put("deliveryMan", name);
            Gson gson = new Gson();
            String jsonParams = gson.toJson(params);
            String url = baseUrl + "deliveryService/fetchReport.action";
            String json = httpClient.postJson(url, jsonParams);
            if (JsonChecker.containsValue(json, "orderNum")) {
                Type type = new TypeToken<List<Order>>() {
                }.getType();
                List<Order> list = gson.fromJson(json, type);
                map.put("serviceStatus", "1");
                map.put("serviceData", list);
            } else {
                map.put("serviceStatus", json);
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
        return map;
    }

    /**
     * Sends the full order list together with the new status, the time and the delivery person in
     * one body, so all listed orders go in a single call. The server's reply text becomes the
     * status without parsing.
     */
    public Map<String, Object> updateStatus(List<Order> orderList, int status, String time, String deliveryMan) {
        Map<String, Object> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<>();
            params.put("orderList", orderList);
            params.put("deliveryStatus", status);
            params.put("time", time);
            params.put("deliveryMan", deliveryMan);
            String jsonParams = gson.toJson(params);
            String url = baseUrl + "deliveryService/updateStatus.action";
            String json = httpClient.postJson(url, jsonParams);
            map.put("serviceStatus", json);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }
}
