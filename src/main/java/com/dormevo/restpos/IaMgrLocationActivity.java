/*
 * Hosts the location manager fragment and passes loaded location data to it through
 * showServiceData. onCreate sets the layout and title, stores the presenter, and then places the
 * fragment in the frame.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.presenter.LocationPresenter;

import com.dormevo.restpos.fragment.IsMgrLocationFragment;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

public class IaMgrLocationActivity extends BaseActivity<IaMgrLocationActivity, LocationPresenter> {

    private IsMgrLocationFragment locationFragment;

    private FragmentManager fragmentManager;

    @Override
    protected LocationPresenter createPresenter() {
        return new LocationPresenter(this);
    }

    public void onDataLoaded(Map<String, Object> map) {
        locationFragment.showServiceData(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_advance_fragment);
        setTitle(R.string.inventoryLocationTitle);

        // Stores the presenter in the inherited presenter field.
        presenter = initPresenter();

        // show the fragment
        fragmentManager = getSupportFragmentManager();

        locationFragment = new IsMgrLocationFragment();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The fragment is tagged with its simple class name, and commitAllowingStateLoss lets the
        // commit go ahead even after the state has been saved.
        ft.replace(R.id.frameLayout, locationFragment,
                locationFragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }
}
