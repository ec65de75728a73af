package app.service2;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.base.ContextService;
import app.core.CrashReporter;
import app.pos.AppPreferences;
import app.util2.JsonChecker;

/**
 * The basic service that include the server url.
 *
 */
public class ServerBaseService extends ContextService {

    /**
     * The URL always ends with "/", so subclasses append endpoint paths without a leading slash.
     */
    final String baseUrl;

    public ServerBaseService(Context context) {
        super(context);
        AppPreferences appPreferences = new AppPreferences(context);
        // Read once at construction. A changed server IP takes effect only for services created
        // afterwards.
        baseUrl = "http://" + appPreferences.getServerIp() + ":8080/posst/";
    }

    /**
     * Alternating names and values of a request body.
     */
    static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Posts the params as JSON to baseUrl + path, or GETs it when params is null. A reply that
     * holds marker is parsed as type into "serviceData" with "serviceStatus" "1"; any other reply
     * (or every reply when type is null) is handed back as the status. After an IOException the
     * map is empty, as in the other clients.
     */
    Map<String, Object> request(String path, Map<String, Object> params, String marker, Type type) {
        Map<String, Object> result = new HashMap<>();
        try {
            Gson gson = new Gson();
            String url = baseUrl + path;
            String reply = params == null ? HttpUtil.get(url) : HttpUtil.post(url, gson.toJson(params));
            if (type != null && JsonChecker.containsValue(reply, marker)) {
                result.put("serviceStatus", "1");
                result.put("serviceData", gson.fromJson(reply, type));
            } else {
                result.put("serviceStatus", reply);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }
}
