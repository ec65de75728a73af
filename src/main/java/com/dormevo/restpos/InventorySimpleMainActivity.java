/*
 * Acts as the home of the simple inventory module. On every onResume the presenter reloads, and
 * setData puts a fresh menu fragment in the left pane and keeps the locations, vendors and
 * category fields it received. onMenuSelected turns a menu code into the start of one sub-screen.
 * Most of those are first gated on the kept lists, so they show a toast instead of opening while
 * that data is missing or empty. Back closes this activity directly.
 */
package com.dormevo.restpos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.dormevo.pos.bean.InventoryDTO;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.pos.bean.Field;
import com.dormevo.restpos.fragment.InventorySimpleMainFragment;
import com.dormevo.restpos.fragment.InventorySimpleMainLeftFragment;
import com.dormevo.restpos.presenter.InventorySimpleMainPresenter;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/***
 * 简易库存版
 */
public class InventorySimpleMainActivity extends POSBaseActivity<InventorySimpleMainActivity, InventorySimpleMainPresenter> {

    /**
     * Set in onCreate; showLeftFragment uses it for the left pane.
     */
    private FragmentManager fragmentManager;
    private InventorySimpleMainPresenter presenter;

    /**
     * These three stay null until the first setData, so gated menu choices made before that are
     * refused with a toast.
     */
    private List<Field> locations;
    private List<InventoryVendor> vendors;
    private List<Field> categories;

    /**
     * The last menu code received; kept even when it matches no case.
     */
    private int type;

    /**
     * A null fragment is ignored. Each call replaces the left pane and adds a back-stack entry
     * named after the class; state loss is allowed, so the commit also works after the state is
     * saved.
     */
    private void showLeftFragment(InventorySimpleMainLeftFragment fragment) {

        if (fragment != null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.inventoryLeft, fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected InventorySimpleMainPresenter createPresenter() {
        return new InventorySimpleMainPresenter(this);
    }

    /**
     * Each call shows a new menu fragment and replaces all three lists with the ones in dto.
     */
    public void setData(InventoryDTO dto) {

        showLeftFragment(new InventorySimpleMainFragment());

        locations = dto.getLocations();
        vendors = dto.getVendors();
        categories = dto.getCategorys();



    }


    /**
     * Codes 1 to 9 open, in order: locations, vendors, purchase, return, quantity adjustment,
     * count, analysis, cost adjustment and the record log; any other value does nothing. For
     * example, 5 leads to openAdjustQty.
     */
    public void onMenuSelected(int type) {
        this.type = type;
        switch (this.type) {
            case 1:
                openLocation();
                break;
            case 2:
                openVendor();
                break;
            case 3:
                openPurchase();
                break;
            case 4:
                openReturn();
                break;
            case 5:
                openAdjustQty();
                break;
            case 6:
                openCheck();
                break;
            case 7:
                openAnalysis();
                break;
            case 8:
                openAdjustCost();
                break;
            case 9:
                openRecord();
                break;
            default:
                break;
        }
    }

    /**
     * Checks locations before categories, so with no locations only the location toast shows; e.g.
     * empty locations and empty categories give checkLocationsIsNull. Both lists must be non-null
     * and non-empty for the activity to start.
     */
    private void openAdjustQty() {
        if (this.locations != null && this.locations.size() != 0) {
            if (this.categories != null && this.categories.size() != 0) {
                Intent intent = new Intent();
                intent.setClass(this, InventorySimpleAdjustQtyActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.checkCategoriesIsNull, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.checkLocationsIsNull, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same gate as quantity adjustment: locations, then categories.
     */
    private void openAdjustCost() {
        if (this.locations != null && this.locations.size() != 0) {
            if (this.categories != null && this.categories.size() != 0) {
                Intent intent = new Intent();
                intent.setClass(this, InventorySimpleAdjustCostActivity.class);
                startActivity(intent);

            } else {
                Toast.makeText(this, R.string.checkCategoriesIsNull, Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, R.string.checkLocationsIsNull, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * No data gate: locations can be set up even when none exist yet.
     */
    private void openLocation() {
        Intent intent = new Intent();
        intent.setClass(this, InventorySimpleLocationActivity.class);
        startActivity(intent);
    }


    private void openVendor() {
        Intent intent = new Intent();
        intent.setClass(this, InventorySimpleVendorActivity.class);
        startActivity(intent);
    }


    /**
     * Purchasing is gated on vendors, then categories; locations are not checked.
     */
    public void openPurchase() {
        if (this.vendors != null && this.vendors.size() != 0) {
            if (this.categories != null && this.categories.size() != 0) {
                Intent intent = new Intent();
                intent.setClass(this, InventorySimplePurchaseActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.checkCategoriesIsNull, Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, R.string.checkVendorsIsNull, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same vendor-then-category gate as purchasing.
     */
    private void openReturn() {
        if (this.vendors != null && this.vendors.size() != 0) {
            if (this.categories != null && this.categories.size() != 0) {
                Intent intent = new Intent();
                intent.setClass(this, InventorySimpleReturnActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.checkCategoriesIsNull, Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, R.string.checkVendorsIsNull, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Counting uses the location-then-category gate.
     */
    private void openCheck() {
        if (this.locations != null && this.locations.size() != 0) {
            if (this.categories != null && this.categories.size() != 0) {
                Intent intent = new Intent();
                intent.setClass(this, InventorySimpleCheckActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.checkCategoriesIsNull, Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, R.string.checkLocationsIsNull, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The record log opens without any check.
     */
    private void openRecord() {
        Intent intent = new Intent();
        intent.setClass(this, InventorySimpleRecordActivity.class);
        startActivity(intent);
    }


    /**
     * Analysis also needs both locations and categories.
     */
    private void openAnalysis() {
        if (this.locations != null && this.locations.size() != 0) {
            if (this.categories != null && this.categories.size() != 0) {
                Intent intent = new Intent();
                intent.setClass(this, InventorySimpleAnalysisActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.checkCategoriesIsNull, Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, R.string.checkLocationsIsNull, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Finishes at once instead of popping the left-pane back stack that showLeftFragment builds.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);
        fragmentManager = getSupportFragmentManager();
        // Only cached here; loading waits for onResume.
        presenter = getPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so the gates see fresh data after returning from a sub-screen.
        presenter.load();
    }



}
