/*
 * Displays the lines of an inventory adjustment, filling the inherited creator and number labels
 * from the adjustment and listing each item in the inherited recycler view. The adapter reads the
 * inherited items list directly, so its size and order decide the rows.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.InventoryAdjust;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.retail.pos.server.R;

import app.util.NumberFormatter2;

import java.util.List;

/**
 * A dialog that shows the items of an inventory adjustment.
 */
public class InventoryAdjustDialog2 extends InventoryOperationBaseDialog {


    public InventoryAdjustDialog2(Context context, InventoryAdjust adjustment, List<InventoryOperationItem> items) {
        super(context, items);
        creatorView.setText(adjustment.getCreator());
        recyclerView.setAdapter(new ItemAdapter());
        numberView.setText(adjustment.getNumber());
    }


    private void bindItemView(ItemViewHolder holder, int position) {
        InventoryOperationItem item = items.get(position);
        holder.nameView.setText(item.getItemName());
        // The cost column shows the item's amount and the price column its unit price, both
        // through the inherited currency formatter; quantity is shown with 2 decimals.
        holder.costView.setText(currencyFormatter.format(item.getAmount()));
        holder.priceView.setText(currencyFormatter.format(item.getUnitPrice()));
        holder.qtyView.setText(NumberFormatter2.formatDecimal(item.getQuantity(), 2));
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        final TextView costView;

        final TextView qtyView;

        final TextView priceView;

        final LinearLayout itemLayout;

        ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvItemName);
            costView = itemView.findViewById(R.id.tvItemCost);
            qtyView = itemView.findViewById(R.id.tvItemQty);
            priceView = itemView.findViewById(R.id.tvItemPrice);
            // Every row hides this layout, so only name, cost, quantity and price remain visible.
            itemLayout = itemView.findViewById(R.id.layoutInventory);
            itemLayout.setVisibility(View.GONE);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are the row positions, so they are not tied to a particular item.
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
            bindItemView((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_ia_op_item_adjust, parent, false);
            return new ItemViewHolder(itemView);
        }
    }
}
