/*
 * Puts the fragment that moves items between stock locations into the frame and passes each
 * presenter reply to it. The locations come from the launching intent. Loads and saves both call
 * applyResult, so the fragment rebinds the categories and their items the same way each time.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.WarehouseModifyTask;
import app.setting.InventoryWarehouseModifyFragment;

import com.dormevo.retail.pos.server.R;

import java.util.Map;

/**
 * Hosts the screen that moves items between stock locations. The launching intent's extras,
 * carrying the locations, are passed to it as arguments; loads and saves both answer with the
 * categories and their items.
 */
public class IsMgrWarehouseModifyActivity extends BaseActivity<IsMgrWarehouseModifyActivity, WarehouseModifyTask> {

    /**
     * Created in onCreate; applyResult needs it, so replies must come after onCreate.
     */
    private InventoryWarehouseModifyFragment modifyFragment;

    @Override
    protected WarehouseModifyTask createPresenter() {
        return new WarehouseModifyTask(this);
    }

    public void applyResult(Map<String, Object> map) {
        modifyFragment.bindData(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryLocModifyTitle);
        setContentView(R.layout.activity_inventory_advance_fragment);

        modifyFragment = new InventoryWarehouseModifyFragment();
        // These extras carry the locations, and the fragment reads them from its arguments.
        modifyFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                modifyFragment).commit();
    }
}
