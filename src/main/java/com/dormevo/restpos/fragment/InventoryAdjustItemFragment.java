/*
 * Records a stock adjustment at a chosen location. The location spinner is filled from the host's
 * inventory data. On save, each line's signed quantity is added to its stock analysis, and the
 * line amounts are totalled into one InventoryAdjust, which the service saves with the lines.
 */
package com.dormevo.restpos.fragment;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryAdjust;
import com.dormevo.printer.PrinterException;
import com.dormevo.retail.pos.server.R;

import app.core.DateUtil;
import app.dialog.InventoryAdjustDialog;
import app.dialog.InventoryOperationDialog2;
import app.pos.MoneyMath;
import model.PosHelper;

import java.util.List;

/**
 * New stock adjustment at one location: the user picks stock items there, enters a signed change
 * of each in stock units, and saving moves the stock by it at the current cost.
 */
public class InventoryAdjustItemFragment extends InventoryStockItemFragment {

    private List<Field> locations;
    private InventoryAdjust adjust;

    public InventoryAdjustItemFragment() {
        // Passes the screen layout, the spinner id, the row layout and a row view id to the shared
        // stock-item screen.
        super(R.layout.fragment_ia_op_item_adjust, R.id.spLocation, R.layout.adapter_ia_op_item_adjust,
                R.id.tvItemCost);
    }

    @Override
    void print() throws PrinterException {
        receiptPrinter.printInventoryAdjust(printerSetting, adjust, items);
    }

    @Override
    InventoryOperationDialog2 createDialog(InventoryOperationItem item) {
        return new InventoryAdjustDialog(context, item);
    }

    /** Only items stocked at the chosen location are offered. */
    @Override
    long pickLocationId() {
        // The spinner position indexes locations directly, since the spinner's names are built
        // from that list in the same order.
        return locations.get(choiceSpinner.getSelectedItemPosition()).getId();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        locations = activity.inventoryData.getLocations();
        choiceSpinner.setAdapter(new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_dropdown_item, PosHelper.getFieldNames(locations)));
    }

    @Override
    void save() {
        // Created once, so a repeated save updates the same object.
        if (adjust == null) {
            adjust = new InventoryAdjust();
        }
        Field location = locations.get(choiceSpinner.getSelectedItemPosition());
        adjust.setAdjustDate(DateUtil.getCurrentDateTime());
        adjust.setLocation(location.getName());
        adjust.setLocationId(location.getId());
        adjust.setRemark(searchField.getText().toString());
        adjust.setCreator(activity.getCurrentUser().getAccount());
        // Each change moves the stock quantity; the average cost stays as it is.
        double amount = 0;
        for (InventoryOperationItem item : items) {
            InventoryAnalysis a = item.getAnalysis();
            // The signed change is added, so a stock of 10 with a change of -3 becomes 7.
            a.setQty(MoneyMath.add2(a.getQty(), item.getQuantity()));
            amount += item.getAmount();
        }
        adjust.setAmount(amount);
        service.saveAdjust(adjust, items);
    }
}
