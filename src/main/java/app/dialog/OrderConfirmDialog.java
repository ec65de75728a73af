/*
 * Shows an order's header above a list of its items: invoice number, order time reformatted with
 * the preference date-time format, person count and subtotal. The user can change the quantities
 * of items not yet saved. The adapter edits the passed list and order directly: each plus or minus
 * updates the item quantity, its row amount and the order subtotal together, so the caller sees
 * the changes on the same objects. Confirm calls the optional listener and then dismisses; cancel
 * just dismisses.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import app.core.DateFormatter;
import model.PosPreferences;

/**
 * A dialog use for order confirmation.
 */
public class OrderConfirmDialog extends BaseDialog implements View.OnClickListener {

    private final Button confirmButton;
    private final Button cancelButton;
    private final Order order;
    private final List<OrderItem> orderItems;
    private final TextView subTotalView;
    private final TextView orderNumView;
    private final TextView orderTimeView;
    private final TextView personNumView;
    private final ListView listView;
    private final OrderItemAdapter adapter;

    /**
     * Optional; set through setListener before the user confirms, otherwise confirm only closes
     * the dialog.
     */
    private OnConfirmListener listener;

    public OrderConfirmDialog(Context context, List<OrderItem> items, PosPreferences preferences,
                              Order order) {
        super(context, R.layout.dialog_customer_order_list_customer_app);
        this.order = order;
        this.orderItems = items;
        listView = (ListView) findViewById(R.id.listView);
        adapter = new OrderItemAdapter();
        listView.setAdapter(adapter);

        confirmButton = (Button) findViewById(R.id.btnConfirm);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        orderNumView = (TextView) findViewById(R.id.valOrderNum);
        orderTimeView = (TextView) findViewById(R.id.valOrderTime);
        subTotalView = (TextView) findViewById(R.id.valSubTotal);
        personNumView = (TextView) findViewById(R.id.valPersonNum);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        orderNumView.setText(order.getInvoiceNum() + "");
        orderTimeView.setText(DateFormatter.reformatDateTime(order.getOrderTime(), preferences.getDateTimeFormat()));
        personNumView.setText(order.getPersonNum() + "");
        subTotalView.setText(currencyFormatter.format(order.getSubTotal()));

    }

    /**
     * Removes cancel and shows the order number with its title. Call after construction, since the
     * constructor leaves their visibility to the layout.
     */
    public void showOrderNumber() {
        cancelButton.setVisibility(View.GONE);
        orderNumView.setVisibility(View.VISIBLE);
        findViewById(R.id.titleOrderNum).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Confirm notifies the listener and closes the dialog; cancel only closes the dialog.
        if (view == confirmButton) {
            if (listener != null) {
                listener.onConfirm();
            }
            // Dismiss runs after the listener returns, so the listener sees the order with its
            // edited quantities and subtotal.
            dismiss();
        } else if (view == cancelButton) {
            dismiss();
        }
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }


    /**
     * A listener notified when the order is confirmed.
     */
    public interface OnConfirmListener {

        /**
         * Confirm the order.
         */
        void onConfirm();
    }

    private class OrderItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Size is read from the live list, so an item removed by the decrease button drops out
            // of the count at the next refresh.
            return orderItems.size();
        }

        @Override
        public Object getItem(int position) {
            return orderItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            OrderItemViewHolder holder;

            // Rows are recycled: a view is inflated and its children cached in a holder only when
            // no old view is given; otherwise the cached holder is reused. So every field and
            // listener below must be set again on each call.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_order_item, parent, false);
                holder = new OrderItemViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.valName);
                holder.priceView = (TextView) view.findViewById(R.id.valPrice);
                holder.increaseButton = (LinearLayout) view.findViewById(R.id.btnIncrease);
                holder.decreaseButton = (LinearLayout) view.findViewById(R.id.btnDecrease);
                holder.leftIncreaseView = (ImageView) view.findViewById(R.id.ivLeftIncrease);
                holder.rightIncreaseView = (ImageView) view.findViewById(R.id.ivRightIncrease);
                holder.qtyView = (TextView) view.findViewById(R.id.valNum);
                holder.amountView = (TextView) view.findViewById(R.id.valAmount);
                view.setTag(holder);
            } else {
                holder = (OrderItemViewHolder) view.getTag();
            }

            final OrderItem orderItem = orderItems.get(position);
            holder.priceView.setText(currencyFormatter.format(orderItem.getPrice()));
            holder.qtyView.setText(orderItem.getQty() + "");
            // Row amount is quantity times unit price, e.g. 3 at 4.50 gives 13.50.
            double amount = orderItem.getQty() * orderItem.getPrice();
            holder.amountView.setText(currencyFormatter.format(amount));
            holder.nameView.setText(orderItem.getItemName());

            // Final copy so the anonymous click listeners can reach the holder of this binding.
            final OrderItemViewHolder itemHolder = holder;
            // order items that already have an id can't be changed
            if (orderItem.getId() != 0) {
                holder.leftIncreaseView.setVisibility(View.GONE);
                holder.rightIncreaseView.setVisibility(View.GONE);
                // Disabled buttons receive no clicks, so although listeners are still attached
                // below, saved items keep their quantity.
                holder.increaseButton.setEnabled(false);
                holder.decreaseButton.setEnabled(false);
            } else {
                holder.leftIncreaseView.setVisibility(View.VISIBLE);
                holder.rightIncreaseView.setVisibility(View.VISIBLE);
                holder.increaseButton.setEnabled(true);
                holder.decreaseButton.setEnabled(true);
            }

            // Adds one unit and adds the unit price to the subtotal, e.g. subtotal 20 with price
            // 4.50 becomes 24.50; the item and order objects change in place.
            holder.increaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderItem.setQty(orderItem.getQty() + 1);
                    itemHolder.qtyView.setText(orderItem.getQty() + "");
                    double amount = orderItem.getQty() * orderItem.getPrice();
                    itemHolder.amountView.setText(currencyFormatter.format(amount));

                    double newTotal = order.getSubTotal() + orderItem.getPrice();
                    order.setSubTotal(newTotal);
                    subTotalView.setText(currencyFormatter.format(order.getSubTotal()));
                }
            });
            holder.decreaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At quantity 1 the item is removed from the list, and the adapter refreshes
                    // so its row disappears. Above 1 the quantity drops by one, and only this
                    // row's texts are updated.
                    if (orderItem.getQty() == 1) {
                        orderItems.remove(orderItem);
                        adapter.notifyDataSetChanged();
                    } else {
                        orderItem.setQty(orderItem.getQty() - 1);
                        itemHolder.qtyView.setText(orderItem.getQty() + "");
                        double amount = orderItem.getQty() * orderItem.getPrice();
                        itemHolder.amountView.setText(currencyFormatter.format(amount));
                    }

                    // Runs in both branches, so removing an item still subtracts its price once:
                    // subtotal 10 with a removed item priced 3 becomes 7.
                    double newTotal = order.getSubTotal() - orderItem.getPrice();
                    order.setSubTotal(newTotal);
                    subTotalView.setText(currencyFormatter.format(order.getSubTotal()));
                }
            });
            return view;
        }

        /**
         * Caches the child views of one row, so recycled rows skip findViewById.
         */
        private class OrderItemViewHolder {
            TextView nameView;
            TextView priceView;
            TextView qtyView;
            TextView amountView;
            ImageView leftIncreaseView;
            ImageView rightIncreaseView;
            LinearLayout increaseButton;
            LinearLayout decreaseButton;
        }
    }

}
