/*
 * Client for item recipes on the server. Add, delete and update post {"itemRecipe": ...}, and
 * fetchDish sends a GET; every URL is built before the request. A reply counts as data only when
 * JsonChecker.containsValue finds "{" in it. It is then parsed as a list of Item beans under
 * serviceData with status "1"; otherwise the raw reply becomes the status. An IOException is
 * logged, and the returned map has no status.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.pos.bean.Item;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.CrashReporter;
import app.util2.JsonChecker;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryRecipeService extends ServerBaseService {
   public InventoryRecipeService(Context context) {
      super(context);
   }

   public Map<String, Object> addItemRecipe(InventoryDishRecipe recipe) {
      HashMap result = new HashMap();
      String url = this.baseUrl + "inventoryService/addItemRecipe.action";

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         params.put("itemRecipe", recipe);
         String response = this.httpHelper.postJson(url, gson.toJson(params));
         // Even for a write, a successful reply is read as a list of Item beans, so callers
         // receive items, not the recipe they sent.
         if (JsonChecker.containsValue(response, "{")) {
            // The TypeToken subclass carries the List<Item> element type past erasure, so Gson
            // builds Item objects instead of generic maps.
            List data = gson.fromJson(response, (new TypeToken<List<Item>>() {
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

   public Map<String, Object> deleteItemRecipe(InventoryDishRecipe recipe) {
      HashMap result = new HashMap();
      String url = this.baseUrl + "inventoryService/deleteItemRecipe.action";

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         params.put("itemRecipe", recipe);
         String response = this.httpHelper.postJson(url, gson.toJson(params));
         // Reply handling is the same as in addItemRecipe; only the action path differs.
         if (JsonChecker.containsValue(response, "{")) {
            List data = gson.fromJson(response, (new TypeToken<List<Item>>() {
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

   public Map<String, Object> fetchDish() {
      HashMap result = new HashMap();
      String url = this.baseUrl + "inventoryService/fetchDish.action";

      try {
         Gson gson = new Gson();
         // No body is sent; this is the only method in the class that uses get instead of
         // postJson.
         String response = this.httpHelper.get(url);
         if (JsonChecker.containsValue(response, "{")) {
            List data = gson.fromJson(response, (new TypeToken<List<Item>>() {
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

   public Map<String, Object> updateItemRecipe(InventoryDishRecipe recipe) {
      HashMap result = new HashMap();
      String url = this.baseUrl + "inventoryService/updateItemRecipe.action";

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         params.put("itemRecipe", recipe);
         String response = this.httpHelper.postJson(url, gson.toJson(params));
         // Apart from the action name this matches the add and delete paths, so a reply to any of
         // the three fills serviceData the same way.
         if (JsonChecker.containsValue(response, "{")) {
            List data = gson.fromJson(response, (new TypeToken<List<Item>>() {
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
