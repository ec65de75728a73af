/*
 * Hosts the stock count fragment and fills in the parent class's hooks for it. Loaded operations
 * go to the fragment as categories. A saved count shows a toast and reloads from the reply.
 * Whether there is unsaved data depends on the fragment's canSave. Printing uses the stock-out
 * list form with the counted items.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.widget.Toast;

import app.print.ReceiptPrinter;

import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.printer.PrinterException;
import com.dormevo.restpos.fragment.InventoryCountFragment2;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

/**
 * Stock count (operation type 6) in the simple inventory. The launching intent's extras, carrying
 * the warehouses, are passed to the fragment as arguments.
 */
public class IsMntCountActivity extends BaseInventoryCountActivity {

    /**
     * Set in onCreate; all the hooks below use it and so need onCreate to have run.
     */
    private InventoryCountFragment2 countFragment;

    @Override
    public void showInventoryOperations(Map<String, Object> response) {
        countFragment.setCategories(response);
    }

    /** The reply carries the categories with the counted stock, which reload the list. */
    @Override
    public void showSaveResult(Map<String, Object> response) {
        Toast.makeText(this, R.string.msgSavedSuccess, Toast.LENGTH_LONG).show();
        // The list is reloaded from the reply rather than from local state, so it shows the saved
        // stock figures.
        countFragment.refreshItems(response);
    }

    @Override
    protected boolean hasUnsavedData() {
        // The result comes entirely from the fragment's canSave check.
        return countFragment.canSave();
    }

    @Override
    protected void print(ReceiptPrinter printer, POSPrinterSetting setting,
                         List<InventorySIOperationItem> items) throws PrinterException {
        // A printer failure surfaces as PrinterException to the caller; nothing is caught here.
        printer.printInventoryStockOutList(setting, items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryCountTitle);
        setContentView(R.layout.activity_inventory_advance_fragment);

        countFragment = new InventoryCountFragment2();
        // The warehouses in these extras reach the fragment only through its arguments.
        countFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                countFragment).commit();
    }
}
