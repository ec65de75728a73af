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

    private final OpOrderUnpaidActivity activity;

    public UnpaidOrderAdapter(OpOrderUnpaidActivity activity, List<Order> orders) {
        super(activity);
        this.activity = activity;
        this.orders = orders;
    }
    @Override
    public void bindItem(OrderViewHolder holder, int position) {
        Order order = orders.get(position);
        OrderViewHolder.getPhoneView(holder).setText(order.getCustomerPhone());
        OrderViewHolder.getTableView(holder).setText(order.getTableName());
        OrderViewHolder.getGuestsNumView(holder).setText(order.getPersonNum() + " " + context.getString(R.string.lbPersonNum));
        if (order.getCustomerName() == null) {
            OrderViewHolder.getCustomerNameLabel(holder).setVisibility(View.INVISIBLE);
            OrderViewHolder.getCustomerNameView(holder).setVisibility(View.INVISIBLE);
        } else {
            OrderViewHolder.getCustomerNameLabel(holder).setVisibility(View.VISIBLE);
            OrderViewHolder.getCustomerNameView(holder).setVisibility(View.VISIBLE);
            OrderViewHolder.getCustomerNameView(holder).setText(order.getCustomerName());
        }


        OrderViewHolder.getInvoiceNumView(holder).setText("#" + order.getInvoiceNum());
        OrderViewHolder.getOrderTimeView(holder).setText(DateFormatter.reformatDateTime(order.getOrderTime(), dateFormat));
        OrderViewHolder.getWaiterNameView(holder).setText(order.getWaiterName());
        OrderViewHolder.getAmountView(holder).setText(currencyFormatter.MoneyFormat(order.getAmount()));

        if (activity.getSelectedOrder() != null && activity.getSelectedOrder().getId() == order.getId()) {
            OrderViewHolder.getOrderLayout(holder).setBackgroundResource(R.drawable.rounded3);
        } else {
            OrderViewHolder.getOrderLayout(holder).setBackgroundResource(R.drawable.rounded);
        }

        if (order.getOrderType() == 2 || order.getOrderType() == 7) {
            String deliveryTime;
            if (!TextUtils.isEmpty(order.getDeliveryArriveTime()) && !TextUtils.isEmpty(order.getDeliveryArriveDate())) {
                deliveryTime = DateFormatter.getWeekdayName(order.getDeliveryArriveDate())+" "+ DateFormatter.formatDateTime(order.getDeliveryArriveDate()+""+order.getDeliveryArriveTime(), dateFormat, settings.getTimeFormat());
            } else {
                deliveryTime = context.getString(R.string.lbNow);
            }
            OrderViewHolder.getDeliveryTimeView(holder).setVisibility(View.VISIBLE);
            OrderViewHolder.getDeliveryTimeView(holder).setText(deliveryTime);
        } else {
            OrderViewHolder.getDeliveryTimeView(holder).setVisibility(View.GONE);
        }

        if (activity.getOrderType() == 2 || activity.getOrderType() == 7) {
                OrderViewHolder.getPhoneLayout(holder).setVisibility(View.VISIBLE);
                OrderViewHolder.getDeliveryTimeView(holder).setVisibility(View.VISIBLE);
        } else {
                OrderViewHolder.getPhoneLayout(holder).setVisibility(View.GONE);
                OrderViewHolder.getDeliveryTimeView(holder).setVisibility(View.GONE);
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

        static TextView getInvoiceNumView(OrderViewHolder holder) {
            return holder.invoiceNumView;
        }

        static TextView getOrderTimeView(OrderViewHolder holder) {
            return holder.orderTimeView;
        }

        static TextView getAmountView(OrderViewHolder holder) {
            return holder.amountView;
        }

        static TextView getWaiterNameView(OrderViewHolder holder) {
            return holder.waiterNameView;
        }

        static TextView getDeliveryTimeView(OrderViewHolder holder) {
            return holder.deliveryTimeView;
        }

        static LinearLayout getOrderLayout(OrderViewHolder holder) {
            return holder.orderLayout;
        }

        static LinearLayout getPhoneLayout(OrderViewHolder holder) {
            return holder.phoneLayout;
        }

        static TextView getTableView(OrderViewHolder holder) {
            return holder.tableView;
        }

        static TextView getCustomerNameLabel(OrderViewHolder holder) {
            return holder.customerNameLabel;
        }

        static TextView getCustomerNameView(OrderViewHolder holder) {
            return holder.customerNameView;
        }

        static TextView getGuestsNumView(OrderViewHolder holder) {
            return holder.guestsNumView;
        }

        static TextView getPhoneView(OrderViewHolder holder) {
            return holder.phoneView;
        }
    }
}
