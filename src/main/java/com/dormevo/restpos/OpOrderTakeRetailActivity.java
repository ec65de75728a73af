/*
 * Adds stock search and end-of-day items to the PosActivity menu and shows each one only when its
 * permission, and for end of day its setting, allows. Choosing them opens BarcodeSearchDialog with
 * empty starting text, or RetailEndOfDayDialog. Every other item goes to PosActivity.
 */
package com.dormevo.restpos;

import android.view.Menu;
import android.view.MenuItem;

import app.dialog.BarcodeSearchDialog;
import app.setting.RetailEndOfDayDialog;

import com.dormevo.retail.pos.server.R;

/**
 * Retail order screen (order type 8), opened by ActivityLauncher.openRetail after a retail
 * payment: items are rung up by barcode, search or scale weight and paid at once. Beside the
 * ordering actions its menu offers the stock search (BarcodeSearchDialog: price, stock, barcodes
 * and member prices of a scanned or named item) and the retail end of day (RetailEndOfDayDialog).
 */
public class OpOrderTakeRetailActivity extends PosActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base menu is inflated first, so the retail items are added to it rather than
        // replacing it.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_op_order_take_retail, menu);
        return true;
    }

    /**
     * The stock search needs the quick-search permission (1003, 64); the end of day, as on the
     * home screen, the end-of-day setting and permission (1013, 4).
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Android calls this before the menu shows, so visibility follows the current permissions
        // each time.
        menu.findItem(R.id.menuStockSearch).setVisible(configSettings.hasPermission(1003, 64));
        menu.findItem(R.id.menuEndOfDay).setVisible(appSettings.isUseEndOfDayReport()
                && configSettings.hasPermission(1013, 4));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuStockSearch) {
            new BarcodeSearchDialog(this, "").show();
        } else if (id == R.id.menuEndOfDay) {
            new RetailEndOfDayDialog().show(getSupportFragmentManager(), "dialog");
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Returning true marks the two retail items as handled.
        return true;
    }
}
