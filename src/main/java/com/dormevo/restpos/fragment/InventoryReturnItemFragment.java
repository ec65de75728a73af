/*
 * Records a return of stock to a vendor chosen in a spinner filled from the host's vendor list. On
 * save, each line's quantity is subtracted from its stock analysis. The InventoryReturn, carrying
 * the vendor name, remark and creator, is then passed to the service with the lines, and the
 * screen closes afterwards.
 */
package com.dormevo.restpos.fragment;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryReturn;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.printer.PrinterException;
import com.dormevo.retail.pos.server.R;

import app.core.DateUtil;
import app.dialog.InventoryOperationDialog2;
import app.dialog.InventoryReturnDialog2;
import app.pos.MoneyMath;

import java.util.ArrayList;
import java.util.List;

/**
 * New return to a vendor: the user picks stock items, enters the returned quantity of each in
 * stock units, and saving takes them out of stock at their current cost.
 */
public class InventoryReturnItemFragment extends InventoryStockItemFragment {

    private List<InventoryVendor> vendors;
    private InventoryReturn inventoryReturn;

    public InventoryReturnItemFragment() {
        super(R.layout.fragment_ia_op_item_return, R.id.spVendor, R.layout.adapter_ia_op_item_return,
                R.id.tvItemAmount);
    }

    @Override
    void print() throws PrinterException {
        receiptPrinter.printInventoryReturn(printerSetting, inventoryReturn, items);
    }

    /** The screen closes once the return is printed, or at once when it is not. */
    @Override
    void onSaved() {
        close();
    }

    @Override
    InventoryOperationDialog2 createDialog(InventoryOperationItem item) {
        return new InventoryReturnDialog2(context, item);
    }

    @Override
    long pickLocationId() {
        // No location is chosen on this screen, so 0 is returned in place of a location id.
        return 0L;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vendors = activity.getVendors();
        // Names are added in vendor order, so a spinner position indexes vendors directly in save.
        List<String> names = new ArrayList<>();
        for (InventoryVendor vendor : vendors) {
            names.add(vendor.getCompanyName());
        }
        choiceSpinner.setAdapter(new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_dropdown_item, names));
    }

    @Override
    void save() {
        // Created once, so a repeated save updates the same object.
        if (inventoryReturn == null) {
            inventoryReturn = new InventoryReturn();
        }
        inventoryReturn.setReturnDate(DateUtil.getCurrentDateTime());
        inventoryReturn.setRemark(searchField.getText().toString());
        inventoryReturn.setVendorName(vendors.get(choiceSpinner.getSelectedItemPosition()).getCompanyName());
        inventoryReturn.setCreator(activity.getCurrentUser().getAccount());
        // The returned quantity leaves stock; the average cost stays as it is.
        for (InventoryOperationItem item : items) {
            InventoryAnalysis a = item.getAnalysis();
            // A stock of 10 with 4 returned becomes 6.
            a.setQty(MoneyMath.subtract2(a.getQty(), item.getQuantity()));
        }
        service.saveReturn(inventoryReturn, items);
    }
}
