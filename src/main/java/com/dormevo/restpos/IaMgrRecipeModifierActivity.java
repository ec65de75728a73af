/*
 * Hosts the modifier recipe fragment and forwards presenter results to it: modifier groups,
 * modifiers, inventory items, and refreshed modifiers after a recipe change. onCreate must have
 * placed the fragment before any callback arrives.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.RecipeModifierPresenter;

import com.dormevo.restpos.fragment.InventoryRecipeModifierFragment;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

/**
 * Hosts the modifier recipe fragment and hands each presenter result to the fragment method that
 * takes that data.
 */
public class IaMgrRecipeModifierActivity
        extends BaseActivity<IaMgrRecipeModifierActivity, RecipeModifierPresenter> {

    private InventoryRecipeModifierFragment modifierFragment;

    @Override
    protected RecipeModifierPresenter createPresenter() {
        return new RecipeModifierPresenter(this);
    }

    public void onModifiersLoaded(Map<String, Object> map) {
        modifierFragment.loadModifiers(map);
    }

    /**
     * A general data load delivers the modifier groups.
     */
    public void onDataLoaded(Map<String, Object> map) {
        modifierFragment.loadModifierGroups(map);
    }

    public void onInventoryItemsLoaded(Map<String, Object> map) {
        modifierFragment.loadInventoryItems(map);
    }

    /**
     * After a recipe change the modifiers are refreshed, not reloaded through loadModifiers.
     */
    public void onRecipeChanged(Map<String, Object> map) {
        modifierFragment.refreshModifiers(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryModifierRecipeTitle);
        setContentView(R.layout.activity_inventory_advance_fragment);

        modifierFragment = new InventoryRecipeModifierFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                modifierFragment).commit();
    }
}
