/*
 * Reads and saves kitchen display settings through two endpoints under baseUrl.
 * fetchKitchenDisplays parses a reply that JsonChecker.containsValue matches for "address" into a
 * list of KitchenDisplay, with serviceStatus "1"; otherwise it returns the reply as the status.
 * updateKitchenDisplay returns the raw reply. A logged IOException leaves the map empty.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.KitchenDisplay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class KitchenDisplayService2 extends ServerBaseService {

    public KitchenDisplayService2(Context context) {
        super(context);
    }

    public Map<String, Object> fetchKitchenDisplays() {
        Map<String, Object> map = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            String url = baseUrl + "kitchenDisplaySettingService/fetch.action";
            String rtn = HttpUtil.get(url);
            // "address" is the marker of a display payload, so a reply without it is passed
            // through as the status. Gson parse errors on a matching reply are not caught.
            if (JsonChecker.containsValue(rtn, "address")) {
                Type type = new TypeToken<List<KitchenDisplay>>() {
                }.getType();
                List<KitchenDisplay> kitchenDisplays = gson.fromJson(rtn, type);
                map.put("serviceStatus", "1");
                map.put("serviceData", kitchenDisplays);
            } else {
                map.put("serviceStatus", rtn);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }

    /**
     * The display is sent under "kitchenDisplay". The reply is not parsed, so the caller reads the
     * server's raw text from serviceStatus.
     */
    public Map<String, Object> updateKitchenDisplay(KitchenDisplay kitchenDisplay) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("kitchenDisplay", kitchenDisplay);
            String param = gson.toJson(params);
            String url = baseUrl + "kitchenDisplaySettingService/update.action";
            String rtn = HttpUtil.post(url, param);

            map.put("serviceStatus", rtn);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }
}
