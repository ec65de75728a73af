/*
 * Runs the return screen. onCreate starts the presenter's load. showReturnFragment stores the
 * vendors and installs a new fragment, which can read them through getVendors. setItems, save and
 * refresh go through that fragment and need showReturnFragment to have run first; the home button,
 * by contrast, leaves at once while no fragment exists.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.view.MenuItem;

import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.restpos.fragment.InventorySimpleReturnFragment;
import com.dormevo.restpos.presenter.InventorySimpleReturnPresenter;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import base.app.common.dialog.ConfirmExitDialog;
import base.app.common.dialog.BaseDialog.OnConfirmListener;

/**
 * 退货
 */
public class InventorySimpleReturnActivity extends POSBaseActivity<InventorySimpleReturnActivity,InventorySimpleReturnPresenter> {

    /**
     * Null until showReturnFragment, which replaces it with a new one on each call.
     */
    private InventorySimpleReturnFragment fragment;
    private List<InventoryVendor> vendors;
    @Override
    protected InventorySimpleReturnPresenter createPresenter() {
        return new InventorySimpleReturnPresenter(this);
    }

    public void setItems(List<InventorySIOperationItem> items){
        fragment.setItems(items);
    }

    public void showReturnFragment(List<InventoryVendor> vendors) {
        // Stored first so the new fragment can read the vendors via getVendors.
        this.vendors = vendors;
        fragment = new InventorySimpleReturnFragment();
        // Tagged by simple class name and committed allowing state loss, so it also runs after the
        // state was saved, though then it is not restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, fragment,fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public List<InventoryVendor> getVendors() {
        return vendors;
    }

    public void save() {
        fragment.save();
    }

    /**
     * Refreshing is left wholly to the fragment; no data is passed.
     */
    public void refresh() {
        fragment.refresh();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_simple_return);
        setTitle(R.string.inventoryReturnTitle);
        basePresenter.load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaves directly when there is no fragment yet or it reports nothing to lose; otherwise
            // the user must confirm.
            if (fragment == null || fragment.canExit()) {
                finish();
            } else {
                ConfirmExitDialog dialog = new ConfirmExitDialog(this);
                dialog.setTitle(R.string.exitWithData);
                dialog.setOnConfirmListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm(Object object) {
                        finish();
                    }
                });
                dialog.show();

            }
            // Reports the home event as unconsumed even though it was handled.
            return false;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


}
