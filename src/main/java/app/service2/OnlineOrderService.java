/*
 * Talks to the customer-app order endpoints. It lists orders by date range and invoice, polls
 * status for a set of order ids, and posts accept or reject decisions. Each method puts its
 * arguments in a map and serializes it with Gson as the POST body to baseUrl plus a
 * customerAppOrderService action. A reply in which JsonChecker finds "{" is parsed into typed data
 * under "serviceData", with "serviceStatus" set to "1". Any other reply is stored as
 * "serviceStatus". An IOException is logged and leaves the map empty.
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

public class OnlineOrderService extends ServerBaseService {


    public OnlineOrderService(Context context) {
        super(context);
    }


    public Map<String, Object> fetchOrders(
            String fromDateTime, String endDateTime, String invoiceNumber, boolean isPreOrder,
            boolean isPreRefund) {
        Map<String, Object> serviceResult = new HashMap<>();
        try {

            Gson gson = new Gson();
            Map<String, Object> postParams = new HashMap<>();
            // Gson omits null map values by default, so a null fromDateTime, endDateTime or
            // invoiceNumber is left out of the body instead of being sent as null.
            postParams.put("fromDateTime", fromDateTime);
            postParams.put("endDateTime", endDateTime);
            postParams.put("invoiceNumber", invoiceNumber);
            // Both flags autobox and serialize as JSON true or false, so they are always present
            // in the body.
            postParams.put("isPreOrder", isPreOrder);
            postParams.put("isPreRefund", isPreRefund);
            String postJsonContent = gson.toJson(postParams);
            String url = baseUrl + "customerAppOrderService/fetch.action";
            String result = HttpUtil.postJson(url, postJsonContent);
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

    public Map<String, Object> fetchOrderStatus(List<Long> orderIdList) {

        Map<String, Object> serviceResult = new HashMap<>();
        try {

            Gson gson = new Gson();
            Map<String, Object> postParams = new HashMap<>();
            postParams.put("orderIdList", orderIdList);
            String postJsonContent = gson.toJson(postParams);
            String url = baseUrl + "customerAppOrderService/fetchOrderStatus.action";
            String result = HttpUtil.postJson(url, postJsonContent);
            if (JsonChecker.containsValue(result, "{")) {
                // JSON object keys are strings, and this map type makes Gson convert them to Long,
                // so {"101":3} becomes key 101L with value 3.
                Type returnType = new TypeToken<Map<Long, Integer>>() {
                }.getType();
                Map<Long, Integer> order = gson.fromJson(result, returnType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", order);
            } else {
                serviceResult.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }


    public Map<String, Object> updateOrderStatus(List<Order> orders, boolean isAccept) {

        Map<String, Object> serviceResult = new HashMap<>();
        try {

            Gson gson = new Gson();
            Map<String, Object> postParams = new HashMap<>();
            // Whole Order objects are sent rather than just their ids, and isAccept applies to
            // every order in the list.
            postParams.put("updateOrderList", orders);
            postParams.put("isAccept", isAccept);
            String postJsonContent = gson.toJson(postParams);
            String url = baseUrl + "customerAppOrderService/updateOrderStatus.action";
            String result = HttpUtil.postJson(url, postJsonContent);
            if (JsonChecker.containsValue(result, "{")) {
                Type returnType = new TypeToken<List<Order>>() {
                }.getType();
                List<Order> orderList = gson.fromJson(result, returnType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", orderList);
            } else {
                serviceResult.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

}
