package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.KDSOrder;
import com.dormevo.pos.bean.Order;
import com.google.gson.Gson;

import app.core.ApiClient;
import app.core.CrashReporter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KitchenDisplayService {


    /**
     * Obtained once in the constructor from ApiClient.getInstance(context) and used by every
     * request.
     */
    private final ApiClient client;
    /**
     * Fixed for the life of the instance and combined with whatever serverIp each call passes.
     */
    private final int port;

    public KitchenDisplayService(Context context, int port) {
        this.client = ApiClient.getInstance(context);
        this.port= port;
    }

    public Map<String, String> refreshCurrentOrder(String serverIp, List<Order> orders) {
        String dest = serverIp+":"+port;
        String baseUrl = "http://" + dest + "/posst/";
        String url = baseUrl + "kitchenDisplayOrderService/refreshCurrentOrder.action";
        return postOrders(orders,url);
    }
    public Map<String, String> refreshHistoryOrder(String serverIp, List<Order> orders) {
        String dest = serverIp+":"+port;
        String baseUrl = "http://" + dest + "/posst/";
        String url = baseUrl + "kitchenDisplayOrderService/refreshHistoryOrder.action";
        return postOrders(orders,url);
    }

    /**
     * Builds the same bare-array request as postOrders, inline, for the refreshLastOrder action.
     */
    public Map<String, String> refreshLastOrder(String serverIp, List<Order> orders) {

        Map<String, String> serviceResult = new HashMap<>();
        try {
            Gson gson = new Gson();
            String jsonParam = gson.toJson(orders);

            String dest = serverIp+":"+port;
            String baseUrl = "http://" + dest + "/posst/";
            String url = baseUrl + "kitchenDisplayOrderService/refreshLastOrder.action";
            String result = client.postJson(url, jsonParam);
            serviceResult.put("serviceStatus", result);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

    /**
     * The orders list is sent as a bare JSON array, unlike sendOrder, which wraps its payload in
     * an object.
     */
    public Map<String, String> postOrders(List<Order> orders,String url) {

        Map<String, String> serviceResult = new HashMap<>();
        try {
            Gson gson = new Gson();
            String jsonParam = gson.toJson(orders);
            String result = client.postJson(url, jsonParam);
            serviceResult.put("serviceStatus", result);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

    /**
     * send order to the kitchen display.
     *
     * @param kdsOrder the kdsOrder to send
     * @return the response from server
     */
    public Map<String, String> sendOrder(String serverIp, KDSOrder kdsOrder) {
        Map<String, String> serviceResult = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> postParams = new HashMap<>();
            // Wrapped so the body reads {"kdsOrder":{...}}. Gson drops null map values by default,
            // so a null kdsOrder sends {}.
            postParams.put("kdsOrder", kdsOrder);
            String jsonParam = gson.toJson(postParams);
            String dest = serverIp+":"+port;
            String baseUrl = "http://" + dest + "/posst/";
            String url = baseUrl + "kitchenDisplayOrderService/sendOrder.action";
            String result = client.postJson(url, jsonParam);
            serviceResult.put("serviceStatus", result);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

}
