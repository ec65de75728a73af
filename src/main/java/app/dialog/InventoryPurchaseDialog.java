/*
 * Read-only view of one inventory purchase. InventoryRecordDialog builds the shared layout, the
 * list and the total. This subclass supplies the row adapter, puts the vendor name in the title
 * and the purchase number in the count label. Each row shows the item name, unit, quantity, unit
 * price and line amount, and hides the row's inventory quantity views.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryPurchase;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import app.util.NumberFormatter2;

public class InventoryPurchaseDialog extends InventoryRecordDialog {

    public InventoryPurchaseDialog(Context context, InventoryPurchase purchase, List<InventoryOperationItem> items) {
        super(context, items);
        // The adapter is attached after super has set up the RecyclerView and stored the items
        // that ItemAdapter reads.
        itemList.setAdapter(new ItemAdapter());

        titleView.setText(purchase.getVendorName());
        countLabel.setText(purchase.getNumber());
    }

    /**
     * Non-static, so it can reach activity and items from the base dialog and call bindItem here.
     */
    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_ia_op_item_purchase, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private void bindItem(ItemViewHolder holder, int position) {
        InventoryOperationItem item = items.get(position);
        holder.itemNameView.setText(item.getItemName());
        holder.purchaseUnitView.setText(item.getUnit());
        // Quantity is formatted with 2 decimals, while the unit price and the amount go through
        // the base dialog's currencyFormatter.
        holder.purchaseQtyView.setText(NumberFormatter2.formatDecimals(item.getQuantity(), 2));
        holder.unitPriceView.setText(currencyFormatter.format(item.getUnitPrice()));
        holder.totalCostView.setText(currencyFormatter.format(item.getAmount()));

        // Both the quantity value and its caption are hidden. The caption has no holder field, so
        // it is looked up on every bind.
        holder.qtyView.setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.tvInventoryQtyName).setVisibility(View.GONE);
    }

    /**
     * Caches the row's views so that findViewById runs once per inflated row instead of on every
     * bind.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        final View rowView;
        final TextView itemNameView;
        final TextView purchaseQtyView;
        final TextView unitPriceView;
        final TextView purchaseUnitView;
        final TextView qtyView;
        final TextView totalCostView;

        ItemViewHolder(View view) {
            super(view);
            rowView = view;
            itemNameView = view.findViewById(R.id.tvItemName);
            totalCostView = view.findViewById(R.id.tvTotalCost);
            purchaseQtyView = view.findViewById(R.id.tvPurchaseQty);
            unitPriceView = view.findViewById(R.id.tvUnitPrice);
            purchaseUnitView = view.findViewById(R.id.tvPurchaseUnit);
            qtyView = view.findViewById(R.id.tvQty);
        }
    }
}
