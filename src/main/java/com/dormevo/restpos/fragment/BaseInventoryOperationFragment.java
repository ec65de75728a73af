/*
 * Keeps a picked list of items and one operation line per item, validates and totals those lines,
 * and merges each new pick from an item picker into the existing lines. onCreateView binds the
 * views and calls the subclass's refreshView. onActivityCreated then takes the presenter from
 * operationActivity, so presenter stays null until that step. The final items and operationItems
 * lists are shared with subclasses, which draw them in refreshView. clearAll and onActivityResult
 * both end by calling refreshView so the screen matches the lists.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import model.RecyclerViewHelper;
import app.presenter.InventoryOperationPresenter;

import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.Item;
import com.dormevo.restpos.BaseInventoryDocActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base fragment.
 */
public abstract class BaseInventoryOperationFragment extends BaseAppFragment {

    protected InventoryOperationPresenter presenter;
    protected BaseInventoryDocActivity operationActivity;

    protected EditText noteEditText;
    protected Spinner operationTypeSpinner;
    protected RecyclerView itemRecyclerView;

    protected TextView emptyView;
    protected TextView totalView;
    protected LinearLayout totalLayout;

    /**
     * Items exactly as returned by the picker; hasItems tests this list, not operationItems.
     */
    protected final List<Item> items = new ArrayList<>();
    /**
     * One line per picked item, holding quantity, cost and amount, rebuilt in picker order after
     * each pick.
     */
    protected final List<InventorySIOperationItem> operationItems = new ArrayList<>();
    /**
     * Subclasses redraw the list, empty view and total from the two lists; it is called from
     * onCreateView, clearAll and after a pick.
     */
    protected abstract void refreshView();

    /**
     * Indexes lines by item id so a new pick can find earlier lines; if two lines share an id, the
     * later one wins.
     */
    protected Map<Long, InventorySIOperationItem> buildItemMap(List<InventorySIOperationItem> oldOperationItems) {
        Map<Long, InventorySIOperationItem> map = new HashMap<>();
        for (InventorySIOperationItem oldItem : oldOperationItems) {
            map.put(oldItem.getItem().getId(), oldItem);
        }
        return map;
    }
    
   
    /**
     * Adds getAmount over every line, so an empty list shows a total of 0.
     */
    public void updateTotal() {
        double total = 0;
        for (InventorySIOperationItem item : operationItems) {
            total = total + item.getAmount();
        }
        // Sums line amounts as doubles, so rounding is left to currencyFormatter.format.
        totalView.setText(getString(R.string.lbTotalM) + currencyFormatter.format(total));
    }

    public boolean hasItems() {
        return items.size() > 0;
    }

    /**
     * Empties both lists and the note, then redraws so the screen shows the empty state.
     */
    public void clearAll() {
        operationItems.clear();
        items.clear();
        noteEditText.setText("");
        refreshView();
    }
    
    /**
     * Rejects an empty list first, then the first line whose quantity is exactly 0, each with its
     * own toast; negative quantities pass.
     */
    public boolean validateItems() {
        if (operationItems.size() == 0) {
            Toast.makeText(context, R.string.errorEmpty, Toast.LENGTH_LONG).show();
            return false;
        }
        for (InventorySIOperationItem item : operationItems) {
            if (item.getQty() == 0) {
                Toast.makeText(context, R.string.errorZero, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the inventory menu does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.inventory_simple_op, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_is_op, container, false);
        emptyView = rootView.findViewById(R.id.emptyView);
        totalView = rootView.findViewById(R.id.tvTotal);
        noteEditText = rootView.findViewById(R.id.etNote);
        operationTypeSpinner = rootView.findViewById(R.id.spOperationType);
        itemRecyclerView = rootView.findViewById(R.id.recyclerView);
        RecyclerViewHelper.setup(itemRecyclerView, operationActivity);
        emptyView = rootView.findViewById(R.id.emptyView);
        totalLayout = rootView.findViewById(R.id.totalLayout);

        refreshView();
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = operationActivity.getPresenter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 is handled here; any other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            Bundle bundle = data.getExtras();
            List<Item> aList = bundle.getParcelableArrayList("bundleItemPicker");

            items.clear();
            // The picker's list replaces the old selection outright rather than adding to it.
            items.addAll(aList);

            Map<Long, InventorySIOperationItem> itemMap = buildItemMap(operationItems);
            List<InventorySIOperationItem> newOperationItems = new ArrayList<>();
            // Example: lines exist for ids 1 and 2 and the picker returns 2 and 5; the line for 2
            // is cloned with its quantity, a new line for 5 takes the item's name and cost, and
            // the line for 1 is dropped.
            for (Item item : aList) {
                Long itemId = item.getId();
                if (itemMap.containsKey(itemId)) {
                    // Reuses the earlier line's values through a clone rather than the same
                    // object.
                    newOperationItems.add(itemMap.get(itemId).clone());
                } else {
                    InventorySIOperationItem qItem = new InventorySIOperationItem();
                    qItem.setItem(item);
                    qItem.setItemName(item.getName());
                    qItem.setCost(item.getCost());
                    newOperationItems.add(qItem);
                }
            }
            operationItems.clear();
            operationItems.addAll(newOperationItems);

            refreshView();
        }
    }
}
