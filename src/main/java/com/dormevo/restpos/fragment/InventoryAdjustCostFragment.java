/*
 * Builds an editable cost list for one category and location, shows it in a recycler list, and on
 * save sends only the rows whose cost changed. reloadList rebuilds the items field, and the
 * adapter, click listener and dialog callback all read that same list, so an edit made through the
 * dialog shows in the row and the total without a rebuild. getChangedItems feeds both canSave and
 * the save menu by comparing each row's cost with the cost still held by its underlying item.
 * Saving asks for confirmation first, and only then reads the note and calls the presenter.
 */
package com.dormevo.restpos.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.dialog2.SingleButtonDialog;
import app.util.NumberFormatter2;
import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.InventorySIOP;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.Item;
import com.dormevo.restpos.IsMntAdjustCostActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InventoryAdjustCostFragment extends InventoryItemFragment {

    /**
     * Replaced on each buildItems call. The adapter reads this field directly, so it always draws
     * the latest built list.
     */
    private List<InventorySIOperationItem> items;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inventoryActivity = (IsMntAdjustCostActivity) context;
    }

    /**
     * Keeps only items in the category whose id equals categoryId and whose location equals
     * locationId. If no category matches, the list is empty and reloadList shows the empty view.
     */
    private List<InventorySIOperationItem> buildItems() {
        items = new ArrayList<>();
        InventorySIOperationItem item;
        for (Category category : categories) {
            if (category.getId() == categoryId) {
                for (Item i : category.getItemList()) {
                    if (i.getLocationId() == locationId) {
                        item = new InventorySIOperationItem();
                        item.setItem(i);
                        item.setItemName(i.getName());
                        item.setCheckQty(0);
                        item.setQty(0);
                        item.setPrice(i.getCost());
                        item.setCost(i.getCost());
                        // Amount is the cost change times stock quantity. Cost was just copied
                        // from the item, so the amount starts at 0: cost 4.5 against item cost 4.5
                        // at qty 10 gives 0 × 10 = 0.
                        item.setAmount((item.getCost() - item.getItem().getCost()) * item.getItem().getQty());
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    private List<InventorySIOperationItem> getChangedItems() {
        // Works on a copy, so removals never shrink the list the adapter is showing.
        List<InventorySIOperationItem> changedItems = new ArrayList<>(items);
        Iterator<InventorySIOperationItem> iterator = changedItems.iterator();
        while (iterator.hasNext()) {
            InventorySIOperationItem item = iterator.next();
            // A row counts as changed only when its cost differs from the item's stored cost.
            // Removing through the iterator avoids a ConcurrentModificationException.
            if (item.getItem().getCost() == item.getCost()) {
                iterator.remove();
            }
        }
        return changedItems;
    }

    @Override
    public boolean canSave() {
        List<InventorySIOperationItem> changedItems = getChangedItems();
        return changedItems.size() > 0;
    }

    @Override
    protected void reloadList() {
        List<InventorySIOperationItem> items = buildItems();
        if (items.size() > 0) {
            emptyView.setVisibility(View.GONE);
            totalLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            AdjustCostAdapter adapter = new AdjustCostAdapter(inventoryActivity);
            adapter.setOnItemClickListener(new AdjustCostItemClickListener(this, items, adapter));
            recyclerView.setAdapter(adapter);
            updateTotal(items);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            // This snapshot is taken when the menu is tapped, and the confirm handler saves
            // exactly these rows.
            final List<InventorySIOperationItem> changedItems = getChangedItems();
            if (changedItems.size() > 0) {
                SingleButtonDialog dialog = new SingleButtonDialog(inventoryActivity);
                dialog.setMessage(R.string.msgConfirmSave);

                SingleButtonDialog.ConfirmListener listener = new SingleButtonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The note is read when the user confirms, not when the menu was tapped.
                        String remark = noteEdit.getText().toString().trim();
                        InventorySIOP inventorySIOP = new InventorySIOP();
                        inventorySIOP.setRemark(remark);
                        inventorySIOP.setOperationType(8);
                        inventorySIOP.setOperator(inventoryActivity.getCurrentUser().getAccount());
                        stockPresenter.saveOperation(inventorySIOP, changedItems);
                    }
                };
                dialog.setOnConfirmListener(listener);
                dialog.show();
                return true;
            } else {
                // No confirmation dialog is shown on this path, so the method falls through and
                // returns false.
                Toast.makeText(inventoryActivity, R.string.lbNothingChange, Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    /**
     * Has no list of its own. Its count and rows come from the enclosing fragment's items field.
     */
    class AdjustCostAdapter extends BaseRecyclerAdapter<InventoryAdjustCostFragment.AdjustCostAdapter.AdjustCostViewHolder> {

        public AdjustCostAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindItem(AdjustCostViewHolder holder, int position) {
            InventorySIOperationItem orderItem = items.get(position);
            Item item = orderItem.getItem();
            holder.nameView.setText(item.getName());
            holder.amountView.setText(InventoryAdjustCostFragment.this.formatter.format(orderItem.getAmount()));
            // Quantity shows the item's stock to two decimal places, while amount and cost use the
            // fragment's formatter.
            holder.qtyView.setText(NumberFormatter2.format(orderItem.getItem().getQty(), 2));
            holder.costView.setText(InventoryAdjustCostFragment.this.formatter.format(orderItem.getCost()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        protected AdjustCostViewHolder createItemViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(InventoryAdjustCostFragment.this.context)
                    .inflate(R.layout.adapter_is_adjust_cost, parent, false);
            return new AdjustCostViewHolder(view);
        }

        static class AdjustCostViewHolder extends RecyclerView.ViewHolder {
            final TextView nameView;
            final TextView costView;
            final TextView qtyView;
            final TextView amountView;

            AdjustCostViewHolder(View v) {
                super(v);
                costView = v.findViewById(R.id.tvCost);
                nameView = v.findViewById(R.id.tvItemName);
                amountView = v.findViewById(R.id.tvAmount);
                qtyView = v.findViewById(R.id.tvQty);
            }
        }
    }
}
