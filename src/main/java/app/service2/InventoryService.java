/*
 * Client for inventory purchases. Each method posts a Gson-built JSON object to an
 * inventoryService path under baseUrl and treats a reply containing "{" as success with status
 * "1"; any other reply is stored raw as the status. The parsed type differs per call. An
 * IOException is logged, leaving the map without a status.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryPurchase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.CrashReporter;
import app.util2.JsonChecker;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryService extends ServerBaseService {
   public InventoryService(Context context) {
      super(context);
   }

   /**
    * Sends the purchase header and its line items together, e.g. {"inventoryPurchase": {...},
    * "purchaseItemList": [...]}; a successful reply is parsed as a list of InventoryAnalysis, not
    * purchases.
    */
   public Map<String, Object> addPurchase(InventoryPurchase purchase, List<InventoryOperationItem> itemList) {
      HashMap result = new HashMap();
      String url = this.baseUrl + "inventoryService/addPurchase.action";

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         params.put("inventoryPurchase", purchase);
         params.put("purchaseItemList", itemList);
         String response = this.httpHelper.postJson(url, gson.toJson(params));
         if (JsonChecker.containsValue(response, "{")) {
            // The TypeToken subclass keeps the element type at runtime, so Gson can build
            // InventoryAnalysis objects.
            List data = gson.fromJson(response, (new TypeToken<List<InventoryAnalysis>>() {
            }).getType());
            result.put("serviceStatus", "1");
            result.put("serviceData", data);
         } else {
            result.put("serviceStatus", response);
         }
      } catch (IOException e) {
         CrashReporter.logException(e);
      }

      return result;
   }

   /**
    * The whole list is posted in one request under "inventoryPurchaseList". On success only the
    * status "1" is set and the reply body is discarded, so no serviceData key appears.
    */
   public Map<String, Object> deletePurchaseList(List<InventoryPurchase> purchaseList) {
      HashMap result = new HashMap();
      String url = this.baseUrl + "inventoryService/deletePurchaseList.action";

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         params.put("inventoryPurchaseList", purchaseList);
         String response = this.httpHelper.postJson(url, gson.toJson(params));
         if (JsonChecker.containsValue(response, "{")) {
            result.put("serviceStatus", "1");
         } else {
            result.put("serviceStatus", response);
         }
      } catch (IOException e) {
         CrashReporter.logException(e);
      }

      return result;
   }

   /**
    * Filters by the two date strings and the vendor name as given. A reply containing "{" is
    * parsed into InventoryPurchase beans under serviceData.
    */
   public Map<String, Object> fetchPurchase(String fromDate, String toDate, String vendorName) {
      HashMap result = new HashMap();
      String url = this.baseUrl + "inventoryService/fetchPurchase.action";

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         params.put("fromDate", fromDate);
         params.put("toDate", toDate);
         params.put("vendorName", vendorName);
         String response = this.httpHelper.postJson(url, gson.toJson(params));
         if (JsonChecker.containsValue(response, "{")) {
            List data = gson.fromJson(response, (new TypeToken<List<InventoryPurchase>>() {
            }).getType());
            result.put("serviceStatus", "1");
            result.put("serviceData", data);
         } else {
            result.put("serviceStatus", response);
         }
      } catch (IOException e) {
         CrashReporter.logException(e);
      }

      return result;
   }
}
