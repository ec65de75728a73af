/*
 * Builds an inventory purchase: the user picks items in a picker activity, edits each line in a
 * dialog, chooses a vendor and types a remark, then saves. onActivityResult merges the picked
 * items into the shared items list, keeping lines that already exist and seeding new ones from the
 * matching stock analysis. updateItemListVisibility rebuilds the list after each change. On save,
 * onClick fills the purchase header, folds each line into its analysis as a weighted average cost,
 * and passes purchase and lines to the service. saveItems can print the purchase on a background
 * thread.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryItem;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryPurchase;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.restpos.IaOpItemActivity;
import com.dormevo.restpos.IaOpPickItemRecipeActivity;
import com.dormevo.retail.pos.server.R;
import app.adapter.BaseRecyclerAdapter;
import app.core.CrashReporter;
import app.core.DateUtil;
import app.dialog.ConfirmCancelDialog;
import app.dialog.InventoryItemEditDialog;
import app.pos.MoneyMath;
import app.print.ErrorCodeUtil;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.util.NumberFormatter2;
import model.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen to edit inventory purchase.
 */
public class InventoryPurchaseFragment2 extends InventoryOperationItemFragment {

    private Spinner vendorSpinner;
    /**
     * Per-item stock analyses from the host activity. New lines are seeded from them, and onClick
     * updates them in place on save.
     */
    private List<InventoryAnalysis> analyses;
    /**
     * Kept in the same order as the vendor spinner's entries, so a spinner position indexes
     * straight into this list.
     */
    private List<InventoryVendor> vendors;

    /**
     * Created on the first save and reused on later saves; each save overwrites its header fields.
     */
    private InventoryPurchase purchase;

