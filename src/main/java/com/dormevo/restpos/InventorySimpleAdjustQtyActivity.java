package com.dormevo.restpos;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import app.print.ReceiptPrinter;

import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.printer.PrinterException;
import com.dormevo.restpos.fragment.InventorySimpleAdjustQtyFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

/**
 * 调整库存
 */
public class InventorySimpleAdjustQtyActivity extends BaseInventoryCountActivity {

    /**
     * Made by showFragment in onCreate.
     */
    private InventorySimpleAdjustQtyFragment fragment;

    @Override
    public void showInventoryOperations(Map<String, Object> response) {
        fragment.setCategories(response);
    }

    /** The reply carries the categories with the adjusted stock, which reload the list. */
    @Override
    public void showSaveResult(Map<String, Object> response) {
        Toast.makeText(this, R.string.msgSavedSuccess, Toast.LENGTH_LONG).show();
        fragment.refreshItems(response);
    }

    @Override
    protected boolean hasUnsavedData() {
        return fragment.canSave();
    }

    /** The adjustment slip: each line's stock before, the change and the stock after. */
    @Override
    protected void print(ReceiptPrinter printer, POSPrinterSetting setting,
                         List<InventorySIOperationItem> items) throws PrinterException {
        printer.printInventoryStockInList(setting, items);
    }

    /**
     * The launching intent's extras, carrying the warehouses, are the fragment's arguments; the
     * fragment loads the categories through the presenter.
     */
    public void showFragment() {
        fragment = new InventorySimpleAdjustQtyFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, fragment)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_simple_adjust_qty);
        setTitle(R.string.inventoryAdjustTitle);
        showFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The base asks before leaving with unsaved lines.
            onBackPressed();
            // Returning false, so the superclass never handles the home press.
            return false;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
