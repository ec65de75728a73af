/*
 * Abstract base for fragments that collect inventory operation items, holding the item list,
 * views, printer objects and presenter that its subclasses share. onAttach must run before
 * onActivityCreated, because onActivityCreated uses the stored host activity to build the receipt
 * printer and fetch the presenter. validateItems is the check a subclass runs before acting on the
 * list.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter.InventoryOpItemPresenter;
import app.print.ReceiptPrinter;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.IaOpItemActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class InventoryOperationItemFragment extends BaseAppFragment {
    List<InventoryOperationItem> items;
    ReceiptPrinter receiptPrinter;
    EditText searchField;
    RecyclerView recyclerView;
    TextView emptyText;
    Button actionButton;
    IaOpItemActivity activity;
    InventoryOpItemPresenter service;
    POSPrinterSetting printerSetting;

    final void close() {
        activity.finish();
    }

    /**
     * Keys each item by its analysis id; if two items share an id, the later one in list order
     * replaces the earlier, so the map can hold fewer entries than the list.
     */
    Map<Long, InventoryOperationItem> toItemMap(List<InventoryOperationItem> list) {
        Map<Long, InventoryOperationItem> map = new HashMap<>();
        for (InventoryOperationItem item : list) {
            map.put(item.getAnalysis().getId(), item);
        }
        return map;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // items is null until this runs, so hasItems and validateItems depend on onActivityCreated
        // having been called first.
        items = new ArrayList<>();
        printerSetting = app.getReportPrinter();
        receiptPrinter = new ReceiptPrinter(activity);
        service = activity.getPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException for any other host, and onActivityCreated relies on
        // this field being set.
        this.activity = (IaOpItemActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public boolean hasItems() {
        return items.size() > 0;
    }

    /**
     * Reports only the first problem: an empty list is checked before the per-item scan, and the
     * scan stops at the first quantity of exactly 0, so quantities [2, 0, 0] give one errorZero
     * toast and false.
     */
    protected boolean validateItems() {
        if (items.size() == 0) {
            Toast.makeText(activity, R.string.errorEmpty, Toast.LENGTH_LONG).show();
            return false;
        }

        for (InventoryOperationItem item : items) {
            if (item.getQuantity() == 0) {
                Toast.makeText(context, R.string.errorZero, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }
}
