/*
 * Sends cash-in/cash-out records to a server over HTTP and turns each reply into a result map for
 * the caller. Every method builds a small map, serializes it with Gson into a JSON body, posts it
 * to an endpoint under the inherited baseUrl, and then inspects the reply text. A reply that
 * JsonChecker.containsValue matches against "amount" is parsed as a list of CashInOut and returned
 * under "serviceData", with "serviceStatus" set to "1". Any other reply text becomes
 * "serviceStatus" itself. An IOException is logged through CrashReporter and yields an empty map,
 * so callers must handle a missing "serviceStatus" key.
 */
package app.service2;

import android.content.Context;

import app.core.CrashReporter;
import app.util2.JsonChecker;
import com.dormevo.pos.bean.CashInOut;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashInOutService extends ServerBaseService {

    public CashInOutService(Context context) {
        super(context);
    }

    /**
     * add CashInOut.
     *
     * @param cashInOut cashInOut
     * @return result
     */
    public Map<String, Object> addCashInOut(CashInOut cashInOut) {
        // Created before the try so that the IOException path still returns a map, just one with
        // no entries.
        Map<String, Object> serviceData = new HashMap<String, Object>();
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("cashInOut", cashInOut);
            Gson gson = new Gson();
            // The body wraps the record under a single key, e.g. {"cashInOut":{...}}.
            String jsonInput = gson.toJson(map);
            String uri = baseUrl + "cashInOutService/add.action";
            String result = HttpUtil.post(uri,jsonInput);
            // The "amount" marker separates a record list from a status string. A matching reply
            // is parsed into a list and gives serviceStatus "1"; a non-matching reply such as 0
            // gives serviceStatus "0" and no serviceData.
            if (JsonChecker.containsValue(result, "amount")) {
                List<CashInOut> list = gson.fromJson(result, new TypeToken<List<CashInOut>>() {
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
     * Delete CashInOut.
     *
     * @param id       CashInOut id
     * @param closeOut closeOut
     * @return result
     */
    public Map<String, Object> deleteCashInOut(long id, long closeOut) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // Both ids are boxed to Long and serialized as JSON numbers, e.g. id 12 and closeOut 3
            // give {"cashInOutId":12,"closeOutId":3}, in no fixed key order.
            map.put("cashInOutId", id);
            map.put("closeOutId", closeOut);
            String jsonInput = gson.toJson(map);
            String uri = baseUrl + "cashInOutService/delete.action";
            String result = HttpUtil.post(uri,jsonInput);
            // On success the reply is read as the CashInOut list the server sends back after the
            // delete, not as the single deleted record.
            if (JsonChecker.containsValue(result, "amount")) {
                List<CashInOut> list = gson.fromJson(result, new TypeToken<List<CashInOut>>() {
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
     * Update CashInOut.
     *
     * @param cashInOut cashInOut
     * @return result
     */
    public Map<String, Object> updateCashInOut(CashInOut cashInOut) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("cashInOut", cashInOut);
            String jsonInput = gson.toJson(map);
            String uri = baseUrl + "cashInOutService/update.action";
            String result = HttpUtil.post(uri,jsonInput);
            if (JsonChecker.containsValue(result, "amount")) {
                List<CashInOut> list = gson.fromJson(result, new TypeToken<List<CashInOut>>() {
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
