/*
 * Item entry screen for inventory operations. onCreate asks the presenter to load stock data.
 * onDataLoaded stores that data and picks the entry fragment from the fragmentName extra. Later
 * presenter callbacks, for loaded count items and for each kind of save, go to that fragment after
 * a cast to the type they belong to. The back key asks before discarding entered lines.
 */
package com.dormevo.restpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.dialog2.TwoButtonDialog;
import app.presenter.InventoryOpItemPresenter;

import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryDTO;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.restpos.fragment.InventoryAdjustItemFragment;
import com.dormevo.restpos.fragment.InventoryCountFragment;
import com.dormevo.restpos.fragment.InventoryOperationItemFragment;
import com.dormevo.restpos.fragment.InventoryPurchaseFragment2;
import com.dormevo.restpos.fragment.InventoryReturnItemFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

/**
 * Item entry for a new purchase, return, adjustment or stock count. The list screens start it
 * with the name of the entry fragment; the fragment is shown once the stock data has loaded.
 */
public class IaOpItemActivity extends BaseActivity<IaOpItemActivity, InventoryOpItemPresenter> {

    /** Stock, locations, categories and vendors, read by the entry fragments. */
    public InventoryDTO inventoryData;

    /**
     * Null until onDataLoaded, and then of whichever type was chosen there.
     */
    private InventoryOperationItemFragment itemFragment;

    /**
     * onDataLoaded accepts the names purchaseItemFragment, returnItemFragment and
     * adjustItemFragment; any other value opens the stock count.
     */
    public static void start(Activity activity, String fragmentName) {
        Intent intent = new Intent(activity, IaOpItemActivity.class);
        intent.putExtra("fragmentName", fragmentName);
        activity.startActivity(intent);
    }

    @Override
    protected InventoryOpItemPresenter createPresenter() {
        return new InventoryOpItemPresenter(this);
    }

    public List<InventoryAnalysis> getAnalyses() {
        // Valid only after onDataLoaded; before that, inventoryData is null and this call throws.
        return inventoryData.getAnalysis();
    }

    public List<InventoryVendor> getVendors() {
        return inventoryData.getVendors();
    }

    public void onDataLoaded(Map<String, Object> map) {
        // The loaded data comes under the key serviceData.
        inventoryData = (InventoryDTO) map.get("serviceData");
        String name = getIntent().getStringExtra("fragmentName");
        if ("purchaseItemFragment".equals(name)) {
            setTitle(R.string.inventoryPurchaseTitle);
            itemFragment = new InventoryPurchaseFragment2();
        } else if ("returnItemFragment".equals(name)) {
            setTitle(R.string.inventoryReturnTitle);
            itemFragment = new InventoryReturnItemFragment();
        } else if ("adjustItemFragment".equals(name)) {
            setTitle(R.string.inventoryAdjustQtyTitle);
            itemFragment = new InventoryAdjustItemFragment();
        } else {
            setTitle(R.string.inventoryCountTitle);
            itemFragment = new InventoryCountFragment();
        }
        // commitAllowingStateLoss lets the load callback add the fragment even after the activity
        // has saved its state, where commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                itemFragment).commitAllowingStateLoss();
    }

    /**
     * Valid only when the count fragment was chosen; with any other entry fragment the cast
     * throws.
     */
    public void onCheckItemsLoaded(Map<String, Object> map) {
        ((InventoryCountFragment) itemFragment).onDataLoaded(map);
    }

    /** A saved count: the fragment prints it if set to, then closes the screen. */
    public void onCheckSaved(List<InventoryOperationItem> items) {
        ((InventoryCountFragment) itemFragment).submitItems(items);
    }

    /**
     * Each save callback casts to its own fragment kind, so it must only be called for the
     * matching fragmentName.
     */
    public void onPurchaseSaved() {
        ((InventoryPurchaseFragment2) itemFragment).saveItems();
    }

    public void onReturnSaved() {
        ((InventoryReturnItemFragment) itemFragment).saveItems();
    }

    public void onAdjustSaved() {
        ((InventoryAdjustItemFragment) itemFragment).saveItems();
    }

    /**
     * Leaving with entered lines asks first, since they are not saved.
     */
    @Override
    public void onBackPressed() {
        // Before the data loads there is no fragment, so the back key closes the screen at once.
        if (itemFragment != null && itemFragment.hasItems()) {
            TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setMessage(R.string.exitWithData);
            dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                @Override
                public void onPositiveClick() {
                    finish();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_advance_fragment);
        // Loading starts here; the frame stays empty until onDataLoaded adds the fragment.
        presenter.loadOperations();
    }
}
