/*
 * Hosts InventoryRecipeFragment for item recipes and routes each presenter result to the fragment
 * handler that takes it: category data, inventory items, and items. A recipe change reuses the
 * items handler, so the list is refreshed the same way as on load.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.RecipeItemTask;

import com.dormevo.restpos.fragment.InventoryRecipeFragment;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

public class IaMgrRecipeItemActivity
        extends BaseActivity<IaMgrRecipeItemActivity, RecipeItemTask> {

    private InventoryRecipeFragment recipeItemFragment;

    @Override
    protected RecipeItemTask createPresenter() {
        return new RecipeItemTask(this);
    }

    /**
     * A general data load delivers category data.
     */
    public void onDataLoaded(Map<String, Object> data) {
        recipeItemFragment.onCategoryDataLoaded(data);
    }

    /**
     * Inventory items and sellable items arrive separately, each through its own fragment method.
     */
    public void onInventoryItemsLoaded(Map<String, Object> map) {
        recipeItemFragment.onInventoryItemsLoaded(map);
    }

    public void onItemsLoaded(Map<String, Object> map) {
        recipeItemFragment.onItemsLoaded(map);
    }

    /**
     * After a recipe is added, changed or deleted, the items come back to the same fragment handler
     * as a load.
     */
    public void onRecipeChanged(Map<String, Object> map) {
        recipeItemFragment.onItemsLoaded(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryItemRecipeRetail);
        setContentView(R.layout.activity_inventory_advance_fragment);

        recipeItemFragment = new InventoryRecipeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                recipeItemFragment).commit();
    }

}
