/*
 * Hosts the inventory adjustment list, giving the fragment the launching intent's extras, such as
 * the "bundleInventoryWarehouse" list from the inventory hub, as its arguments. Presenter results
 * come back here: loaded data goes to the fragment, a delete shows a success toast and reloads,
 * and an adjust dialog opens with the warehouses from the result map.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.widget.Toast;

import app.dialog.InventoryAdjustDialog2;
import app.presenter.InventoryAdjustPresenter;

import com.dormevo.pos.bean.InventoryAdjust;
import com.dormevo.restpos.fragment.InventoryAdjustListFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

public class IaOpAdjustActivity extends BaseActivity<IaOpAdjustActivity, InventoryAdjustPresenter> {

    private InventoryAdjustListFragment adjustFragment;

    @Override
    protected InventoryAdjustPresenter createPresenter() {
        return new InventoryAdjustPresenter(this);
    }

    /**
     * Confirms the delete first and then reloads the list from the fragment.
     */
    public void onAdjustsDeleted() {
        Toast.makeText(this, R.string.msgSuccess, Toast.LENGTH_LONG).show();
        adjustFragment.reload();
    }

    public void showAdjustDialog(InventoryAdjust adjust, Map<String, Object> map) {
        // Warehouses are read from the "serviceData" entry as a raw List; if the key is missing,
        // the dialog gets null.
        List warehouses = (List) map.get("serviceData");
        InventoryAdjustDialog2 dialog = new InventoryAdjustDialog2(this, adjust, warehouses);
        dialog.show();
    }

    public void onDataLoaded(Map<String, Object> map) {
        adjustFragment.onDataLoaded(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryAdjustQtyTitle);
        setContentView(R.layout.activity_inventory_advance_fragment);

        Bundle arguments = getIntent().getExtras();

        adjustFragment = new InventoryAdjustListFragment();
        adjustFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                adjustFragment).commit();
    }
}
