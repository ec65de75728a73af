/*
 * Shows unpaid orders as RecyclerView cards with table, guest count, customer, invoice number,
 * order time, waiter and amount. Each bind reads the hosting OpOrderUnpaidActivity. Its selected
 * order picks the highlighted card, and its order type decides whether the phone and delivery-time
 * fields show. Dates and currency go through the formatters and settings inherited from
 * BaseRecyclerAdapter.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.DateFormatter;

import com.dormevo.pos.bean.Order;
import com.dormevo.restpos.OpOrderUnpaidActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class UnpaidOrderAdapter extends BaseRecyclerAdapter<UnpaidOrderAdapter.OrderViewHolder> {

    private final List<Order> orders;

    /**
     * Read at bind time for the current selection and order type, so changes there appear only
     * after rows are rebound.
     */
    private final OpOrderUnpaidActivity activity;

    public UnpaidOrderAdapter(OpOrderUnpaidActivity activity, List<Order> orders) {
        super(activity);
        this.activity = activity;
        this.orders = orders;
    }
    @Override
    public void bindItem(OrderViewHolder holder, int position) {
        Order order = orders.get(position);
        holder.phoneView.setText(order.getCustomerPhone());
        holder.tableView.setText(order.getTableName());
        // Guest count, a space, then the person label; 4 guests gives "4 " followed by the label
        // text.
        holder.guestsNumView.setText(order.getPersonNum() + " " + context.getString(R.string.lbPersonNum));
        // Only null hides the name; an empty string still shows the label with empty text.
        // INVISIBLE rather than GONE keeps both views taking their space in the card.
        if (order.getCustomerName() == null) {
            holder.customerNameLabel.setVisibility(View.INVISIBLE);
            holder.customerNameView.setVisibility(View.INVISIBLE);
        } else {
            holder.customerNameLabel.setVisibility(View.VISIBLE);
            holder.customerNameView.setVisibility(View.VISIBLE);
            holder.customerNameView.setText(order.getCustomerName());
        }


        holder.invoiceNumView.setText("#" + order.getInvoiceNum());
        holder.orderTimeView.setText(DateFormatter.reformatDateTime(order.getOrderTime(), dateFormat));
        holder.waiterNameView.setText(order.getWaiterName());
        holder.amountView.setText(currencyFormatter.MoneyFormat(order.getAmount()));

        // Orders are matched by getId, so the highlight follows the order wherever it sits in the
        // list. With no selected order, every card gets the plain background.
        if (activity.getSelectedOrder() != null && activity.getSelectedOrder().getId() == order.getId()) {
            holder.orderLayout.setBackgroundResource(R.drawable.rounded3);
        } else {
            holder.orderLayout.setBackgroundResource(R.drawable.rounded);
        }

        // For order types 2 and 7, the text is the weekday plus the formatted date and time when
        // both the arrive date and arrive time are non-empty. The date and time strings are joined
        // with no separator before formatting. If either is empty, the "now" label is shown
        // instead.
        if (order.getOrderType() == 2 || order.getOrderType() == 7) {
            String deliveryTime;
            if (!TextUtils.isEmpty(order.getDeliveryArriveTime()) && !TextUtils.isEmpty(order.getDeliveryArriveDate())) {
                deliveryTime = DateFormatter.getWeekdayName(order.getDeliveryArriveDate())+" "+ DateFormatter.formatDateTime(order.getDeliveryArriveDate()+""+order.getDeliveryArriveTime(), dateFormat, settings.getTimeFormat());
            } else {
                deliveryTime = context.getString(R.string.lbNow);
            }
            holder.deliveryTimeView.setVisibility(View.VISIBLE);
            holder.deliveryTimeView.setText(deliveryTime);
        } else {
            holder.deliveryTimeView.setVisibility(View.GONE);
        }

        // Runs after the per-order check and overrides the delivery-time visibility. When the
        // activity type is not 2 or 7, the delivery time is hidden even for a type 2 or 7 order.
        // When it is 2 or 7, the view is shown even for other order types.
        if (activity.getOrderType() == 2 || activity.getOrderType() == 7) {
                holder.phoneLayout.setVisibility(View.VISIBLE);
                holder.deliveryTimeView.setVisibility(View.VISIBLE);
        } else {
                holder.phoneLayout.setVisibility(View.GONE);
                holder.deliveryTimeView.setVisibility(View.GONE);
            }
        }

    @Override
    public OrderViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_op_order_unpaid, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {

        private final TextView tableView;
        private final TextView guestsNumView;
        private final TextView customerNameLabel;
        private final TextView customerNameView;
        private final TextView invoiceNumView;
        private final TextView orderTimeView;
        private final TextView waiterNameView;
        private final TextView amountView;
        private final TextView deliveryTimeView;

        private final LinearLayout orderLayout;
        private final LinearLayout phoneLayout;
        private final TextView phoneView;


        OrderViewHolder(View view) {
            super(view);
            tableView = (TextView) view.findViewById(R.id.textTable);
            guestsNumView = (TextView) view.findViewById(R.id.tvGuestsNum);
            customerNameLabel = (TextView) view.findViewById(R.id.textCustomerName);
            invoiceNumView = (TextView) view.findViewById(R.id.check_order);
            amountView = (TextView) view.findViewById(R.id.check_total);
            orderTimeView = (TextView) view.findViewById(R.id.check_ordertime);
            waiterNameView = (TextView) view.findViewById(R.id.check_waiterName);
            customerNameView = (TextView) view.findViewById(R.id.check_CustomerName);
            phoneView = (TextView) view.findViewById(R.id.tv_phone_number);
            deliveryTimeView = (TextView) view.findViewById(R.id.deliveryTime);
            orderLayout = (LinearLayout) view.findViewById(R.id.linearOrder);
            phoneLayout = (LinearLayout) view.findViewById(R.id.ll_phone_number);
        }
    }
}
