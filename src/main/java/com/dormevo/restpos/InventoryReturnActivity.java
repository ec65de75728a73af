/*
 * Hosts the screen for creating a return: the presenter made in createPresenter holds this
 * activity, and the public methods pass vendor, return-list and return-detail maps to the layout's
 * fragment. They rely on onCreate having found the fragment first.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import com.dormevo.restpos.fragment.InventoryReturnFragment;
import com.dormevo.restpos.presenter.InventoryReturnPresenter;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

/**
 * Activity to create a return.
 * 
 */
public class InventoryReturnActivity extends POSBaseActivity<InventoryReturnActivity, InventoryReturnPresenter> {

    private InventoryReturnFragment fragment;

    @Override
    protected InventoryReturnPresenter createPresenter() {
        return new InventoryReturnPresenter(this);
    }

    public void loadItems(Map<String, Object> dataMap) {
        fragment.onVendorsLoaded(dataMap);
    }

    public void saveItems(Map<String, Object> dataMap) {
        fragment.onReturnsLoaded(dataMap);
    }

    public void deleteItems(Map<String, Object> dataMap) {
        fragment.showReturnDetail(dataMap);
    }


    /**
     * Carries no data: the fragment fetches its return list again itself.
     */
    public void submit() {
        fragment.reloadReturns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_return);
        // Taken from the layout by id, so no transaction is needed here.
        fragment=(InventoryReturnFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_inventory_return);
    }
}
