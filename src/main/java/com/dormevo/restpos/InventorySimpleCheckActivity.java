/*
 * Runs the stock count screen. onCreate starts the presenter's load. showCheckFragment stores the
 * categories and installs a new fragment, which can read categories and fields through the
 * getters. setItems, setCategories and save forward to that fragment, so they need
 * showCheckFragment first; the home button instead handles a missing fragment by leaving at once.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.view.MenuItem;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.Field;
import com.dormevo.restpos.fragment.InventorySimpleCheckFragment;
import com.dormevo.restpos.presenter.InventorySimpleCheckPresenter;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import base.app.common.dialog.ConfirmExitDialog;
import base.app.common.dialog.BaseDialog.OnConfirmListener;

/**
 * 库存盘点
 */
public class InventorySimpleCheckActivity extends POSBaseActivity<InventorySimpleCheckActivity,InventorySimpleCheckPresenter> {

    private List<Category> categories;
    private List<Field> fields;

    /**
     * Null until showCheckFragment, which makes a fresh one on each call.
     */
    private InventorySimpleCheckFragment fragment;

    @Override
    protected InventorySimpleCheckPresenter createPresenter() {
        return new InventorySimpleCheckPresenter(this);
    }


    /**
     * Hands the count lines straight to the fragment; nothing is kept here.
     */
    public void setItems(List<InventorySIOperationItem> items){
        fragment.setItems(items);
    }
    /**
     * Swaps the list before asking the fragment to redraw.
     */
    public void setCategories(List<Category> categories){
        this.categories = categories;
        fragment.refresh();
    }

    public void setFields(List<Field> fields){
        this.fields = fields;
    }



    /**
     * Unlike the cost and analysis screens, an empty list gets no toast here; the fragment is
     * installed either way.
     */
    public void showCheckFragment(List<Category> categories) {
        this.categories = categories;
        fragment = new InventorySimpleCheckFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, fragment)
                .commit();

    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void save() {
        fragment.save();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_simple_check);
        setTitle(R.string.inventoryCountTitle);
        // Loading begins before the fragment exists, which is why fragment may still be null in
        // the home handler.
        basePresenter.load();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaves when there is no fragment yet or it reports nothing to lose; otherwise asks for
            // confirmation first.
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
            // Returning false leaves the home event reported as unconsumed even though it was
            // handled.
            return false;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
