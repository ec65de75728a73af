/*
 * Shows a counting list of inventory items for one category and location, and saves the counted
 * entries as a stock operation. reloadList rebuilds countItems from the inherited categories,
 * categoryId and locationId, then binds a CountItemAdapter that reads countItems directly, so the
 * list and the adapter must stay in step. Tapping a row opens InventoryCountDialog on that entry,
 * and its result refreshes the totals and the rows. Save keeps only the entries flagged as updated
 * and, after confirmation, hands them to stockPresenter with a new InventorySIOP.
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
import app.dialog.ConfirmCancelDialog;
import app.dialog.InventoryCountDialog;
import app.dialog2.SingleButtonDialog;
import app.util.NumberFormatter2;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.InventorySIOP;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.Item;
import com.dormevo.restpos.IsMntCountActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * To display the item list.
 */
public class InventoryCountFragment2 extends InventoryItemFragment {

    /**
     * Rows of the current count, rebuilt by reloadList. The adapter, the click handler, canSave
     * and the save path all read this same list, so it stays null until reloadList has run.
     */
    private List<InventorySIOperationItem> countItems;

    /**
     * Makes one fresh entry per item whose category id equals categoryId and whose location id
     * equals locationId. Counts, quantity and amount start at zero, while price and cost are
     * copied from the item. Every category with a matching id contributes, and no match gives an
     * empty list.
     */
    private List<InventorySIOperationItem> buildCountItems() {
        List<InventorySIOperationItem> itemList = new ArrayList<>();

        // Collect the items of the selected category at the selected location
        for (Category c : categories) {
            if (c.getId() != categoryId) {
                continue;
            }
            for (Item item : c.getItemList()) {
                if (item.getLocationId() != locationId) {
                    continue;
                }
                // A new entry is made on each call, so a reload discards counts entered earlier.
                InventorySIOperationItem op = new InventorySIOperationItem();
                op.setItem(item);
                op.setItemName(item.getName());
                op.setCheckQty(0);
                op.setQty(0);
                op.setPrice(item.getPrice());
                op.setCost(item.getCost());
                op.setAmount(0);
                itemList.add(op);
            }
        }
        return itemList;
    }

    /**
     * Returns a copy of countItems that keeps only entries whose isUpdate flag is set. Because it
     * is a copy, the iterator can remove entries without touching the list the adapter shows. For
     * example, three rows with one edited give a one-element list.
     */
    private List<InventorySIOperationItem> getUpdatedItems() {
        List<InventorySIOperationItem> updatedList = new ArrayList<>(countItems);
        Iterator<InventorySIOperationItem> it = updatedList.iterator();
        while (it.hasNext()) {
            InventorySIOperationItem item = it.next();
            if (!item.isUpdate()) {
                it.remove();
            }
        }
        return updatedList;
    }

    @Override
    public boolean canSave() {
        // True only when at least one entry has been changed, so an untouched count cannot be
        // saved.
        List<InventorySIOperationItem> updatedList = getUpdatedItems();
        return updatedList.size() > 0;
    }

    @Override
    protected void reloadList() {
        // Switches between the empty view and the list with its total area. A new adapter and
        // click listener are made on every call, and totals are computed once up front.
        countItems = buildCountItems();
        if (countItems.size() > 0) {
            emptyView.setVisibility(View.GONE);
            totalLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            CountItemAdapter adapter = new CountItemAdapter(inventoryActivity);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // The dialog edits the tapped entry in place, so the callback only recomputes
                    // totals over the whole list and redraws.
                    InventoryCountDialog dialog = new InventoryCountDialog(context,
                            countItems.get(position));
                    dialog.setCallback(new ConfirmCancelDialog.ResultCallback<InventorySIOperationItem>() {

                        @Override
                        public void onResult(InventorySIOperationItem item) {
                            updateTotal(countItems);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                }
            });
            recyclerView.setAdapter(adapter);

            updateTotal(countItems);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Kept for dialogs, toasts and the current user on save; the cast fails unless the host is
        // IsMntCountActivity.
        inventoryActivity = (IsMntCountActivity) activity;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // With changed entries a confirmation dialog is shown and true is returned. With none a
        // toast is shown and false falls through, as it does for any other menu item.
        if (itemId == R.id.menu_save) {
            // Final so the confirm listener can use the list taken when Save was tapped.
            final List<InventorySIOperationItem> items = getUpdatedItems();
            if (items.size() > 0) {
                SingleButtonDialog d = new SingleButtonDialog(inventoryActivity);
                d.setMessage(R.string.msgConfirmSave);
                d.setOnConfirmListener(new SingleButtonDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        // The trimmed note becomes the remark, the operation type is fixed, and
                        // the current user's account is recorded as operator.
                        String note = noteEdit.getText().toString().trim();
                        InventorySIOP siop = new InventorySIOP();
                        siop.setRemark(note);
                        siop.setOperationType(6);
                        siop.setOperator(inventoryActivity.getCurrentUser().getAccount());
                        stockPresenter.saveOperation(siop, items);
                    }
                });
                d.show();
                return true;
            }
            Toast.makeText(inventoryActivity, R.string.lbNothingChange, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Holds no data of its own, so its row count and bindings follow whatever list countItems
     * currently references.
     */
    private class CountItemAdapter extends BaseRecyclerAdapter<CountItemAdapter.CountViewHolder> {

        CountItemAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindItem(CountViewHolder holder, int position) {
            InventorySIOperationItem item = countItems.get(position);
            Item i = item.getItem();

            holder.itemNameText.setText(i.getName());

            holder.amountText.setText(formatter.format(item.getAmount()));
            // The qty column shows the item's own quantity and the adjust column shows the counted
            // check quantity, both with two decimals. The price column is filled from cost, not
            // price.
            holder.qtyText.setText(NumberFormatter2.format(item.getItem().getQty(), 2));
            holder.priceText.setText(formatter.format(item.getCost()));
            holder.adjustQtyText.setText(NumberFormatter2.format(item.getCheckQty(), 2));
        }

        @Override
        protected CountViewHolder createItemViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            LayoutInflater inflater = LayoutInflater.from(InventoryCountFragment2.this.context);
            View itemView = inflater.inflate(R.layout.adapter_is_count, parent, false);
            return new CountViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return countItems.size();
        }

        /**
         * Caches the five text views of one row, so bindItem does no view lookups.
         */
        static class CountViewHolder extends RecyclerView.ViewHolder {
            final TextView priceText;
            final TextView itemNameText;
            final TextView amountText;
            final TextView adjustQtyText;
            final TextView qtyText;

            CountViewHolder(View view) {
                super(view);

                priceText = view.findViewById(R.id.tvPrice);
                itemNameText = view.findViewById(R.id.tvItemName);
                amountText = view.findViewById(R.id.tvAmount);
                adjustQtyText = view.findViewById(R.id.tvAdjustQty);
                qtyText = view.findViewById(R.id.tvQty);

            }
        }
    }

}
