/*
 * Asks the inventory server for analysis rows filtered by category and location, sending the
 * filters as a JSON body and returning a result map. A reply containing "{" is parsed into a list
 * of InventoryAnalysis under "serviceData", with "serviceStatus" set to "1". Any other reply is
 * passed back raw as "serviceStatus".
 */
package app.service2;

import android.content.Context;

import app.core.CrashReporter;
import app.util2.JsonChecker;

import com.dormevo.pos.bean.InventoryAnalysis;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryAnalysisService extends ServerBaseService {

	public InventoryAnalysisService(Context context) {
		super(context);
	}


    public Map<String, Object> fetchInventoryAnalysis(String categoryName, String locationName, boolean isFilterZero) {
        Map<String, Object> serviceResult = new HashMap<String, Object>();

        String urlFetchInv = baseUrl + "inventoryService/fetchAnalysis.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("categoryName", categoryName);
            map.put("locationName", locationName);
            // The boolean is sent under the key "includeZero" exactly as passed, with no
            // inversion.
            map.put("includeZero", isFilterZero);
            String jsonRequest = gson.toJson(map);
            String jsonResponse = HttpUtil.post(urlFetchInv, jsonRequest);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                Type resultType = new TypeToken<List<InventoryAnalysis>>() {
                }.getType();
                List<InventoryAnalysis> list = gson.fromJson(jsonResponse, resultType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", list);
            } else {
                serviceResult.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            // On an IOException the map comes back empty, with no "serviceStatus" key, so callers
            // must handle a missing status.
            CrashReporter.logException(e);
        }

        return serviceResult;
    }
	
}
