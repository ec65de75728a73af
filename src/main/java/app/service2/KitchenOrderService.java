/*
 * Queries orders for the kitchen display within a time window. Both methods post startTime and
 * endTime as JSON strings, exactly as given, and differ only in endpoint. A reply that
 * JsonChecker.containsValue matches for "orderNum" becomes a List<Order> under serviceData with
 * serviceStatus "1"; any other reply is returned as the status. An IOException is logged and
 * produces an empty map.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Order;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class KitchenOrderService extends ServerBaseService {


    public KitchenOrderService(Context context) {
        super(context);
    }

    /**
     * Posts to fetchLastOrder.action. The times are neither parsed nor checked here, so their
     * format is whatever the server expects.
     */
    public Map<String, Object> fetchLastOrders(String startTime, String endTime) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            String param = gson.toJson(params);
            String url = baseUrl + "kitchenDisplayOrderService/fetchLastOrder.action";
            String rtn = HttpUtil.post(url, param);
            // "orderNum" marks an order payload. Gson parse errors on a matching reply are
            // unchecked and are not caught, so they reach the caller.
            if (JsonChecker.containsValue(rtn, "orderNum")) {
                Type type = new TypeToken<List<Order>>() {
                }.getType();
                List<Order> serviceData = gson.fromJson(rtn, type);


                map.put("serviceStatus", "1");
                map.put("serviceData", serviceData);
            } else {
                map.put("serviceStatus", rtn);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }

    /**
     * Identical to fetchLastOrders apart from posting to fetchOrder.action, so a change to the
     * request or reply handling usually belongs in both.
     */
    public Map<String, Object> fetchOrders(String startTime, String endTime) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            String param = gson.toJson(params);
            String url = baseUrl + "kitchenDisplayOrderService/fetchOrder.action";
            String rtn = HttpUtil.post(url, param);
            if (JsonChecker.containsValue(rtn, "orderNum")) {
                Type type = new TypeToken<List<Order>>() {
                }.getType();
                List<Order> serviceData = gson.fromJson(rtn, type);


                map.put("serviceStatus", "1");
                map.put("serviceData", serviceData);
            } else {
                map.put("serviceStatus", rtn);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }
}
