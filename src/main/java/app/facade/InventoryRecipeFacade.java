/*
 * Manages dish recipes and a stock summary, each routed by the server flag between a remote and a
 * local service. Recipe calls use one pair of services and the stock summary uses a second pair.
 * All four services are built in the constructor.
 */
package app.facade;

import android.content.Context;

import app.service.CategoryService2;
import app.service.InventoryDishRecipeService;
import app.service2.InventoryRecipeService;
import app.service2.StockService;
import com.dormevo.pos.bean.InventoryDishRecipe;

import java.util.Map;

public class InventoryRecipeFacade extends BaseFacade {
    private final InventoryDishRecipeService localRecipeSource;
    private final InventoryRecipeService remoteSource;
    private final StockService remoteStockSource;
    /**
     * The local stock side is CategoryService2, whose getCategories supplies the summary that the
     * remote side gets from StockService.fetchCategories.
     */
    private final CategoryService2 localStockSource;

    public InventoryRecipeFacade(Context context) {
        super(context);
        localRecipeSource = new InventoryDishRecipeService();
        remoteSource = new InventoryRecipeService(context);
        remoteStockSource = new StockService(context);
        localStockSource = new CategoryService2();
    }

    public Map<String, Object> addRecipe(InventoryDishRecipe recipe) {
        return service.isEnableServer()
                ? remoteSource.addItemRecipe(recipe)
                : localRecipeSource.saveRecipe(recipe);
    }

    /**
     * Delete takes the whole recipe object, not an id, on both sides.
     */
    public Map<String, Object> deleteRecipe(InventoryDishRecipe recipe) {
        return service.isEnableServer()
                ? remoteSource.deleteItemRecipe(recipe)
                : localRecipeSource.deleteRecipe(recipe);
    }

    public Map<String, Object> getStockSummary() {
        return service.isEnableServer()
                ? remoteStockSource.fetchCategories()
                : localStockSource.getCategories();
    }

    /**
     * The remote recipe list comes from fetchDish, the local one from getRecipes.
     */
    public Map<String, Object> getRecipeList() {
        return service.isEnableServer()
                ? remoteSource.fetchDish()
                : localRecipeSource.getRecipes();
    }

    public Map<String, Object> updateRecipe(InventoryDishRecipe recipe) {
        return service.isEnableServer()
                ? remoteSource.updateItemRecipe(recipe)
                : localRecipeSource.updateRecipe(recipe);
    }
}
