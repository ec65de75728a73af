/*
 * Sends a Company to the gratuity update action as {"company":{...}} and stores the server's raw
 * reply under "serviceStatus" without parsing it. An IOException is logged through CrashReporter
 * and yields an empty map.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Company;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.core.CrashReporter;

public class GratuityService extends ServerBaseService {

    public GratuityService(Context context) {
        super(context);
    }

    public Map<String, Object> updateGratuity(Company company) {
        Map<String, Object> mapResponse = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("company", company);
            String jsonRequest = gson.toJson(map);

            // The path is appended directly to baseUrl with no separator added.
            String path = "gratuityService/update.action";
            String jsonResponse = HttpUtil.post(baseUrl + path, jsonRequest);

            mapResponse.put("serviceStatus", jsonResponse);

        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return mapResponse;
    }

}
