/*
 * Shows the items of an inventory check as a read-only list, using the views and item list set up
 * by InventoryRecordDialog. The title shows the check's creator and the count label shows its
 * number. Each row shows the item name, its checked count and its quantity to two decimals, and
 * the value of the checked count in the company currency.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.InventoryCheck;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import app.util.NumberFormatter2;

public class InventoryCheckDialog extends InventoryRecordDialog {

    public InventoryCheckDialog(Context context, InventoryCheck inventoryCheck,
                                List<InventoryOperationItem> inventoryCheckItems) {
        super(context, inventoryCheckItems);
        titleView.setText(inventoryCheck.getCreator());
        // The adapter reads the inherited items list that was passed to super.
        itemList.setAdapter(new ItemAdapter());
        countLabel.setText(inventoryCheck.getNumber());
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder vh = (ItemHolder) holder;
            bindItem(vh, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Rows are inflated with the inherited activity as context and left unattached, for
            // RecyclerView to attach.
            View row = LayoutInflater.from(activity)
                    .inflate(R.layout.adapter_ia_op_item_count, viewGroup, false);
            return new ItemHolder(row);
        }

    }

    private void bindItem(ItemHolder holder, int position) {
        InventoryOperationItem item = items.get(position);
        holder.itemNameView.setText(item.getItemName());
        holder.itemQtyView.setText(NumberFormatter2.formatDecimal(item.getCheckNum(), 2));
        holder.qtyView.setText(NumberFormatter2.formatDecimal(item.getQuantity(), 2));
        // The value is checked count times unit price, so 2.5 counted at 4 each gives 10,
        // formatted by the BaseDialog currency formatter.
        holder.itemTotalView.setText(currencyFormatter.format2(item.getCheckNum() * item.getUnitPrice()));
    }


    /**
     * Caches the row's text views so that binding skips findViewById.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {
        final View rowView;
        final TextView itemNameView;
        final TextView itemQtyView;
        final TextView qtyView;
        final TextView itemTotalView;

        ItemHolder(View view) {
            super(view);
            rowView = view;
            itemNameView = view.findViewById(R.id.tvItemName);
            itemQtyView = view.findViewById(R.id.tvItemQty);
            qtyView = view.findViewById(R.id.tvQty);
            itemTotalView = view.findViewById(R.id.tvItemTotal);
        }
    }

}
