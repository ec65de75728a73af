/*
 * Runs the cost-adjustment screen. onCreate starts the presenter's load while no fragment exists
 * yet. showCategoryFragment then stores the categories and installs the fragment, which can read
 * categories and fields back through the getters. setCategories and save go through that fragment,
 * so they need showCategoryFragment to have run first, while the home button tolerates its
 * absence.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Field;
import com.dormevo.restpos.fragment.InventorySimpleAdjustCostFragment;
import com.dormevo.restpos.presenter.InventorySimpleAdjustCostPresenter;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import base.app.common.dialog.ConfirmExitDialog;
import base.app.common.dialog.BaseDialog.OnConfirmListener;

/**
 * 调整成本
 */
public class InventorySimpleAdjustCostActivity extends POSBaseActivity<InventorySimpleAdjustCostActivity,InventorySimpleAdjustCostPresenter> {

    private List<Category> categories;
    private List<Field> fields;

    /**
     * Null until showCategoryFragment, which replaces it with a new one on each call.
     */
    private InventorySimpleAdjustCostFragment fragment;

    @Override
    protected InventorySimpleAdjustCostPresenter createPresenter() {
        return new InventorySimpleAdjustCostPresenter(this);
    }

    public void setCategories(List<Category> categories){
        this.categories = categories;
        fragment.refresh();
    }

    /**
     * Only stores the fields; nothing is redrawn until the fragment next reads them.
     */
    public void setFields(List<Field> fields){
        this.fields = fields;
    }



    /**
     * Stores the list before creating the fragment so it is readable through getCategories; an
     * empty list still installs the fragment and only adds a long toast.
     */
    public void showCategoryFragment(List<Category> categories) {
        this.categories = categories;
        fragment = new InventorySimpleAdjustCostFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, fragment)
                .commit();
        if(categories.size()==0){
            Toast.makeText(this,R.string.msgEmptyCategory,Toast.LENGTH_LONG).show();
        }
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
        setContentView(R.layout.activity_inventory_simple_adjust_cost);
        setTitle(R.string.inventoryAdjustCostTitle);
        basePresenter.load();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaves at once when there is no fragment yet or it reports nothing to lose; otherwise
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
            // Returns false after handling home, so the event is not reported as consumed.
            return false;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
