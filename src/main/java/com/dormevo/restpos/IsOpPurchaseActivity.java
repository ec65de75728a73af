/*
 * Fills in the parent class's two hooks for a vendor purchase: the purchase form fragment and the
 * receipt to print. The parent class runs everything else.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import app.print.ReceiptPrinter;

import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.printer.PrinterException;
import com.dormevo.restpos.fragment.BaseInventoryOperationFragment;
import com.dormevo.restpos.fragment.InventoryPurchaseFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * Stock in from a vendor (operation type 3) in the simple inventory.
 */
public class IsOpPurchaseActivity extends BaseInventoryDocActivity {

    @Override
    protected BaseInventoryOperationFragment createFragment() {
        // A new fragment is returned on each call, so no form state is shared between calls.
        return new InventoryPurchaseFragment();
    }

    @Override
    protected void print(ReceiptPrinter printer, POSPrinterSetting setting,
                         List<InventorySIOperationItem> items) throws PrinterException {
        // Purchases print the stock-in form, while returns print the stock-out form.
        printer.printInventoryStockIn(setting, items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryPurchaseTitle);
    }
}
