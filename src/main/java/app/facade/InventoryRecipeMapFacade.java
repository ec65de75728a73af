/*
 * Adds, deletes, lists and updates modifier recipes, and lists modifier groups, routing each call
 * by the server flag. Recipe calls use ModifierRecipeService remotely and DishRecipeService
 * locally. Groups come from the two ModifierService classes. Each method puts the chosen source's
 * entries into a new HashMap before returning it.
 */
package app.facade;

import android.content.Context;

import app.service.DishRecipeService;
import app.service.ModifierService;
import app.service2.ModifierRecipeService;
import com.dormevo.pos.bean.InventoryDishRecipe;

import java.util.HashMap;
import java.util.Map;

public class InventoryRecipeMapFacade extends BaseFacade {
    private final DishRecipeService localSource;
    private final ModifierRecipeService remoteSource;
    private final ModifierService localItemSource;
    /**
     * Fully qualified because the imported ModifierService is the local class.
     */
    private final app.service2.ModifierService remoteItemSource;

    public InventoryRecipeMapFacade(Context context) {
        super(context);
        localSource = new DishRecipeService();
        remoteSource = new ModifierRecipeService(context);
        localItemSource = new ModifierService();
        remoteItemSource = new app.service2.ModifierService(context);
    }

    public Map<String, Object> addModifierRecipe(InventoryDishRecipe recipe) {
        // putAll on a null result would throw NullPointerException, so each source must return a
        // map here and in the methods below.
        Map<String, Object> map = new HashMap<>();
        if (service.isEnableServer()) {
            map.putAll(remoteSource.addModifierRecipe(recipe));
        } else {
            map.putAll(localSource.addRecipe(recipe));
        }
        return map;
    }

    public Map<String, Object> deleteModifierRecipe(InventoryDishRecipe recipe) {
        Map<String, Object> map = new HashMap<>();
        if (service.isEnableServer()) {
            map.putAll(remoteSource.deleteModifierRecipe(recipe));
        } else {
            map.putAll(localSource.deleteRecipe(recipe));
        }
        return map;
    }

    /**
     * Groups use the item sources, not the recipe sources that every other method here uses.
     */
    public Map<String, Object> fetchModifierGroups() {
        Map<String, Object> map = new HashMap<>();
        if (service.isEnableServer()) {
            map.putAll(remoteItemSource.fetchModifierGroups());
        } else {
            map.putAll(localItemSource.listModifierGroups());
        }
        return map;
    }

    /**
     * Remote listing goes through fetchModifierRecipe and local listing through listRecipes.
     */
    public Map<String, Object> fetchModifierRecipes() {
        Map<String, Object> map = new HashMap<>();
        if (service.isEnableServer()) {
            map.putAll(remoteSource.fetchModifierRecipe());
        } else {
            map.putAll(localSource.listRecipes());
        }
        return map;
    }

    public Map<String, Object> updateModifierRecipe(InventoryDishRecipe recipe) {
        Map<String, Object> map = new HashMap<>();
        if (service.isEnableServer()) {
            map.putAll(remoteSource.updateModifierRecipe(recipe));
        } else {
            map.putAll(localSource.updateRecipe(recipe));
        }
        return map;
    }
}
