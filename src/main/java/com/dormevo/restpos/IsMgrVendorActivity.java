/*
 * Loads the vendors first and only then builds the list fragment with them as arguments. Later
 * saves and deletes pass their reply maps to that fragment. The order is fixed: showVendorFragment
 * must run before onVendorsChanged, since only it sets vendorFragment.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.os.Parcelable;

import app.presenter.VendorTask;

import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.restpos.fragment.VendorListFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hosts the vendor list of the simple inventory. The list fragment is made once the vendors have
 * loaded; saves and deletes refresh it with the list that comes back.
 */
public class IsMgrVendorActivity extends BaseActivity<IsMgrVendorActivity, VendorTask> {

    /**
     * Null until the first load returns; every later update goes through it.
     */
    private VendorListFragment vendorFragment;

    @Override
    protected VendorTask createPresenter() {
        return new VendorTask(this);
    }

    public void showVendorFragment(List<InventoryVendor> vendors) {
        Bundle arguments = new Bundle();
        // The cast requires the presenter to deliver an ArrayList of Parcelable vendors.
        arguments.putParcelableArrayList("bundleInventoryVendor",
                (ArrayList<? extends Parcelable>) vendors);
        vendorFragment = new VendorListFragment();
        vendorFragment.setArguments(arguments);
        // A new fragment replaces any earlier one. commitAllowingStateLoss does not throw if the
        // reply arrives after the state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                vendorFragment).commitAllowingStateLoss();
    }

    public void onVendorsChanged(Map<String, Object> map) {
        vendorFragment.reloadData(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryVendorTitle);
        setContentView(R.layout.activity_inventory_advance_fragment);
        // Loading starts here instead of building the fragment, because the fragment needs the
        // loaded vendors as arguments.
        presenter.loadVendors();
    }
}
