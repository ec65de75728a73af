/*
 * Inventory hub that loads inventory data each time the screen resumes and opens the inventory
 * screens. onResume asks the presenter to load; bindData takes the resulting InventoryDTO, caches
 * its categories, locations, vendors and items, and shows InventoryMainFragment. The open methods
 * start other screens; most first pass validateData, which needs all four cached lists non-empty,
 * and pass the locations, categories or vendors along as parcelable list extras. The category,
 * location and vendor managers open without any check, so that missing data can be created there.
 */
package com.dormevo.restpos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.presenter.InventoryPresenter;
import app.setting.InventoryMainFragment;

import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventoryDTO;
import com.dormevo.pos.bean.InventoryItem;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

public class IaMainActivity extends BaseActivity<IaMainActivity, InventoryPresenter> {

    /**
     * Set in onCreate and used in onResume, so onCreate's assignment must come first.
     */
    private InventoryPresenter inventoryPresenter;

    private InventoryMainFragment mainFragment;

    /**
     * These four lists stay null until bindData first runs; validateData and
     * openRecipeInventoryManager read them.
     */
    private List<InventoryItem> items;

    private List<InventoryVendor> vendors;

    private List<Field> locations;

    private List<Field> categories;

    private FragmentManager fragmentManager;

    @Override
    protected InventoryPresenter createPresenter() {
        return new InventoryPresenter(this);
    }

    /**
     * Replaces whatever is in inventoryLeft and records the change on the back stack.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.inventoryLeft, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Closes the screen outright instead of popping fragment back-stack entries.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Runs after every load, and since onResume reloads each time, each call builds a new main
     * fragment and pushes another back-stack entry.
     */
    public void bindData(InventoryDTO dto) {
        categories = dto.getCategorys();
        locations = dto.getLocations();
        vendors = dto.getVendors();
        items = dto.getItems();

        // Inventory main menu
        Intent data = getIntent();
        fragmentManager = getSupportFragmentManager();
        mainFragment = new InventoryMainFragment();
        // The fragment's arguments are the "isRetail" bundle extra of the launching intent, or
        // null when it is absent.
        mainFragment.setArguments(data.getBundleExtra("isRetail"));
        showFragment(mainFragment);
    }

    public void openAdjustActivity() {
        if (validateData()) {
            Bundle extras = new Bundle();
            // The cast assumes the DTO holds an ArrayList of Parcelable beans; any other List type
            // throws ClassCastException here.
            extras.putParcelableArrayList("bundleInventoryWarehouse",
                    (ArrayList<? extends Parcelable>) locations);
            Intent intent = new Intent();
            intent.putExtras(extras);
            intent.setClass(this, IaOpAdjustActivity.class);
            startActivity(intent);
        }
    }

    public void openOtherAnalysisActivity() {
        if (validateData()) {
            Bundle extras = new Bundle();
            extras.putParcelableArrayList("bundleInventoryWarehouse",
                    (ArrayList<? extends Parcelable>) locations);
            extras.putParcelableArrayList("bundleInventoryCategory",
                    (ArrayList<? extends Parcelable>) categories);
            Intent intent = new Intent();
            intent.putExtras(extras);
            intent.setClass(this, IaOtherAnalysisActivity.class);
            startActivity(intent);
        }
    }

    /**
     * No data check, so categories can be created when none exist yet.
     */
    public void openCategoryManager() {
        Intent intent = new Intent();
        intent.setClass(this, IaMgrCategoryActivity.class);
        startActivity(intent);
    }

    public void openCountActivity() {
        if (validateData()) {
            Bundle extras = new Bundle();
            extras.putParcelableArrayList("bundleInventoryWarehouse",
                    (ArrayList<? extends Parcelable>) locations);
            extras.putParcelableArrayList("bundleInventoryCategory",
                    (ArrayList<? extends Parcelable>) categories);
            Intent intent = new Intent();
            intent.putExtras(extras);
            intent.setClass(this, IaOpCountActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Passes no extras but still requires all four lists.
     */
    public void openRecipeItemManager() {
        if (validateData()) {
            Intent intent = new Intent();
            intent.setClass(this, IaMgrRecipeItemActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Checks only categories and then locations, so empty vendors or items do not block this
     * screen.
     */
    public void openRecipeInventoryManager() {
        if (categories == null || categories.size() == 0) {
            Toast.makeText(this, R.string.msgCheckCategoriesIsNull, Toast.LENGTH_LONG).show();
        } else if (locations == null || locations.size() == 0) {
            Toast.makeText(this, R.string.msgCheckLocationsIsNull, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, IaMgrRecipeInventoryActivity.class);
            startActivity(intent);
        }
    }

    public void openLocationManager() {
        Intent intent = new Intent();
        intent.setClass(this, IaMgrLocationActivity.class);
        startActivity(intent);
    }

    public void openModifierRecipeManager() {
        if (validateData()) {
            Intent intent = new Intent();
            intent.setClass(this, IaMgrRecipeModifierActivity.class);
            startActivity(intent);
        }
    }

    public void openPurchaseActivity() {
        if (validateData()) {
            Bundle extras = new Bundle();
            extras.putParcelableArrayList("bundleInventoryVendor",
                    (ArrayList<? extends Parcelable>) vendors);
            Intent intent = new Intent();
            intent.putExtras(extras);
            intent.setClass(this, IaOpPurchaseActivity.class);
            startActivity(intent);
        }
    }

    public void openReturnActivity() {
        if (validateData()) {
            Bundle extras = new Bundle();
            extras.putParcelableArrayList("bundleInventoryVendor",
                    (ArrayList<? extends Parcelable>) vendors);
            Intent intent = new Intent();
            intent.putExtras(extras);
            intent.setClass(this, IaOpReturnActivity.class);
            startActivity(intent);
        }
    }

    public void openVendorManager() {
        Intent intent = new Intent();
        intent.setClass(this, IaMgrVendorActivity.class);
        startActivity(intent);
    }

    /**
     * Checks run in this order and the first failure alone is shown: with categories present but
     * locations empty, the locations message appears and false is returned.
     */
    private boolean validateData() {
        if (categories == null || categories.size() == 0) {
            Toast.makeText(this, R.string.msgCheckCategoriesIsNull, Toast.LENGTH_LONG).show();
            return false;
        } else if (locations == null || locations.size() == 0) {
            Toast.makeText(this, R.string.msgCheckLocationsIsNull, Toast.LENGTH_LONG).show();
            return false;
        } else if (vendors == null || vendors.size() == 0) {
            Toast.makeText(this, R.string.msgCheckVendorsIsNull, Toast.LENGTH_LONG).show();
            return false;
        } else if (items == null || items.size() == 0) {
            Toast.makeText(this, R.string.msgCheckItemsIsNull, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryManageTitle);
        setContentView(R.layout.activity_inventory);
        inventoryPresenter = initPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the cached lists after returning from a sub-screen,
        // so data added there counts in the next validateData.
        inventoryPresenter.loadInventory();
    }

}
