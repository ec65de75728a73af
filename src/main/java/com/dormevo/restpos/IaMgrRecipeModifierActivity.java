package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.RecipeModifierPresenter;

import com.dormevo.restpos.fragment.RecipeModifierFragment;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

/**
 * Hosts the modifier recipe fragment. Each presenter callback goes to the fragment method of the
 * same name.
 */
public class IaMgrRecipeModifierActivity
        extends BaseActivity<IaMgrRecipeModifierActivity, RecipeModifierPresenter> {

    private RecipeModifierFragment modifierFragment;

    @Override
    protected RecipeModifierPresenter createPresenter() {
        return new RecipeModifierPresenter(this);
    }

    public void onDataSaved(Map<String, Object> map) {
        modifierFragment.onDataSaved(map);
    }

    public void onDataLoaded(Map<String, Object> map) {
        modifierFragment.onDataLoaded(map);
    }

    public void onDataUpdated(Map<String, Object> map) {
        modifierFragment.onDataUpdated(map);
    }

    public void onDataRemoved(Map<String, Object> map) {
        modifierFragment.onDataRemoved(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryModifierRecipeTitle);
        setContentView(R.layout.activity_inventory_advance_fragment);

        modifierFragment = new RecipeModifierFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                modifierFragment).commit();
    }
}
