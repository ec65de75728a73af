/*
 * Adds, deletes, updates and fetches payment gateway settings on a server. The write methods post
 * a Gson-serialized map to a paymentGatewayService endpoint under the inherited baseUrl, and the
 * fetch uses a GET. Every method then treats a reply that JsonChecker.containsValue matches
 * against "name" as a list of PaymentGateway. On a match, the map gets "serviceStatus" "1" and the
 * list under "serviceData"; otherwise the reply text is the status. An IOException is logged
 * through CrashReporter and the returned map is empty, so callers should check for the key before
 * reading it.
 */
package app.service2;

import android.content.Context;

import app.core.CrashReporter;
import app.util2.JsonChecker;
import com.dormevo.pos.bean.PaymentGateway;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentGatewayService extends ServerBaseService {

    public PaymentGatewayService(Context context) {
        super(context);
    }

    /**
     * add payment gateway.
     *
     * @param paymentGateway payment gateway
     * @return result
     */
    public Map<String, Object> addPaymentGateway(PaymentGateway paymentGateway) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // The gateway is wrapped under "paymentGateway", the same key updatePaymentGateway
            // uses, e.g. {"paymentGateway":{...}}.
            map.put("paymentGateway", paymentGateway);
            String jsonInput = gson.toJson(map);
            String uri = baseUrl + "paymentGatewayService/add.action";
            String result = HttpUtil.post(uri,jsonInput);
            // The "name" marker is what separates a gateway list from a status string. A reply
            // that lacks it, such as a bare error code, is passed back unchanged in
            // "serviceStatus".
            if (JsonChecker.containsValue(result, "name")) {
                List<PaymentGateway> list = gson.fromJson(result, new
                        TypeToken<List<PaymentGateway>>() {
                        }.getType());
                serviceData.put("serviceStatus", "1");
                serviceData.put("serviceData", list);
            } else {
                serviceData.put("serviceStatus", result);
            }
        } catch (IOException e) {
            // log exception
            CrashReporter.logException(e);
        }
        return serviceData;
    }


    /**
     * Delete payment gateway.
     *
     * @param id payment gateway id
     * @return result
     */
    public Map<String, Object> deletePaymentGateway(long id) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // The id is boxed to Long and sent as a JSON number under "paymentGatewayId", e.g.
            // {"paymentGatewayId":7}.
            map.put("paymentGatewayId", id);
            String jsonInput = gson.toJson(map);
            String uri = baseUrl + "paymentGatewayService/delete.action";
            String result = HttpUtil.post(uri,jsonInput);
            // A successful delete still yields a list, so "serviceData" holds the gateways the
            // server sends back after the deletion.
            if (JsonChecker.containsValue(result, "name")) {
                List<PaymentGateway> list = gson.fromJson(result, new
                        TypeToken<List<PaymentGateway>>() {
                        }.getType());
                serviceData.put("serviceStatus", "1");
                serviceData.put("serviceData", list);
            } else {
                serviceData.put("serviceStatus", result);
            }
        } catch (IOException e) {
            // log exception
            CrashReporter.logException(e);
        }
        return serviceData;
    }

    /**
     * Fetch payment gateway.
     *
     * @return result
     */
    public Map<String, Object> fetchPaymentGateways() {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            String uri = baseUrl + "paymentGatewayService/fetch.action";
            // The GET carries no body; the gateway list comes from the reply alone.
            String result = HttpUtil.get(uri);
            if (JsonChecker.containsValue(result, "name")) {
                List<PaymentGateway> list = gson.fromJson(result, new
                        TypeToken<List<PaymentGateway>>() {
                        }.getType());
                serviceData.put("serviceStatus", "1");
                serviceData.put("serviceData", list);
            } else {
                serviceData.put("serviceStatus", result);
            }
        } catch (IOException e) {
            // log exception
            CrashReporter.logException(e);
        }
        return serviceData;
    }

    /**
     * Update payment gateway.
     *
     * @param paymentGateway payment gateway
     * @return result
     */
    public Map<String, Object> updatePaymentGateway(PaymentGateway paymentGateway) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("paymentGateway", paymentGateway);
            String jsonInput = gson.toJson(map);
            String uri = baseUrl + "paymentGatewayService/update.action";
            String result = HttpUtil.post(uri,jsonInput);
            // Update shares the reply handling of add and delete, so every write method gives
            // callers the same map shape.
            if (JsonChecker.containsValue(result, "name")) {
                List<PaymentGateway> list = gson.fromJson(result, new
                        TypeToken<List<PaymentGateway>>() {
                        }.getType());
                serviceData.put("serviceStatus", "1");
                serviceData.put("serviceData", list);
            } else {
                serviceData.put("serviceStatus", result);
            }
        } catch (IOException e) {
            // log exception
            CrashReporter.logException(e);
        }
        return serviceData;
    }
}
