/*
 * Hosts the cost adjustment fragment and fills in the parent class's hooks for it. Loaded
 * operations go to the fragment as categories. A saved adjustment shows a toast and reloads the
 * items from the reply. hasUnsavedData asks the fragment whether it can save. Printing does
 * nothing.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.widget.Toast;

import app.print.ReceiptPrinter;

import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.fragment.InventoryAdjustCostFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

/**
 * Cost adjustment (operation type 8) in the simple inventory. The launching intent's extras,
 * carrying the warehouses, are passed to the fragment as arguments.
 */
public class IsMntAdjustCostActivity extends BaseInventoryCountActivity {

    /**
     * Set in onCreate; every hook below calls it, so they depend on onCreate having run.
     */
    private InventoryAdjustCostFragment costFragment;

    @Override
    public void showInventoryOperations(Map<String, Object> response) {
        // The response map goes to the fragment unchanged; the fragment decides which entries to
        // read.
        costFragment.setCategories(response);
    }

    /** The reply carries the categories with the new costs, which reload the list. */
    @Override
    public void showSaveResult(Map<String, Object> response) {
        Toast.makeText(this, R.string.msgSavedSuccess, Toast.LENGTH_LONG).show();
        costFragment.refreshItems(response);
    }

    @Override
    protected boolean hasUnsavedData() {
        // The answer depends only on the fragment's canSave, so any rule for what counts as
        // unsaved lives there.
        return costFragment.canSave();
    }

    /** The printers hold no form for a cost adjustment, so nothing is printed. */
    @Override
    protected void print(ReceiptPrinter printer, POSPrinterSetting setting,
                         List<InventorySIOperationItem> items) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryAdjustCostTitle);
        setContentView(R.layout.activity_inventory_advance_fragment);

        costFragment = new InventoryAdjustCostFragment();
        // The warehouses in these extras reach the fragment only through its arguments.
        costFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                costFragment).commit();
    }
}
