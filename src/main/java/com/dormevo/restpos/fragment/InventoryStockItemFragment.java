/*
 * Subclasses pass their layout and view ids to the constructor, and onCreateView binds the views
 * from them. The options menu opens the item picker, and onActivityResult merges the picked items
 * into items, looking up existing lines by analysis id. showItemList rebuilds the adapter whenever
 * the list changes; tapping a row opens the subclass dialog, and its result rebinds the list. The
 * save button calls save() only after validateItems passes, and saveItems calls onSaved once
 * printing has finished or been skipped.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryItem;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.printer.PrinterException;
import com.dormevo.restpos.IaOpPickItemRecipeActivity;
import com.dormevo.retail.pos.server.R;

import app.adapter.BaseRecyclerAdapter;
import app.core.CrashReporter;
import app.dialog.ConfirmCancelDialog;
import app.dialog.InventoryOperationDialog2;
import app.print.ErrorCodeUtil;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.util.NumberFormatter2;
import model.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the new return and adjustment entries: the user picks stock items, enters one quantity
 * of each in stock units (edited in the subclass's dialog), and the subclass saves and prints them.
 */
public abstract class InventoryStockItemFragment extends InventoryOperationItemFragment {

    /**
     * Bound from spinnerId in onCreateView; package-private so subclasses can read it.
     */
    Spinner choiceSpinner;
    /**
     * Stock analyses from the activity, loaded in onActivityCreated. A picked item becomes a line
     * only if one of these has its item id, and the line takes that analysis's location, category
     * and cost.
     */
    List<InventoryAnalysis> analyses;
    /**
     * Resource ids the subclass passes: layoutId is the whole screen, spinnerId a view in it,
     * itemLayoutId one row, amountId the row's amount view.
     */
    private final int layoutId;
    private final int spinnerId;
    private final int itemLayoutId;
    private final int amountId;

    InventoryStockItemFragment(int layoutId, int spinnerId, int itemLayoutId, int amountId) {
        this.layoutId = layoutId;
        this.spinnerId = spinnerId;
        this.itemLayoutId = itemLayoutId;
        this.amountId = amountId;
    }

    /**
     * Called on a background thread from saveItems; any exception it throws is turned into an
     * error toast and does not propagate.
     */
    abstract void print() throws PrinterException;

    /** The dialog that edits one line. */
    abstract InventoryOperationDialog2 createDialog(InventoryOperationItem item);

    /** Builds the entry from the valid lines and saves it. */
    abstract void save();

    /** The location whose items the picker offers, 0 for all. */
    abstract long pickLocationId();

    /** Runs once the saved entry is printed, or at once when nothing is printed. */
    void onSaved() {
    }

