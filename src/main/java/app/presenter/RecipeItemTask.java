/*
 * Serves the recipe item screen: recipes are loaded, saved and deleted, and inventory items and
 * categories are loaded for it. Each method starts one ProgressSyncTask job. Its fetch calls a
 * facade, and its onSuccess passes the raw map to the activity. Saving and deleting both report
 * through onRecipeChanged.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.restpos.IaMgrRecipeItemActivity;

import java.util.Map;

import app.facade.InventoryItemFacade;
import app.facade.InventoryRecipeFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class RecipeItemTask extends BasePresenter<IaMgrRecipeItemActivity> {
  private final IaMgrRecipeItemActivity activity;
  /**
   * Used by every method except loadInventoryItems, which builds its own InventoryItemFacade.
   */
  private final InventoryRecipeFacade recipeItemService;

  public RecipeItemTask(IaMgrRecipeItemActivity activity) {
    super(activity);
    this.activity = activity;
    recipeItemService = new InventoryRecipeFacade(activity);
  }
  
  public void deleteRecipe(final InventoryDishRecipe recipe) {
    // Runs on AsyncTask.THREAD_POOL_EXECUTOR, so it can overlap with any other job started from
    // this screen.
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        // The whole recipe is passed to deleteRecipe, not just its id.
        return recipeItemService.deleteRecipe(recipe);
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        activity.onRecipeChanged(response);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  public void loadInventoryItems() {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        // A new InventoryItemFacade is made on each call inside fetch, rather than held as a field
        // like the recipe facade.
        InventoryItemFacade itemService = new InventoryItemFacade(activity);
        return itemService.getItemSummary();
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        activity.onInventoryItemsLoaded(response);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  public void loadCategories() {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        // The categories come from getStockSummary on the recipe facade and are passed to
        // onDataLoaded as the raw map.
        return recipeItemService.getStockSummary();
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        activity.onDataLoaded(response);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  public void loadDishes() {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        // getRecipeList feeds onItemsLoaded, so that screen callback receives recipes, not
        // inventory items.
        return recipeItemService.getRecipeList();
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        activity.onItemsLoaded(response);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  public void saveDishRecipe(final InventoryDishRecipe recipe) {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        // An id above zero means an existing recipe and goes to updateRecipe. Any other id goes
        // to addRecipe.
        if(recipe.getId()>0) {
          return recipeItemService.updateRecipe(recipe);
        }
        return recipeItemService.addRecipe(recipe);
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        activity.onRecipeChanged(response);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }
}
