/*
 * Opens a cost dialog for the tapped row's item. The callback reaches back through this listener's
 * fragment, list and adapter to refresh the total after an edit.
 */
package com.dormevo.restpos.fragment;

import android.view.View;

import app.adapter.BaseRecyclerAdapter;
import app.dialog.AdjustCostDialog;
import com.dormevo.pos.bean.InventorySIOperationItem;

import java.util.List;

class AdjustCostItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    final InventoryAdjustCostFragment fragment;
    final InventoryAdjustCostFragment.AdjustCostAdapter adapter;
    final List items;

    AdjustCostItemClickListener(InventoryAdjustCostFragment fragment, List items, InventoryAdjustCostFragment.AdjustCostAdapter adapter) {
        this.fragment = fragment;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the same list the adapter draws from, so the cast expects that list
        // to hold only InventorySIOperationItem objects.
        AdjustCostDialog dialog = new AdjustCostDialog(fragment.context, (InventorySIOperationItem) items.get(position));
        dialog.setCallback(new AdjustCostDialogCallback(this));
        dialog.show();
    }
}
