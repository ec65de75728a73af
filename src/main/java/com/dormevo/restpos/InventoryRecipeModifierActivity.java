/*
 * Hosts the modifier recipe screen: the presenter made in createPresenter holds this activity, and
 * each public callback forwards its data map, unchanged, to one loader or save handler of the
 * layout's fragment. The callbacks assume onCreate has already found that fragment.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import com.dormevo.restpos.fragment.InventoryModifierRecipeFragment;
import com.dormevo.restpos.presenter.InventoryRecipeModifierPresenter;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

/**
 * Activity to set up inventory item for modifier.
 * 
 */
public class InventoryRecipeModifierActivity
		extends POSBaseActivity<InventoryRecipeModifierActivity, InventoryRecipeModifierPresenter> {

	private InventoryModifierRecipeFragment fragment;

	@Override
	protected InventoryRecipeModifierPresenter createPresenter() {
		return new InventoryRecipeModifierPresenter(this);
	}

	public void loadItems(Map<String, Object> dataMap) {
		fragment.onCategoriesLoaded(dataMap);
	}

	public void saveItems(Map<String, Object> dataMap) {
		fragment.onModifiersLoaded(dataMap);
	}

	public void deleteItems(Map<String, Object> dataMap) {
		fragment.onItemsLoaded(dataMap);
	}

	public void refreshItems(Map<String, Object> dataMap) {
		fragment.onRecipeSaved(dataMap);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventory_modifier_recipe);
		// The layout must declare a fragment with this id and type, or the cast or the later calls
		// fail.
		fragment=(InventoryModifierRecipeFragment)
				getSupportFragmentManager().findFragmentById(R.id.fragment_inventory_modifier_recipe);
	}

}
