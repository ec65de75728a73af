/*
 * Fills in the parent class's two hooks for a return to a vendor: the return form fragment and a
 * stock-out receipt. The parent class runs everything else.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import app.print.ReceiptPrinter;

import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.printer.PrinterException;
import com.dormevo.restpos.fragment.BaseInventoryOperationFragment;
import com.dormevo.restpos.fragment.InventoryReturnFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * Stock returned to a vendor (operation type 4) in the simple inventory.
 */
public class IsOpReturnActivity extends BaseInventoryDocActivity {

    @Override
    protected BaseInventoryOperationFragment createFragment() {
        // Each call returns a new fragment instance.
        return new InventoryReturnFragment();
    }

    @Override
    protected void print(ReceiptPrinter printer, POSPrinterSetting setting,
                         List<InventorySIOperationItem> items) throws PrinterException {
        // A PrinterException is passed to the caller unhandled.
        printer.printInventoryStockOut(setting, items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryReturnTitle);
    }
}
