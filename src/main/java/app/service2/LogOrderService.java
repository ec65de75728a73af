/*
 * Posts one LogOrder to the server's logOrderService/add.action, wrapped under the key "orderLog".
 * The reply text is returned unparsed as "serviceStatus", and an IOException leaves the map empty.
 */
package app.service2;

import android.content.Context;

import app.core.CrashReporter;

import com.dormevo.pos.bean.LogOrder;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LogOrderService extends ServerBaseService {

    public LogOrderService(Context context) {
        super(context);
    }

    public Map<String, Object> add(LogOrder orderLog) {
        Map<String, Object> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<>();
            params.put("orderLog", orderLog);
            String jsonParams = gson.toJson(params);
            String url = baseUrl + "logOrderService/add.action";
            String json = httpClient.postJson(url, jsonParams);
            map.put("serviceStatus", json);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }
}
