/*
 * Adds, deletes, updates and fetches modifier recipes on a server. The three write methods send
 * the InventoryDishRecipe under the key "itemRecipe" as a JSON POST to an inventoryService
 * endpoint under the inherited baseUrl, and the fetch issues a GET. In every case, a reply that
 * JsonChecker.containsValue matches against "{" is parsed as a list of Modifier, not of recipes.
 * That list is stored under "serviceData" with "serviceStatus" "1", and any other reply text
 * becomes the status. An IOException is logged through CrashReporter and the returned map is
 * empty.
 */
package app.service2;

import android.content.Context;

import app.core.CrashReporter;
import app.util2.JsonChecker;
import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.pos.bean.Modifier;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifierRecipeService extends ServerBaseService {

    public ModifierRecipeService(Context context) {
        super(context);
    }

    /**
     * Add modifier recipe.
     *
     * @param recipe item recipe
     * @return result
     */
    public Map<String, Object> addModifierRecipe(InventoryDishRecipe recipe) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        String url = baseUrl + "inventoryService/addModifierRecipe.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // The same key "itemRecipe" is used by add, delete and update, so a change to it has
            // to be made in all three.
            map.put("itemRecipe", recipe);
            String jsonInput = gson.toJson(map);
            String result = HttpUtil.post(url, jsonInput);
            if (JsonChecker.containsValue(result, "{")) {
                // The reply is read as the Modifier list returned by the server, so serviceData
                // does not hold the recipe that was sent.
                List<Modifier> list = gson.fromJson(result, new TypeToken<List<Modifier>>() {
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
     * Delete modifier recipe.
     *
     * @param recipe item recipe
     * @return result
     */
    public Map<String, Object> deleteModifierRecipe(InventoryDishRecipe recipe) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        String url = baseUrl + "inventoryService/deleteModifierRecipe.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("itemRecipe", recipe);
            String jsonInput = gson.toJson(map);
            String result = HttpUtil.post(url, jsonInput);
            if (JsonChecker.containsValue(result, "{")) {
                // Deletion uses the same body shape as add, sending the whole recipe object rather
                // than only an id.
                List<Modifier> list = gson.fromJson(result, new TypeToken<List<Modifier>>() {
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
     * Fetch modifier recipes
     *
     * @return result
     */
    public Map<String, Object> fetchModifierRecipe() {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        String url = baseUrl + "inventoryService/fetchModifierRecipe.action";
        try {
            // The GET sends no body, and the Gson instance is created only when the reply is going
            // to be parsed.
            String result = HttpUtil.get(url);
            if (JsonChecker.containsValue(result, "{")) {
                Gson gson = new Gson();
                List<Modifier> list = gson.fromJson(result, new
                        TypeToken<List<Modifier>>() {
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
     * Sends the edited recipe under "itemRecipe" and returns the server's Modifier list on a "{"
     * match. The wildcard return type Map<? extends String, ?> lets callers read entries but not
     * put into the map without a cast.
     */
    public Map<? extends String, ?> updateModifierRecipe(InventoryDishRecipe recipe) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        String url = baseUrl + "inventoryService/updateModifierRecipe.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("itemRecipe", recipe);
            String jsonInput = gson.toJson(map);
            String result = HttpUtil.post(url, jsonInput);
            if (JsonChecker.containsValue(result, "{")) {
                List<Modifier> list = gson.fromJson(result, new TypeToken<List<Modifier>>() {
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
