/*
 * Runs the purchase screen. onCreate starts the presenter's load. showPurchaseFragment stores the
 * vendors and installs a new fragment, which can read them through getVendors. setItems, refresh
 * and save forward to that fragment and so need showPurchaseFragment to have run, while the home
 * button treats a missing fragment as nothing to lose.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.view.MenuItem;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.restpos.fragment.InventorySimplePurchaseFragment;
import com.dormevo.restpos.presenter.InventorySimplePurchasePresenter;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import base.app.common.dialog.ConfirmExitDialog;
import base.app.common.dialog.BaseDialog.OnConfirmListener;

/**
 * 采购
 */
public class InventorySimplePurchaseActivity extends POSBaseActivity<InventorySimpleVendorActivity,InventorySimplePurchasePresenter> {

    /**
     * Null until showPurchaseFragment; each call replaces it.
     */
    private InventorySimplePurchaseFragment fragment;

    private List<InventoryVendor> vendors;

    @Override
    protected InventorySimplePurchasePresenter createPresenter() {
        return new InventorySimplePurchasePresenter(this);
    }


    /**
     * Passes the item lines to the fragment; nothing is kept here.
     */
    public void setItems(List<InventorySIOperationItem> items){
        fragment.setItems(items);
    }

    public void refresh(List<Category> categories){
        fragment.reload();
    }



    public void showPurchaseFragment(List<InventoryVendor> vendors) {
        this.vendors = vendors;
        // Vendors are stored before the fragment is created, so getVendors already answers when
        // the fragment starts.
        fragment = new InventorySimplePurchaseFragment();
        // Tagged with its simple class name. Committing with state loss allowed lets this run even
        // after the activity's state was saved, at the cost of the change not being restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout,fragment,fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public List<InventoryVendor> getVendors() {
        return vendors;
    }

    public void save() {
        fragment.save();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_simple_purchase);
        setTitle(R.string.inventoryPurchaseTitle);
        basePresenter.load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaves when there is no fragment yet or it reports nothing to lose; otherwise asks for
            // confirmation.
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
            // False is returned even though home was handled here.
            return false;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
