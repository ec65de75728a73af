/*
 * Sends delivery and order updates to a fixed server root instead of the inherited baseUrl,
 * following the same pattern as the other services. Gson-serialized parameters are posted with
 * HttpUtil. A reply that JsonChecker.containsValue matches for "{" is parsed into a Response
 * wrapper and returned under serviceData with serviceStatus "1"; any other reply is returned as
 * the status text. An IOException is logged and leaves the returned map empty.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class DeliveryService extends ServerBaseService {

    /**
     * Root for every endpoint in this class. Changing it moves all three calls, independently of
     * baseUrl.
     */
    private final String serverUrl = "http://server.example/api/";

    public DeliveryService(Context context) {
        super(context);
    }

    public Map<String, Object> updateDeliveryStatus(List<Order> orders) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("orders", orders);
            String param = gson.toJson(params);
            String url = serverUrl + "delivery/deliveryStatus";
            String rtn = HttpUtil.post(url, param);
            // "{" is the marker that separates a JSON body from a plain status string. Gson's
            // unchecked parse errors on a matching reply are not caught here.
            if (JsonChecker.containsValue(rtn, "{")) {
                // The type argument decides how Gson builds the wrapper's payload: Object here,
                // against List<Order> in the two methods below. Gson follows this token even
                // though the variable uses the raw Response type.
                Type type = new TypeToken<Response<Object>>() {
                }.getType();
                Response response = gson.fromJson(rtn, type);
                map.put("serviceStatus", "1");
                map.put("serviceData", response);
            } else {
                map.put("serviceStatus", rtn);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }

    /**
     * The company id travels as a JSON number under "companyId", and the payload is read as a list
     * of orders inside the Response wrapper.
     */
    public Map<String, Object> queryNewOrders(long companyId) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("companyId", companyId);
            String param = gson.toJson(params);
            String url = serverUrl + "company/queryNewOrder";
            String rtn = HttpUtil.post(url, param);
            if (JsonChecker.containsValue(rtn, "{")) {
                Type type = new TypeToken<Response<List<Order>>>() {
                }.getType();
                Response response = gson.fromJson(rtn, type);
                map.put("serviceStatus", "1");
                map.put("serviceData", response);
            } else {
                map.put("serviceStatus", rtn);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }
    /**
     * Same request shape as updateDeliveryStatus, but posted to operate/operateOrder, and the
     * reply is read back as a Response holding orders.
     */
    public Map<String, Object> operateOrders(List<Order> orders) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("orders", orders);
            String param = gson.toJson(params);
            String url = serverUrl + "operate/operateOrder";
            String rtn = HttpUtil.post(url, param);
            if (JsonChecker.containsValue(rtn, "{")) {
                Type type = new TypeToken<Response<List<Order>>>() {
                }.getType();
                Response response = gson.fromJson(rtn, type);
                map.put("serviceStatus", "1");
                map.put("serviceData", response);
            } else {
                map.put("serviceStatus", rtn);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }
}