    /**
     * Prints the purchase and its lines on the thread pool, so the UI thread never waits on the
     * printer. doInBackground records the outcome, and onPostExecute reports it on the UI thread.
     */
    private void savePurchase(final List<InventoryOperationItem> items) {
        AsyncTaskCallback callback = new AsyncTaskCallback() {

            // Written on the background thread and read afterwards in onPostExecute. 0 means the
            // print succeeded.
            private int errorCode;

            @Override
            public void onPostExecute() {
                if (errorCode != 0) {
                    // The int overload of makeText treats errorCode as a string resource id.
                    Toast.makeText(activity, errorCode, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void doInBackground() {
                try {
                    receiptPrinter.printInventoryPurchase(printerSetting, purchase, items);
                    errorCode = 0;
                } catch (Exception e) {
                    errorCode = ErrorCodeUtil.getErrorCode(e);
                    CrashReporter.logException(e);
                }
            }
        };
        AsyncTaskRunner task = new AsyncTaskRunner(callback, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Shows either the empty text or the list with the save button. It builds a fresh adapter each
     * time the list has rows, so call it after every change to items.
     */
    private void updateItemListVisibility() {
        if (items.size() > 0) {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            final PurchaseItemAdapter adapter = new PurchaseItemAdapter(activity);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The dialog gets the item object from the list itself. On a result the
                    // adapter only redraws all rows.
                    InventoryItemEditDialog dialog = new InventoryItemEditDialog(context, items.get(position));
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

    public void saveItems() {
        // The saved purchase is printed only when inventory printing is on and the report
        // printer is enabled. Otherwise the call does nothing.
        if (prefs.isUseInventoryPrint() && printerSetting.isEnable()) {
            savePurchase(items);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both lists must be loaded here, before any picker result arrives, because
        // onActivityResult matches new lines against analyses.
        this.analyses = activity.getAnalyses();
        this.vendors = activity.getVendors();
        List<String> names = new ArrayList<>();
        // Names are added in vendor order, so spinner position i shows vendors.get(i).
        for (InventoryVendor vendor : vendors) {
            names.add(vendor.getCompanyName());
        }
        ArrayAdapter<String> vendorAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_dropdown_item, names);
        vendorSpinner.setAdapter(vendorAdapter);
        updateItemListVisibility();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 31 && resultCode == Activity.RESULT_OK) {
            List<InventoryItem> inventoryItems = data.getParcelableArrayListExtra("bundleItemPicker");
            Map<Long, InventoryOperationItem> map = toItemMap(items);
            List<InventoryOperationItem> newList = new ArrayList<>();
            for (InventoryItem item : inventoryItems) {
                long itemId = item.getId();
                if (map.containsKey(itemId)) {
                    newList.add(map.get(itemId));
                } else {
                    // A new line takes location, category, unit cost and analysis from the
                    // analysis with the same item id, and takes rate and unit from the item.
                    // Quantity starts at 0. If no analysis matches, the line is added with none of
                    // these fields set.
                    InventoryOperationItem purchase = new InventoryOperationItem();
                    for (InventoryAnalysis a : analyses) {
                        if (a.getItemId() != item.getId()) {
                            continue;
                        }
                        purchase.setLocation(a.getLocation());
                        purchase.setCategory(a.getCategory());
                        purchase.setItemId(a.getItemId());
                        purchase.setRate((float) item.getPurchaseStockRate());
                        purchase.setQuantity(0);
                        purchase.setUnitPrice((float) a.getCost());
                        purchase.setCheckNum(0);
                        purchase.setAnalysis(a);
                        purchase.setItemName(item.getItemName());
                        purchase.setOperationType(0);
                        purchase.setUnit(item.getPurchaseUnit());
                        break;
                    }
                    newList.add(purchase);
                }
            }
            // The existing list object is cleared and refilled instead of replaced, so the adapter
            // keeps reading the same items list.
            items.clear();
            items.addAll(newList);
            updateItemListVisibility();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Save only proceeds for the save button and only when validateItems accepts the lines.
        if (v.getId() == R.id.btnSave && validateItems()) {

            if (purchase == null) {
                purchase = new InventoryPurchase();
            }
            purchase.setPurchaseDate(DateUtil.getCurrentDateTime());
            purchase.setRemark(searchField.getText().toString());
            // Relies on vendors and the spinner sharing order, as built in onActivityCreated.
            int index = vendorSpinner.getSelectedItemPosition();
            purchase.setVendorName(vendors.get(index).getCompanyName());
            purchase.setCreator(activity.getCurrentUser().getAccount());

            // Each line's analysis gets a weighted average cost. Stock grows by qty × rate, and
            // cost becomes (line amount + analysis amount) / new stock. Example: qty 2 at rate 12
            // adds 24 units to 36 in stock, giving 60; line amount 40 plus existing amount 60
            // gives cost 100 / 60.
            for (InventoryOperationItem item : items) {
                float rate = item.getRate();
                float qty = item.getQuantity();
                float amount = item.getAmount();
                InventoryAnalysis a = item.getAnalysis();
                double newQty = MoneyMath.add2(qty * rate, a.getQty());
                a.setCost(MoneyMath.divide2(MoneyMath.add2(amount, a.getAmount()), newQty));
                a.setQty(newQty);
            }
            // Analyses are already updated when the service receives the purchase and its lines.
            service.savePurchase(this.purchase, items);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.inventory_choose, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Binds the views used elsewhere. searchField holds the remark, which onClick copies into the
     * purchase.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ia_op_item_purchase,
                container, false);
        vendorSpinner = (Spinner) rootView.findViewById(R.id.spPurchaseVendor);

        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        RecyclerViewHelper.setup(recyclerView, activity);

        this.searchField = (EditText) rootView.findViewById(R.id.etRemark);

        actionButton = (Button) rootView.findViewById(R.id.btnSave);
        actionButton.setOnClickListener(this);

        emptyText = (TextView) rootView.findViewById(R.id.emptyView);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_choose) {
            // Passes the current lines to the picker. The picker's result comes back through
            // onActivityResult.
            IaOpPickItemRecipeActivity.start(this, items, 0L);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the fragment's items directly, so row count and contents always follow the current
     * list.
     */
    private class PurchaseItemAdapter extends BaseRecyclerAdapter<PurchaseItemAdapter.PurchaseItemHolder> {

        PurchaseItemAdapter(IaOpItemActivity context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        protected PurchaseItemHolder createItemViewHolder(ViewGroup viewGroup) {
            View itemView = LayoutInflater.from(InventoryPurchaseFragment2.this.context).inflate(
                    R.layout.adapter_ia_op_item_purchase, viewGroup, false);
            return new PurchaseItemHolder(itemView);
        }

        @Override
        protected void bindItem(PurchaseItemHolder holder, int position) {
            InventoryOperationItem item = items.get(position);
            holder.itemNameText.setText(item.getItemName());
            holder.purchaseUnitText.setText(item.getUnit());
            // Purchase quantity is shown in the purchase unit, with two decimals.
            holder.purchaseQtyText.setText(NumberFormatter2.formatNumber(item.getQuantity(), 2));
            holder.unitPriceText.setText(formatter.format(item.getUnitPrice()));
            holder.totalCostText.setText(formatter.format(item.getAmount()));

            // Every bound line needs an analysis here, because the row also shows current stock
            // from it.
            InventoryAnalysis a = item.getAnalysis();
            holder.qtyText.setText(NumberFormatter2.formatNumber(a.getQty(), 2));
        }

        class PurchaseItemHolder extends RecyclerView.ViewHolder {

            final View itemView;

            final TextView itemNameText;
            final TextView totalCostText;
            final TextView purchaseQtyText;
            final TextView unitPriceText;
            final TextView purchaseUnitText;
            final TextView qtyText;

            PurchaseItemHolder(final View itemView) {
                super(itemView);
                this.itemView = itemView;
                itemNameText = (TextView) itemView.findViewById(R.id.tvItemName);
                totalCostText = (TextView) itemView.findViewById(R.id.tvTotalCost);
                purchaseQtyText = (TextView) itemView.findViewById(R.id.tvPurchaseQty);
                unitPriceText = (TextView) itemView.findViewById(R.id.tvUnitPrice);
                purchaseUnitText = (TextView) itemView.findViewById(R.id.tvPurchaseUnit);
                qtyText = (TextView) itemView.findViewById(R.id.tvQty);
            }
        }
    }
}
