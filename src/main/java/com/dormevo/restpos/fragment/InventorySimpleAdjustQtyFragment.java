/*
 * Shows the items of the current category and location as lines, which the user edits one at a
 * time in a dialog. After each edit the total and the list are redrawn. reloadList rebuilds the
 * lines from categories, categoryId and locationId. Saving, after confirmation, sends only the
 * lines with a non-zero quantity, together with the remark and the operator, to stockPresenter.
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
import app.dialog.AdjustQtyDialog;
import app.dialog.ConfirmCancelDialog;
import app.dialog2.SingleButtonDialog;
import app.util.NumberFormatter2;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.InventorySIOP;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.Item;
import com.dormevo.restpos.InventorySimpleAdjustQtyActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Quantity adjustment (operation type 5) in the simple inventory: the items of the chosen category
 * at the chosen location, each moved by a signed quantity entered in AdjustQtyDialog. Only the
 * lines with a change are saved.
 */
public class InventorySimpleAdjustQtyFragment extends InventoryItemFragment {

    /**
     * Null until the first reloadList, which canSave checks for.
     */
    private List<InventorySIOperationItem> items;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be InventorySimpleAdjustQtyActivity, or the cast throws.
        inventoryActivity = (InventorySimpleAdjustQtyActivity) context;
    }

    /** Each line starts with no change, valued at the item's cost. */
    private List<InventorySIOperationItem> buildItems() {
        List<InventorySIOperationItem> list = new ArrayList<>();
        for (Category category : categories) {
            // Only the category whose id matches categoryId is used.
            if (category.getId() != categoryId) {
                continue;
            }
            for (Item i : category.getItemList()) {
                // Within that category, only items at the current locationId become lines.
                if (i.getLocationId() == locationId) {
                    InventorySIOperationItem item = new InventorySIOperationItem();
                    item.setItem(i);
                    item.setItemName(i.getName());
                    item.setPrice(i.getPrice());
                    item.setCost(i.getCost());
                    list.add(item);
                }
            }
        }
        return list;
    }

    private List<InventorySIOperationItem> getChangedItems() {
        List<InventorySIOperationItem> changed = new ArrayList<>();
        for (InventorySIOperationItem item : items) {
            // Negative quantities count as changes too; only exactly 0 is left out.
            if (item.getQty() != 0) {
                changed.add(item);
            }
        }
        return changed;
    }

    /** Before the first list is loaded there is nothing to save. */
    @Override
    public boolean canSave() {
        return items != null && getChangedItems().size() > 0;
    }

    @Override
    protected void reloadList() {
        // Rebuilding starts every line again at no change, so reloading drops any quantities
        // entered so far.
        items = buildItems();
        boolean empty = items.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        totalLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // A new adapter is made on each reload so that it reads the new items list.
        final AdjustQtyAdapter adapter = new AdjustQtyAdapter(inventoryActivity);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The dialog edits the line in place; the callback only recomputes the total and
                // redraws the list.
                AdjustQtyDialog dialog = new AdjustQtyDialog(context, items.get(position));
                dialog.setCallback(new ConfirmCancelDialog.ResultCallback<InventorySIOperationItem>() {
                    @Override
                    public void onResult(InventorySIOperationItem item) {
                        updateTotal(items);
                        adapter.notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });
        recyclerView.setAdapter(adapter);
        updateTotal(items);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            if (canSave()) {
                // The changed lines are collected when the confirmation opens, and those lines are
                // what is saved.
                final List<InventorySIOperationItem> changedItems = getChangedItems();
                SingleButtonDialog dialog = new SingleButtonDialog(inventoryActivity);
                dialog.setMessage(R.string.msgConfirmSave);
                dialog.setOnConfirmListener(new SingleButtonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        InventorySIOP siop = new InventorySIOP();
                        siop.setRemark(noteEdit.getText().toString().trim());
                        siop.setOperationType(5);
                        siop.setOperator(inventoryActivity.getCurrentUser().getAccount());
                        stockPresenter.saveOperation(siop, changedItems);
                    }
                });
                dialog.show();
                return true;
            }
            // Shown when there is no list yet or no line has changed; the method then falls
            // through and returns false.
            Toast.makeText(inventoryActivity, R.string.lbNothingChange, Toast.LENGTH_LONG).show();
        }
        // Other menu items are left unhandled by returning false.
        return false;
    }

    private class AdjustQtyAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

        AdjustQtyAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindItem(RecyclerView.ViewHolder holder, int position) {
            InventorySIOperationItem item = items.get(position);
            View v = holder.itemView;
            ((TextView) v.findViewById(R.id.tvItemName)).setText(item.getItemName());
            ((TextView) v.findViewById(R.id.tvQty)).setText(NumberFormatter2.format(item.getItem().getQty(), 2));
            ((TextView) v.findViewById(R.id.tvAdjustQty)).setText(NumberFormatter2.format(item.getQty(), 2));
            ((TextView) v.findViewById(R.id.tvPrice)).setText(formatter.format(item.getCost()));
            ((TextView) v.findViewById(R.id.tvAmount)).setText(formatter.format(item.getAmount()));
        }

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_is_count, parent, false);
            // An empty anonymous subclass, needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public int getItemCount() {
            // Reads items, which reloadList sets before it creates and attaches this adapter.
            return items.size();
        }
    }
}