    /** Prints the saved entry when inventory printing is on. */
    public void saveItems() {
        // Both the inventory print preference and the printer's enable flag must be on; otherwise
        // onSaved runs at once, on the calling thread.
        if (prefs.isUseInventoryPrint() && printerSetting.isEnable()) {
            // Uses the thread pool executor, so printing does not queue behind other AsyncTasks on
            // the default serial executor.
            new AsyncTaskRunner(new AsyncTaskCallback() {
                // Written on the background thread and read in onPostExecute; 0 means the print
                // raised nothing.
                private int errorCode;

                @Override
                public void doInBackground() {
                    try {
                        print();
                    } catch (Exception e) {
                        // The failure is logged and kept, not rethrown, so onSaved still runs
                        // after a print error.
                        errorCode = ErrorCodeUtil.getErrorCode(e);
                        CrashReporter.logException(e);
                    }
                }

                @Override
                public void onPostExecute() {
                    if (errorCode != 0) {
                        // The int overload of makeText takes errorCode as a string resource id.
                        Toast.makeText(activity, errorCode, Toast.LENGTH_LONG).show();
                    }
                    // Runs whether or not printing failed.
                    onSaved();
                }
            }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            onSaved();
        }
    }

    /**
     * Switches between the empty text and the list plus save button. Each call makes a new adapter
     * over the current items; it runs after activity creation and after each pick.
     */
    private void showItemList() {
        if (items.size() > 0) {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            final StockItemAdapter adapter = new StockItemAdapter();
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The dialog gets the line at this position from items; on its result the
                    // whole list is rebound, not just this row.
                    InventoryOperationDialog2 dialog = createDialog(items.get(position));
                    dialog.setCallback(new ConfirmCancelDialog.ResultCallback<InventoryOperationItem>() {
                        @Override
                        public void onResult(InventoryOperationItem item) {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be loaded before a pick result is merged, because onActivityResult searches these
        // analyses.
        analyses = activity.getAnalyses();
        showItemList();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 31 and RESULT_OK is merged; any other result goes only
        // to super.
        if (requestCode == 31 && resultCode == Activity.RESULT_OK) {
            // The picked items, read from the bundleItemPicker extra; the new line list follows
            // their order.
            List<InventoryItem> picked = data.getParcelableArrayListExtra("bundleItemPicker");
            // Items picked again keep their lines; a new line starts at 0 and is valued at the
            // item's current average cost.
            Map<Long, InventoryOperationItem> map = toItemMap(items);
            List<InventoryOperationItem> newList = new ArrayList<>();
            for (InventoryItem item : picked) {
                // Only the first analysis with the item's id is used (see the break below). A
                // picked item with no matching analysis gets no line and drops out of the list.
                for (InventoryAnalysis a : analyses) {
                    if (a.getItemId() != item.getId()) {
                        continue;
                    }
                    // Example: lines exist for items A and B, and the picker returns B and C. B
                    // keeps its line and quantity, A's line is dropped, and C gets a new line.
                    if (map.containsKey(a.getId())) {
                        newList.add(map.get(a.getId()));
                    } else {
                        InventoryOperationItem line = new InventoryOperationItem();
                        line.setLocation(a.getLocation());
                        line.setCategory(a.getCategory());
                        line.setItemId(a.getItemId());
                        line.setItemName(item.getItemName());
                        line.setUnit(item.getStockUnit());
                        // The line's unit is the item's stock unit, so the rate is 1.
                        line.setRate(1);
                        // The analysis cost is narrowed to float for the line's unit price.
                        line.setUnitPrice((float) a.getCost());
                        line.setAnalysis(a);
                        newList.add(line);
                    }
                    break;
                }
            }
            // Refilled in place; any line whose item was not picked again is gone after this.
            items.clear();
            items.addAll(newList);
            showItemList();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for every click; save runs only when validateItems accepts the
        // lines.
        if (v.getId() == R.id.btnSave && validateItems()) {
            save();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the menu_choose item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.inventory_choose, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the layout and spinner ids vary; every such layout must also contain recyclerView,
        // etRemark, btnSave and emptyView.
        View rootView = inflater.inflate(layoutId, container, false);
        choiceSpinner = rootView.findViewById(spinnerId);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        RecyclerViewHelper.setup(recyclerView, activity);
        searchField = rootView.findViewById(R.id.etRemark);
        actionButton = rootView.findViewById(R.id.btnSave);
        // The fragment itself handles the save click, in onClick.
        actionButton.setOnClickListener(this);
        emptyText = rootView.findViewById(R.id.emptyView);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_choose) {
            // Passes the current lines and the subclass's location; the picked items come back
            // through onActivityResult.
            IaOpPickItemRecipeActivity.start(this, items, pickLocationId());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the fragment's items list directly, so notifyDataSetChanged is enough to show edits to
     * it.
     */
    private class StockItemAdapter extends BaseRecyclerAdapter<StockItemAdapter.ItemHolder> {

        StockItemAdapter() {
            super(activity);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        protected ItemHolder createItemViewHolder(ViewGroup parent) {
            return new ItemHolder(LayoutInflater.from(context).inflate(itemLayoutId, parent, false));
        }

        @Override
        protected void bindItem(ItemHolder holder, int position) {
            InventoryOperationItem item = items.get(position);
            holder.nameText.setText(item.getItemName());
            holder.unitText.setText(item.getUnit());
            // Price and amount use the fragment's formatter; quantity and stock are shown with two
            // decimals.
            holder.priceText.setText(formatter.format(item.getUnitPrice()));
            holder.qtyText.setText(NumberFormatter2.formatQuantity(item.getQuantity(), 2));
            holder.amountText.setText(formatter.format(item.getAmount()));
            // Stock on hand comes from the line's analysis, so every line needs one; the lines
            // created in onActivityResult always get one.
            holder.stockText.setText(NumberFormatter2.formatNumber(item.getAnalysis().getQty(), 2));
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            final TextView nameText;
            final TextView unitText;
            final TextView priceText;
            final TextView qtyText;
            final TextView amountText;
            final TextView stockText;

            ItemHolder(View v) {
                super(v);
                nameText = v.findViewById(R.id.tvItemName);
                unitText = v.findViewById(R.id.tvItemUnit);
                priceText = v.findViewById(R.id.tvItemPrice);
                qtyText = v.findViewById(R.id.tvItemQty);
                // The amount view's id differs by row layout, so it comes from amountId.
                amountText = v.findViewById(amountId);
                stockText = v.findViewById(R.id.tvQty);
            }
        }
    }
}
