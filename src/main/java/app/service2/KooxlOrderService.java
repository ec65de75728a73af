/*
 * Sends sign-up and order requests to an endpoint whose base URL the caller passes in, instead of
 * the server address that ServerBaseService builds. Both methods post a flat JSON body through the
 * ApiClient from getInstance. When the reply contains "status", it is parsed into a KooxlResult
 * stored under "serviceData", with "serviceStatus" set to "1". Otherwise the reply text becomes
 * the status, and an IOException leaves the map empty.
 */
package app.service2;

import android.content.Context;

import app.core.ApiClient;
import app.core.CrashReporter;
import app.util2.JsonChecker;

import com.dormevo.pos.bean.KooxlOrder;
import com.dormevo.pos.bean.KooxlResult;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class KooxlOrderService {
    private final String baseUrl;
    private final ApiClient httpClient;

    /**
     * baseUrl is joined to paths that begin with "/", so a base of B gives B/fnk_pos_signup, and
     * the base should therefore carry no trailing slash.
     */
    public KooxlOrderService(Context context, String baseUrl) {
        this.httpClient = ApiClient.getInstance(context);
        this.baseUrl = baseUrl;
    }

    public Map<String, Object> signUp(String email,String password) {

        Map<String, Object> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<>();
            params.put("email", email);
            params.put("password", password);
            String jsonParams = gson.toJson(params);
            String url = baseUrl+"/fnk_pos_signup";
            String json =  httpClient.postJson(url, jsonParams);
            if (JsonChecker.containsValue(json, "status")) {

                KooxlResult result = gson.fromJson(json, KooxlResult.class);
                map.put("serviceStatus", "1");
                map.put("serviceData", result);
            } else {
                map.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }
    /**
     * Copies each KooxlOrder field into its own top-level key, using snake_case names such as
     * "created_at" and "payment_type", rather than nesting the bean. The account email and
     * password are sent with every order.
     */
    public Map<String, Object> placeOrder(KooxlOrder kooxlOrder) {

        Map<String, Object> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<>();
            params.put("email", kooxlOrder.getEmail());
            params.put("password", kooxlOrder.getPassword());
            params.put("order", kooxlOrder.getOrder());
            params.put("created_at", kooxlOrder.getCreated_at());
            params.put("deliver_at", kooxlOrder.getDeliver_at());
            params.put("phone", kooxlOrder.getPhone());
            params.put("address", kooxlOrder.getAddress());
            params.put("notes", kooxlOrder.getNotes());
            params.put("subtotal", kooxlOrder.getSubtotal());
            params.put("total", kooxlOrder.getTotal());
            params.put("tip", kooxlOrder.getTip());
            params.put("payment_type", kooxlOrder.getPayment_type());

            String jsonParams = gson.toJson(params);
            String url = baseUrl+"/fnk_pos_order";
            String json =  httpClient.postJson(url, jsonParams);
            if (JsonChecker.containsValue(json, "status")) {

                KooxlResult result = gson.fromJson(json, KooxlResult.class);
                map.put("serviceStatus", "1");
                map.put("serviceData", result);
            } else {
                map.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }
}
