/*
 * Fills one list row for each customer order and recycles row views through a holder stored as the
 * view tag, so views are looked up by id only when a row is first inflated. Each row shows the
 * invoice number, order time, guest count, an order type label, a status label and the amount
 * formatted with the inherited currency formatter. The position doubles as the item id.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevo.pos.bean.Order;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class CustomerOrderAdapter extends PosBaseAdapter {

    private final List<Order> orders;

    public CustomerOrderAdapter(Context context, List<Order> orders) {
        super(context);
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are cached in a holder kept as the tag; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_customer_app_order, parent, false);
            holder = new ViewHolder();
            holder.invoiceNum = convertView.findViewById(R.id.tvInvoiceNum);
            holder.orderTime = convertView.findViewById(R.id.tvOrderTime);
            holder.guestsNum = convertView.findViewById(R.id.tvGuestsNum);
            holder.orderType = convertView.findViewById(R.id.tvOrderType);
            holder.orderStatus = convertView.findViewById(R.id.tvOrderStatus);
            holder.orderAmount = convertView.findViewById(R.id.tvOrderAmount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Order order = orders.get(position);
        holder.invoiceNum.setText(order.getInvoiceNum());
        holder.orderTime.setText(order.getOrderTime());
        // Appending an empty string passes text, so setText shows the count instead of treating
        // the number as a string resource id.
        holder.guestsNum.setText(order.getPersonNum() + "");
        // Only types 6 and 5 get a label (lbDelivery and lbTakeout); any other type leaves null,
        // which clears the text a recycled row still carries.
        String orderType = null;
        if (order.getOrderType() == 6) {
            orderType = resources.getString(R.string.lbDelivery);
        } else if (order.getOrderType() == 5) {
            orderType = resources.getString(R.string.lbTakeout);
        }
        holder.orderType.setText(orderType);

        // Status codes 1 to 6 each map to one label; a code outside that range gives null and an
        // empty view.
        String orderStatus = null;
        if (order.getCustomerOrderStatus() == 1) {
            orderStatus = resources.getString(R.string.lbPreOrder);
        } else if (order.getCustomerOrderStatus() == 4) {
            orderStatus = resources.getString(R.string.lbPreRefund);
        } else if (order.getCustomerOrderStatus() == 2) {
            orderStatus = resources.getString(R.string.lbAcceptedOrder);
        } else if (order.getCustomerOrderStatus() == 3) {
            orderStatus = resources.getString(R.string.lbRefusedOrder);
        } else if (order.getCustomerOrderStatus() == 5) {
            orderStatus = resources.getString(R.string.lbAcceptedRefund);
        } else if (order.getCustomerOrderStatus() == 6) {
            orderStatus = resources.getString(R.string.lbRefusedRefund);
        }
        holder.orderStatus.setText(orderStatus);
        holder.orderAmount.setText(currencyFormat.format2(order.getAmount()));

        return convertView;
    }

    private static class ViewHolder {
        TextView invoiceNum;
        TextView orderTime;
        TextView guestsNum;
        TextView orderType;
        TextView orderStatus;
        TextView orderAmount;
    }
}
