/*
 * Shows the inventory transaction log. Unlike the other screens, onCreate installs the fragment
 * itself, so setItems, setRecords and setVendors can reach it once onCreate has run. The vendors
 * are kept here and read back through getVendors after setVendors asks the fragment to reload.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import com.dormevo.pos.bean.InventorySIOP;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.restpos.fragment.InventorySimpleRecordFragment;
import com.dormevo.restpos.presenter.InventorySimpleRecordPresenter;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * 交易日志
 */
public class InventorySimpleRecordActivity extends POSBaseActivity<InventorySimpleRecordActivity,InventorySimpleRecordPresenter> {

    private List<InventoryVendor> vendors;

    private InventorySimpleRecordFragment fragment;

    @Override
    protected InventorySimpleRecordPresenter createPresenter() {
        return new InventorySimpleRecordPresenter(this);
    }

    public void setItems(List<InventorySIOperationItem> items){
        fragment.setItems(items);
    }

    public void setRecords(List<InventorySIOP> records){
        fragment.setRecords(records);
    }

    public void setVendors(List<InventoryVendor> vendors){
        // Stored before the reload so the fragment sees the new list.
        this.vendors = vendors;
        fragment.reload();
    }

    public List<InventoryVendor> getVendors() {
        return vendors;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_simple_recode);
        fragment = new InventorySimpleRecordFragment();
        // The commit is carried out later on the main thread, not within onCreate.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout,fragment)
                .commit();
    }
}
