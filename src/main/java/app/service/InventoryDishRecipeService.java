/*
 * Inserts, deletes, updates and lists dish recipes through one DAO, each call in
 * daoManager.runAndFinish. Every write is followed in the same action by listItemsWithRecipes, so
 * the caller gets the list as it stands after the change under "serviceData", together with
 * "serviceStatus" "1".
 */
package app.service;

import app.dao.DaoManager;
import app.dao.InventoryRecipeDao2;
import com.dormevo.pos.bean.InventoryDishRecipe;

import java.util.HashMap;
import java.util.Map;

public class InventoryDishRecipeService extends BaseService {

    private final InventoryRecipeDao2 inventoryRecipeDao2 = daoManager.getInventoryRecipeDao2();


    public Map<String, Object> saveRecipe(final InventoryDishRecipe recipe) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                inventoryRecipeDao2.insert(recipe);
                // Read after the insert inside the same action, so the returned list reflects the
                // new recipe; the status goes in only once both calls return.
                result.put("serviceData", inventoryRecipeDao2.listItemsWithRecipes());
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    public Map<String, Object> deleteRecipe(final InventoryDishRecipe recipe) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                inventoryRecipeDao2.delete(recipe);
                // Same pattern as saveRecipe: the list is re-read after the delete.
                result.put("serviceData", inventoryRecipeDao2.listItemsWithRecipes());
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    public Map<String, Object> getRecipes() {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Read-only: nothing is written, only the list and the status are returned.
                result.put("serviceData", inventoryRecipeDao2.listItemsWithRecipes());
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    public Map<String, Object> updateRecipe(final InventoryDishRecipe recipe) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // The refreshed list comes after the update, so the caller sees the edited recipe
                // in place.
                inventoryRecipeDao2.update(recipe);
                result.put("serviceData", inventoryRecipeDao2.listItemsWithRecipes());
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }


}
