/*
 * Shows a read-only list of the items in one inventory return, reusing the header labels and the
 * shared items list of InventoryRecordDialog. The constructor fills the vendor label and puts the
 * return number in the count label, then attaches ReturnItemAdapter. The adapter inflates one
 * return row per entry in items and delegates binding to bindItemView, which fills name, unit,
 * prices, quantity and amount and hides the quantity captions.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.NumberFormatter2;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryReturn;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class InventoryReturnDialog extends InventoryRecordDialog {

    public InventoryReturnDialog(
            Context context, InventoryReturn inventoryReturn, List<InventoryOperationItem> items) {
        super(context, items);
        vendorLabel.setText(inventoryReturn.getVendorName());
        // The vendor label is set visible here, so the header shows the vendor for returns.
        vendorLabel.setVisibility(View.VISIBLE);
        itemList.setAdapter(new ReturnItemAdapter());
        // This label holds the return number rather than an item count.
        countLabel.setText(inventoryReturn.getNumber());
    }

    private void bindItemView(ItemViewHolder vh, int position) {
        InventoryOperationItem item = items.get(position);
        vh.itemNameView.setText(item.getItemName());
        vh.unitView.setText(item.getUnit());
        vh.unitPriceView.setText(currencyFormatter.format(item.getUnitPrice()));
        // The quantity is passed to formatQuantity with 2 as its second argument, the same call
        // the split dialog uses for quantities.
        vh.qtyView.setText(NumberFormatter2.formatQuantity(item.getQuantity(), 2));
        vh.amountView.setText(currencyFormatter.format(item.getAmount()));

        // Both quantity captions in the row are hidden on every bind, leaving only the quantity
        // value.
        vh.qtyLabelView.setVisibility(View.GONE);
        vh.itemView.findViewById(R.id.tvInventoryQtyName).setVisibility(View.GONE);
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView itemNameView;
        final TextView amountView;
        final TextView unitView;
        final TextView unitPriceView;
        final TextView qtyView;
        final TextView qtyLabelView;

        ItemViewHolder(View v) {
            super(v);
            itemNameView = v.findViewById(R.id.tvItemName);
            amountView = v.findViewById(R.id.tvItemAmount);
            unitView = v.findViewById(R.id.tvItemUnit);
            unitPriceView = v.findViewById(R.id.tvItemPrice);
            qtyView = v.findViewById(R.id.tvItemQty);
            qtyLabelView = v.findViewById(R.id.tvQty);
        }
    }

    /**
     * Reads the outer dialog's items list directly, so its size and order decide the rows; each
     * item id is simply its position.
     */
    private class ReturnItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v =
                    LayoutInflater.from(activity)
                            .inflate(R.layout.adapter_ia_op_item_return, parent, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {
            ItemViewHolder vh = (ItemViewHolder) holders;
            bindItemView(vh, position);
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
}
