/*
 * Calls the inventory endpoints under the inherited baseUrl and turns each reply into a result
 * map. fetchInventoryDTO sends a plain request, and fetchOperationItems posts a Gson-built JSON
 * body. Both read the reply the same way. When JsonChecker finds "{" in it, Gson parses it into
 * typed data, which goes under "serviceData" with "serviceStatus" set to "1". Any other reply text
 * is stored unchanged as "serviceStatus". An IOException is passed to CrashReporter and leaves the
 * map empty, so callers must handle a missing "serviceStatus".
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.InventoryDTO;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.CrashReporter;
import app.util2.JsonChecker;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryService2 extends ServerBaseService {

    public InventoryService2(Context context) {
        super(context);
    }

    public Map<String, Object> fetchInventoryDTO() {
        Map<String, Object> serviceResult = new HashMap<>();
        String url = baseUrl + "inventoryService/fetchInventoryDTO.action";
        try {
            String result = HttpUtil.fetchText(url);
            // Only the presence of a brace is tested before parsing a single InventoryDTO, and a
            // Gson parse error is a runtime exception that this IOException catch does not handle.
            if (JsonChecker.containsValue(result, "{")) {
                Gson gson = new Gson();
                InventoryDTO inventoryDTO = gson.fromJson(result, InventoryDTO.class);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", inventoryDTO);
            } else {
                serviceResult.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

    public Map<String, Object> fetchOperationItems(long operationId, int ioStockType) {
        Map<String, Object> serviceResult = new HashMap<>();
        String url = baseUrl + "inventoryService/fetchOperationItem.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<>();
            // Body example: operationId 42 and ioStockType 1 serialize as
            // {"id":42,"operationType":1}, with key order depending on the HashMap.
            params.put("id", operationId);
            params.put("operationType", ioStockType);

            String jsonInput = gson.toJson(params);
            String result = HttpUtil.postJson(url, jsonInput);
            if (JsonChecker.containsValue(result, "{")) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // InventoryOperationItem objects rather than plain maps.
                Type returnType = new TypeToken<List<InventoryOperationItem>>() {
                }.getType();
                List<InventoryOperationItem> operationItems = gson.fromJson(result, returnType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", operationItems);
            } else {
                serviceResult.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

}
