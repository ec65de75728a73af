/*
 * Asks a remote update endpoint about a given version and product, posting both as JSON and
 * returning a result map. serviceStatus "1" marks success, with serviceData holding the parsed
 * AppUpdate or null when there is nothing to report; any other reply becomes the status text
 * itself.
 */
package app.remote2;

import android.content.Context;

import com.dormevo.pos.product.bean.AppUpdate;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.core.ApiClient;
import app.core.CrashReporter;
import app.util2.JsonChecker;

/**
 * App update service client.
 *
 */
public class AppUpdateClient {

    private final String baseUrl;
    private final ApiClient httpClient;

    public AppUpdateClient(Context context) {
        this.baseUrl = "https://util.vendor.example/util/";
        this.httpClient = ApiClient.getInstance(context);
    }

    /**
     * Check version for next version or current version.
     *
     * @param version   version
     * @param productId productId
     * @return return map
     */
    public Map<String, Object> checkVersion(String version, String productId) {
        Map<String, Object> result = new HashMap<>();
        try {
            Gson gson = new Gson();

            Map<String, Object> params = new HashMap<>();
            params.put("version", version);
            // The product id is sent under the key item, not productId.
            params.put("item", productId);
            String jsonParam = gson.toJson(params);

            String url = baseUrl + "appUpdateService/checkVersion";
            String returnStr = httpClient.postJson(url, jsonParam);

            if (!JsonChecker.containsValue(returnStr, "version")) {
                // A reply that fails the version check but passes the null check counts as success
                // with no data: serviceData is present in the map but null.
                if (JsonChecker.containsValue(returnStr, "null")) {
                    result.put("serviceStatus", "1");
                    result.put("serviceData", null);
                } else {
                    result.put("serviceStatus", returnStr);
                }
            } else {
                AppUpdate appUpdate = gson.fromJson(returnStr, AppUpdate.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", appUpdate);
            }

        } catch (IOException e) {
            // On IOException the map comes back empty, which callers can tell apart from the
            // null-data success case by the missing serviceStatus key.
            CrashReporter.logException(e);
        }
        return result;
    }
}
