/*
 * Loads locations, vendors and categories every time the screen resumes and keeps the latest
 * copies in three fields. Each load installs a new menu fragment. A menu choice goes to
 * navigateTo, which checks the lists that the target screen needs, shows a toast for the first
 * empty one and otherwise starts that screen. Vendors, or locations with categories, go along as
 * intent extras. Because onResume reloads, data edited on a sub-screen is checked again after
 * returning.
 */
package com.dormevo.restpos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import app.presenter.InventoryPresenter2;
import app.setting.InventoryMainFragment2;

import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventoryDTO;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple inventory hub. It loads locations, vendors and categories through the presenter, then
 * opens the screen for each menu entry.
 */
public class IsMainActivity extends BaseActivity<IsMainActivity, InventoryPresenter2> {

    /**
     * Null until the first load; the checks below treat null the same as empty.
     */
    private List<Field> locations;
    private List<InventoryVendor> vendors;
    private List<Field> categories;

    @Override
    protected InventoryPresenter2 createPresenter() {
        return new InventoryPresenter2(this);
    }

    /**
     * Called after each load; a fresh menu replaces the previous one.
     */
    public void showInventoryData(InventoryDTO dto) {
        // All three lists are replaced together, so the checks always see one consistent load.
        locations = dto.getLocations();
        vendors = dto.getVendors();
        categories = dto.getCategorys();
        // commitAllowingStateLoss does not throw if the load finishes after the activity state has
        // been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.inventoryLeft, new InventoryMainFragment2())
                .commitAllowingStateLoss();
    }

    /**
     * Menu codes: 1 locations, 2 vendors, 3 purchase, 4 return, 5 adjust quantity, 6 count,
     * 7 analysis, 8 adjust cost, 9 records, 10 moving items between locations.
     */
    public void navigateTo(int type) {
        // Codes 1 and 2 open the editors without extras or checks, which lets the user create the
        // vendors and locations that the other screens require.
        switch (type) {
            case 1:
                open(IsMgrLocationActivity.class, null);
                break;
            case 2:
                open(IsMgrVendorActivity.class, null);
                break;
            case 3:
                // For example, with two vendors and no categories, only the categories toast shows
                // and nothing opens.
                if (hasVendorsAndCategories()) {
                    open(IsOpPurchaseActivity.class, vendorExtras());
                }
                break;
            case 4:
                if (hasVendorsAndCategories()) {
                    open(IsOpReturnActivity.class, vendorExtras());
                }
                break;
            case 5:
                if (hasLocationsAndCategories()) {
                    open(InventorySimpleAdjustQtyActivity.class, warehouseExtras());
                }
                break;
            case 6:
                if (hasLocationsAndCategories()) {
                    open(IsMntCountActivity.class, warehouseExtras());
                }
                break;
            case 7:
                if (hasLocationsAndCategories()) {
                    open(IsOtherAnalysisActivity.class, warehouseExtras());
                }
                break;
            case 8:
                if (hasLocationsAndCategories()) {
                    open(IsMntAdjustCostActivity.class, warehouseExtras());
                }
                break;
            case 9:
                // Records open with no checks; with no vendors loaded, the vendor extra simply
                // carries null.
                open(IsOtherRecordActivity.class, vendorExtras());
                break;
            case 10:
                if (hasLocationsAndCategories()) {
                    open(IsMgrWarehouseModifyActivity.class, warehouseExtras());
                }
                break;
            default:
                break;
        }
    }

    private void open(Class<?> screen, Bundle extras) {
        Intent intent = new Intent(this, screen);
        // A null bundle means the target gets no extras at all.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    private Bundle vendorExtras() {
        Bundle extras = new Bundle();
        // The cast requires the loaded list to be an ArrayList of Parcelable items.
        extras.putParcelableArrayList("bundleInventoryVendor",
                (ArrayList<? extends Parcelable>) vendors);
        return extras;
    }

    private Bundle warehouseExtras() {
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("bundleInventoryWarehouse",
                (ArrayList<? extends Parcelable>) locations);
        extras.putParcelableArrayList("bundleInventoryCategory",
                (ArrayList<? extends Parcelable>) categories);
        return extras;
    }

    /**
     * Purchase and return need a vendor and a category; the vendor check comes first.
     */
    private boolean hasVendorsAndCategories() {
        // Only one toast appears per attempt, because the category check runs only after vendors
        // pass.
        if (vendors == null || vendors.size() == 0) {
            Toast.makeText(this, R.string.msgCheckVendorsIsNull, Toast.LENGTH_LONG).show();
            return false;
        }
        return hasCategories();
    }

    /**
     * The stock screens need a location and a category; the location check comes first.
     */
    private boolean hasLocationsAndCategories() {
        // With no locations the categories are not checked, so only the locations toast appears.
        if (locations == null || locations.size() == 0) {
            Toast.makeText(this, R.string.msgCheckLocationsIsNull, Toast.LENGTH_LONG).show();
            return false;
        }
        return hasCategories();
    }

    private boolean hasCategories() {
        if (categories == null || categories.size() == 0) {
            Toast.makeText(this, R.string.msgCheckCategoriesIsNull, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryManageTitle);
        setContentView(R.layout.activity_inventory);
    }

    /**
     * Reloads on every return from a sub-screen, so lists edited there are checked again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first start, right after onCreate, so the initial load happens here.
        presenter.loadInventory();
    }
}
