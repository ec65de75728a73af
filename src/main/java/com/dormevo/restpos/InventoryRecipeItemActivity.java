/*
 * Hosts the menu-item recipe screen: the presenter made in createPresenter holds this activity,
 * and each of the four public callbacks hands its data map unchanged to the fragment that the
 * layout declares. None of the callbacks checks for null, so they may run only after onCreate has
 * found the fragment.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import com.dormevo.restpos.fragment.InventoryRecipeItemFragment;
import com.dormevo.restpos.presenter.InventoryRecipeItemPresenter;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

/**
 * Activity to set up inventory items for menu item.
 * 
 */
public class InventoryRecipeItemActivity
		extends POSBaseActivity<InventoryRecipeItemActivity, InventoryRecipeItemPresenter> {

	private InventoryRecipeItemFragment fragment;

	@Override
	protected InventoryRecipeItemPresenter createPresenter() {
		return new InventoryRecipeItemPresenter(this);
	}


	public void loadItems(Map<String, Object> dataMap) {
		fragment.loadCategories(dataMap);
	}

	public void saveItems(Map<String, Object> dataMap) {
		fragment.loadInventoryItems(dataMap);
	}

	public void deleteItems(Map<String, Object> dataMap) {
		fragment.loadDishes(dataMap);
	}

	public void refreshItems(Map<String, Object> dataMap) {
		fragment.onRecipeSaved(dataMap);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventory_dish_recipe);
		// Found by id rather than created, so the layout must declare this fragment.
		fragment = (InventoryRecipeItemFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_inventory_dish_recipe);
	}

}
