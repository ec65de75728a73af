package com.dormevo.restpos;

import android.os.Bundle;
import android.view.MenuItem;

import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.Field;
import com.dormevo.restpos.fragment.InventorySimpleAdjustQtyFragment;
import com.dormevo.restpos.presenter.InventorySimpleAdjustQtyPresenter;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import base.app.common.dialog.ConfirmExitDialog;
import base.app.common.dialog.BaseDialog.OnConfirmListener;

/**
 * 调整库存
 */
public class InventorySimpleAdjustQtyActivity extends POSBaseActivity<InventorySimpleAdjustQtyActivity,InventorySimpleAdjustQtyPresenter> {

    /**
     * Null until showFragment runs, so the home button check below tests for null.
     */
    private InventorySimpleAdjustQtyFragment fragment;

    private List<Field> fields;

    @Override
    protected InventorySimpleAdjustQtyPresenter createPresenter() {
        return new InventorySimpleAdjustQtyPresenter(this);
    }

    /**
     * Requires showFragment to have run first; otherwise fragment is null.
     */
    public void setItems(List<InventorySIOperationItem> items){
        fragment.setItems(items);
    }

    /**
     * Fields are stored before the fragment is attached so it can read them through getFields.
     */
    public void showFragment(List<Field> fields) {
        this.fields = fields;
        fragment = new InventorySimpleAdjustQtyFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, fragment)
                .commit();
    }


    public List<Field> getFields() {
        return fields;
    }

    public void save() {
        fragment.save();
    }

    public void reload() {
        fragment.reload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_simple_adjust_qty);
        setTitle(R.string.inventoryAdjustTitle);
        // The presenter answers this load by calling showFragment.
        basePresenter.load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Guards against a home press before the presenter has created the fragment.
            if (fragment!=null&&fragment.canExit()) {
                ConfirmExitDialog dialog = new ConfirmExitDialog(this);
                dialog.setTitle(R.string.exitWithData);
                dialog.setOnConfirmListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm(Object object) {
                        finish();
                    }
                });
                dialog.show();

            } else {
                finish();
            }
            // Returning false, so the superclass never handles the home press.
            return false;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
