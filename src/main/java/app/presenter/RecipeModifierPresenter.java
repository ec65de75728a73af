/*
 * Manages recipes attached to modifiers. It loads modifier recipes, modifier groups and an
 * inventory item summary, and it adds, updates or deletes a single modifier recipe. Each method
 * wraps one facade call in a ProgressSyncTask and forwards the whole result map to an activity
 * callback. Delete, add and update all report through onRecipeChanged, so the activity handles
 * every change the same way.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.restpos.IaMgrRecipeModifierActivity;

import java.util.Map;

import app.facade.InventoryItemFacade;
import app.facade.InventoryRecipeMapFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class RecipeModifierPresenter extends BasePresenter<IaMgrRecipeModifierActivity> {
    /**
     * The recipe-map facade is created once in the constructor and serves every method except
     * loadInventoryItems.
     */
    private final InventoryRecipeMapFacade service;
    private final IaMgrRecipeModifierActivity activity;

    public RecipeModifierPresenter(IaMgrRecipeModifierActivity activity) {
        super(activity);
        this.activity = activity;
        this.service = new InventoryRecipeMapFacade(activity);
    }

    public void deleteRecipe(final InventoryDishRecipe recipe){
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.deleteModifierRecipe(recipe);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onRecipeChanged(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
    public void loadInventoryItems(){
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // A new InventoryItemFacade is built on each call, because the presenter keeps no
                // field for it.
                return new InventoryItemFacade(activity).getItemSummary();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onInventoryItemsLoaded(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
    public void loadModifiers() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.fetchModifierRecipes();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onModifiersLoaded(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }
    /**
     * Modifier groups are delivered through the generic onDataLoaded rather than a
     * modifier-specific callback.
     */
    public void loadModifierGroups() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.fetchModifierGroups();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onDataLoaded(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void saveOrUpdateRecipe(final InventoryDishRecipe recipe) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // A positive id marks a stored recipe to update, and zero or a negative id means a
                // new one: id 7 goes to updateModifierRecipe, id 0 to addModifierRecipe.
                if(recipe.getId() > 0){
                    return service.updateModifierRecipe(recipe);
                }else{
                    return service.addModifierRecipe(recipe);
                }

            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onRecipeChanged(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
