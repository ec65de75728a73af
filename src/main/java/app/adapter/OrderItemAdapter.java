/*
 * Shows the items of one split order as a nested list inside a card of OrderSplitAdapter. Each row
 * is highlighted when the parent's selected order equals this adapter's index and the row's
 * position is among the parent's selected items. A row shows the line total net of any discount,
 * marks voided items, and lists its modifiers with signed prices. The row's split icon opens a
 * SplitNumberDialog, and the chosen number goes to activity.splitOrderItem together with this
 * order and item. All selection state lives in parentAdapter, and this adapter only reads it.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pos.MoneyMath;
import app.util.NumberFormatter2;

import app.dialog.ConfirmCancelDialog;
import app.dialog.SplitNumberDialog;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.restpos.OpOrderSplitActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class OrderItemAdapter extends BaseRecyclerAdapter<OrderItemAdapter.OrderItemViewHolder> {

    private final List<OrderItem> items;
    private final OpOrderSplitActivity activity;
    private final Order order;
    /**
     * Position of this order in the parent adapter's list; it is compared with the parent's
     * selectedPosition to decide highlighting.
     */
    private final int index;

    /**
     * Owns the selection (selected order index and selected row positions) that bindItem reads.
     */
    private final OrderSplitAdapter parentAdapter;

    public OrderItemAdapter(OpOrderSplitActivity activity, Order order, List<OrderItem> items, int index, OrderSplitAdapter parentAdapter) {
        super(activity);
        this.activity = activity;
        this.order = order;
        this.items = items;
        this.index = index;
        this.parentAdapter = parentAdapter;
    }

    @Override
    protected OrderItemViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_split_order_item, parent, false);
        return new OrderItemViewHolder(view);
    }

    @Override
    protected void bindItem(OrderItemViewHolder holder, int position) {
        // Both branches set the background and icon, so a recycled holder that was highlighted
        // before is reset. selectedPosition is 0 when nothing is selected, which is why the
        // selectedItems check is also needed.
        if (parentAdapter.getSelectedPosition() == index && parentAdapter.getSelectedItems().contains(position)) {
            holder.allLayout.setBackgroundResource(R.drawable.bg_order_item_select);
            holder.splitIcon.setVisibility(View.VISIBLE);
        } else {
            holder.allLayout.setBackgroundResource(R.color.transparent);
            holder.splitIcon.setVisibility(View.GONE);
        }
        OrderItem item = items.get(position);
        String priceStr;
        // With a discount the shown total is gross minus discount: price 5 × qty 3 = 15, and
        // MoneyMath.subtract2 takes off a discount of 2.
        if (item.getDiscountAmt() != 0) {
            double subtotal = MoneyMath.subtract2(item.getPrice() * item.getQty(), item.getDiscountAmt());
            priceStr = currencyFormatter.MoneyFormat(subtotal);
        } else {
            holder.priceText.setText(currencyFormatter.MoneyFormat(item.getQty() * item.getPrice()));
            // Without a discount the total is simply qty × price.
            priceStr = currencyFormatter.MoneyFormat(item.getQty() * item.getPrice());
        }
        String name = item.getItemName();
        String qtyStr = NumberFormatter2.formatDecimal(item.getQty(),2);
        // Status 1 rows get the void label appended to the name, a "-" quantity and a blank price;
        // their modifier prices are blanked further down too.
        if (item.getStatus() == 1) {
            name = name + "(" + activity.getString(R.string.lbVoid) + ")";
            qtyStr = "-";
            priceStr = "";
        }

        holder.nameText.setText(name);
        holder.priceText.setText(priceStr);
        holder.qtyText.setText(qtyStr);
        // Holders are reused, so modifier rows left from the previously bound item are removed
        // before this item's modifiers are added.
        holder.modifierLayout.removeAllViews();
        if (!item.getOrderModifiers().isEmpty()) {
            for (OrderModifier orderModifier : item.getOrderModifiers()) {
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_split_order_modifier, holder.modifierLayout, false);
                TextView modifierNameText = (TextView) view.findViewById(R.id.name);
                TextView modifierQtyText = (TextView) view.findViewById(R.id.tvQty);
                TextView modifierPriceText = (TextView) view.findViewById(R.id.tvPrice);
                modifierNameText.setText(orderModifier.getModifierName());
                // INVISIBLE hides the modifier quantity but, unlike GONE, still reserves its space
                // in the row.
                modifierQtyText.setVisibility(View.INVISIBLE);
                String modifierPriceStr;
                if (item.getStatus() == 1) {
                    modifierPriceStr = "";
                } else {
                    // Modifiers of type 1, and any with a zero price, are shown as positive
                    // amounts. Other types get a "-" prefix, so price 0.5 × qty 2 shows as "-"
                    // followed by the formatted 1.00.
                    if (orderModifier.getType() == 1 || orderModifier.getPrice() == 0) {
                        modifierPriceStr = currencyFormatter.MoneyFormat(orderModifier.getPrice() * orderModifier.getQty());
                    } else {
                        modifierPriceStr = "-" + currencyFormatter.MoneyFormat(orderModifier.getPrice() * orderModifier.getQty());
                    }
                }
                modifierPriceText.setText(modifierPriceStr);
                holder.modifierLayout.addView(view);
            }
        }

        // The listener is set again on every bind, so it captures the order and the item of the
        // current binding, not those of an earlier row that used this holder.
        holder.splitIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // The dialog is seeded with the order's person count; its Integer result is passed
                // on unchanged to splitOrderItem.
                SplitNumberDialog splitNumberDialog = new SplitNumberDialog(activity, order.getPersonNum());
                splitNumberDialog.setCallback(new ConfirmCancelDialog.ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        activity.splitOrderItem(result, order, item);
                    }
                });
                splitNumberDialog.show();

            }

        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views once per inflated layout so that bindItem does no lookups.
     */
    protected static class OrderItemViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView priceText;
        final TextView qtyText;
        final LinearLayout modifierLayout;
        final LinearLayout allLayout;
        final ImageView splitIcon;

        OrderItemViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            priceText = (TextView) itemView.findViewById(R.id.tvPrice);
            qtyText = (TextView) itemView.findViewById(R.id.tvQty);
            modifierLayout = (LinearLayout) itemView.findViewById(R.id.layoutModifier);
            allLayout = (LinearLayout)itemView.findViewById(R.id.llAll);
            splitIcon = (ImageView) itemView.findViewById(R.id.ivSplit);

        }
    }
}
