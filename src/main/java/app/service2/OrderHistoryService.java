/*
 * Manages customer-app order history on the server: deleting one order, deleting a date range, and
 * fetching a filtered list. Each call posts a Gson-built JSON map to baseUrl plus a
 * customerAppOrderHistoryService action. The two delete methods return the reply text as
 * "serviceStatus" without inspecting it. The fetch parses replies containing "{" into a
 * List<Order> under "serviceData", with status "1". An IOException is logged and yields an empty
 * map.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Order;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.CrashReporter;
import app.util2.JsonChecker;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderHistoryService extends ServerBaseService {

    public OrderHistoryService(Context context) {
        super(context);
    }

    public Map<String, Object> deleteOrderHistory(long orderId) {
        Map<String, Object> serviceResult = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> postParams = new HashMap<>();
            // Example body for orderId 7: {"orderId":7}.
            postParams.put("orderId", orderId);
            String postJsonContent = gson.toJson(postParams);
            String url = baseUrl + "customerAppOrderHistoryService/delete.action";
            String result = HttpUtil.postJson(url, postJsonContent);
            // Whatever the server replies becomes the status, so callers must interpret the text
            // themselves.
            serviceResult.put("serviceStatus", result);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

    /**
     * The two timestamps are sent exactly as the caller formatted them, with no checking here; a
     * null one is omitted from the body by Gson.
     */
    public Map<String, Object> deleteAllOrderHistory(
            String fromDateTime, String endDateTime) {
        Map<String, Object> serviceResult = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> postParams = new HashMap<>();
            postParams.put("fromDateTime", fromDateTime);
            postParams.put("endDateTime", endDateTime);
            String postJsonContent = gson.toJson(postParams);
            String url = baseUrl + "customerAppOrderHistoryService/deleteAll.action";
            String result = HttpUtil.postJson(url, postJsonContent);
            serviceResult.put("serviceStatus", result);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

    /**
     * fetch order history from server.
     *
     * @param fromDateTime from datetime
     * @param endDateTime  end datetime
     * @param isPreOrder   is preOrder
     * @param type         the type
     * @return the response from server
     */
    public Map<String, Object> fetchOrderHistory(
            String fromDateTime, String endDateTime, String invoiceNumber, boolean isPreOrder,
            boolean isPreRefund, int type) {
        Map<String, Object> serviceResult = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> postParams = new HashMap<>();
            postParams.put("fromDateTime", fromDateTime);
            postParams.put("endDateTime", endDateTime);
            postParams.put("invoiceNumber", invoiceNumber);
            postParams.put("isPreOrder", isPreOrder);
            postParams.put("isPreRefund", isPreRefund);
            // Null strings among these filters are dropped from the body by Gson's default, while
            // type always goes as a number, e.g. 0 serializes as "type":0.
            postParams.put("type", type);
            String postJsonContent = gson.toJson(postParams);
            String url = baseUrl + "customerAppOrderHistoryService/fetch.action";
            String result = HttpUtil.postJson(url, postJsonContent);
            // A reply without "{", such as "[]" when nothing matches, is returned as the status
            // text rather than as an empty list with status "1".
            if (JsonChecker.containsValue(result, "{")) {
                Type returnType = new TypeToken<List<Order>>() {
                }.getType();
                List<Order> orders = gson.fromJson(result, returnType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", orders);
            } else {
                serviceResult.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }
}
