/*
 * Puts the location list fragment into the frame and hands it each reply map from the presenter;
 * unlike the other hosts, it gives the fragment no arguments.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.LocationPresenter2;

import com.dormevo.restpos.fragment.InventoryLocationFragment;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

/**
 * Hosts the location list of the simple inventory. Loads, saves and deletes all answer with the
 * current list.
 */
public class IsMgrLocationActivity extends BaseActivity<IsMgrLocationActivity, LocationPresenter2> {

    /**
     * Set in onCreate; showLocations needs it to exist.
     */
    private InventoryLocationFragment locationFragment;

    @Override
    protected LocationPresenter2 createPresenter() {
        return new LocationPresenter2(this);
    }

    public void showLocations(Map<String, Object> map) {
        // Loads, saves and deletes all arrive through this one method, so the fragment always
        // redraws from the full list.
        locationFragment.showLocations(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryLocationTitle);
        setContentView(R.layout.activity_inventory_advance_fragment);

        locationFragment = new InventoryLocationFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                locationFragment).commit();
    }
}
