/*
 * Lists inventory items in a RecyclerView, each row giving the item name, location, purchase and
 * stock units, their conversion rate and a warning quantity. Holders come from
 * createItemViewHolder and are filled by bindItem through the hooks BaseRecyclerAdapter calls.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.InventoryItem;
import com.dormevo.restpos.BaseActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import app.util.NumberFormatter2;

public class InventoryItemAdapter2 extends BaseRecyclerAdapter<InventoryItemAdapter2.InventoryItemViewHolder> {

    private final List<InventoryItem> items;
    private final BaseActivity activity;

    public InventoryItemAdapter2(List<InventoryItem> itemList, Activity activity) {
        super(activity);
        // The list is kept as given with no null check, so a null list fails in getItemCount.
        this.items = itemList;

        // Throws ClassCastException unless the activity is a BaseActivity.
        this.activity = (BaseActivity) activity;
    }


    @Override
    protected void bindItem(InventoryItemViewHolder holder, int position) {
        // Tags the row view with its position at bind time, so code holding the view can read
        // which item it shows.
        holder.itemView.setTag(position);

        InventoryItem item = items.get(position);

        holder.buyUnitView.setText(item.getPurchaseUnit());
        holder.storeUnitView.setText(item.getStockUnit());
        // Both the purchase-to-stock rate and the warning quantity are formatted to two decimals.
        holder.ratioView.setText(NumberFormatter2.formatDecimal(item.getPurchaseStockRate(), 2));
        holder.cargoNameView.setText(item.getItemName());
        holder.warehouseView.setText(item.getLocation());
        holder.warnView.setText(NumberFormatter2.formatDecimal(item.getWarmQty(), 2));
    }

    @Override
    public InventoryItemViewHolder createItemViewHolder(ViewGroup parent) {
        View inventoryView = LayoutInflater.from(activity)
                .inflate(R.layout.adapter_ia_recipe_inventory, parent, false);

        return new InventoryItemViewHolder(inventoryView);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    static class InventoryItemViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final TextView cargoNameView, warehouseView, buyUnitView, storeUnitView, ratioView, warnView;

        InventoryItemViewHolder(View rootView) {
            super(rootView);

            // Refers to the same view as the inherited itemView field.
            this.rootView = rootView;
            cargoNameView = rootView.findViewById(R.id.tv_cargo_name);
            warehouseView = rootView.findViewById(R.id.tv_warehouse_name);
            buyUnitView = rootView.findViewById(R.id.tv_buy_into_unit);
            storeUnitView = rootView.findViewById(R.id.tv_store_unit);
            ratioView = rootView.findViewById(R.id.tv_unit_ratio);
            warnView = rootView.findViewById(R.id.tv_warn_line);
        }
    }
}
