/*
 * Hosts the vendor fragment and passes every vendor result, from a first display or after a
 * change, to its onVendorsLoaded.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.VendorPresenter;

import com.dormevo.restpos.fragment.InventoryVendorFragment;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

public class IaMgrVendorActivity extends BaseActivity<IaMgrVendorActivity, VendorPresenter> {

    private InventoryVendorFragment vendorFragment;

    @Override
    protected VendorPresenter createPresenter() {
        return new VendorPresenter(this);
    }

    /**
     * A change and a first display end in the same handler, so both redraw the whole vendor list.
     */
    public void onVendorChanged(Map<String, Object> map) {
        vendorFragment.onVendorsLoaded(map);
    }

    public void showVendors(Map<String, Object> map) {
        vendorFragment.onVendorsLoaded(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryVendorTitle);
        setContentView(R.layout.activity_inventory_advance_fragment);

        vendorFragment = new InventoryVendorFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                vendorFragment).commit();
    }
}
