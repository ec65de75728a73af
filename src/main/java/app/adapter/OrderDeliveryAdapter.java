/*
 * Shows pending delivery orders as grid cells that can be marked. Each cell shows the delivery
 * person, customer name, phone, joined address, minutes waited since the order time, the arrival
 * time or a "now" label, the invoice number and the order time. Marking goes through two parallel
 * arrays sized once from the order list: setChecked writes checkedPositions, and getView turns
 * that value into a background drawable and copies the result into selected. Row views are
 * recycled through a holder stored as the view tag.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.DateCalculator;
import app.core.DateFormatter;
import app.core.DateUtil;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class OrderDeliveryAdapter extends PosBaseAdapter {

    private List<Order> orders;
    /**
     * Each entry holds either -1 or its own position; the array is sized at construction, so the
     * order list must not grow past that size.
     */
    private int[] checkedPositions;
    /**
     * Public, and written only inside getView, so an entry reflects the last time that row was
     * drawn, not the latest setChecked call.
     */
    public boolean[] selected;

    public OrderDeliveryAdapter(Context context, List<Order> orders) {
        super(context);
        this.orders = orders;

        selected = new boolean[orders.size()];
        checkedPositions = new int[orders.size()];

        for (int i = 0; i < orders.size(); i++) {
            selected[i] = false;
            checkedPositions[i] = -1;
        }

    }

    /**
     * A true flag stores -1 and false stores the position; getView maps these to the rounded and
     * rounded3 backgrounds. Nothing here redraws the row, so the change shows on that row's next
     * getView.
     */
    public void setChecked(int position, boolean isChecked) {
        if (isChecked) {
            checkedPositions[position] = -1;
        } else {
            checkedPositions[position] = position;
        }

    }

    public int getCount() {
        return orders.size();
    }

    public Object getItem(int position) {
        return orders.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_op_delivery_order, parent, false);
            holder = new ViewHolder();

            holder.deliveryMan = (TextView) convertView.findViewById(R.id.order_deliver_man);
            holder.orderTime = (TextView) convertView.findViewById(R.id.orderTime);
            holder.invoiceNum = (TextView) convertView.findViewById(R.id.invoiceNum);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.waitTime = (TextView) convertView.findViewById(R.id.waitTime);
            holder.deliveryTime = (TextView) convertView.findViewById(R.id.deliveryTime);
            holder.gridViewItem = (LinearLayout) convertView.findViewById(R.id.gridViewItem);
            holder.customerName = (TextView) convertView.findViewById(R.id.check_CustomerName);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_phone_number);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Order order = (Order) getItem(position);

        if (!TextUtils.isEmpty(order.getDeliveryMan())) {
            holder.deliveryMan.setText(order.getDeliveryMan());
            holder.deliveryMan.setVisibility(View.VISIBLE);
        } else {
            holder.deliveryMan.setVisibility(View.GONE);
        }

        // With no customer, the name, phone and address views are cleared so a recycled row shows
        // nothing from the previous order.
        Customer customer = order.getCustomer();
        if (customer != null) {
            String address = customer.getAddress1();
            if (!TextUtils.isEmpty(customer.getAddress2())) {
                address += ", " + customer.getAddress2();
            }
            if (!TextUtils.isEmpty(customer.getAddress3())) {
                address += ", " + customer.getAddress3();
            }
            if (!TextUtils.isEmpty(customer.getZipCode())) {
                address += ", " + customer.getZipCode();
            }
            holder.customerName.setText(customer.getName());
            holder.phone.setText(customer.getTel());
            holder.address.setText(address);
        } else {
            holder.customerName.setText("");
            holder.phone.setText("");
            holder.address.setText("");
        }

        // Counts the minutes from the order time to now; for example, an order at 12:00 seen at
        // 12:25 shows "25" followed by the lbMin label.
        long minutes = DateCalculator.minutesDifference(order.getOrderTime(), DateUtil.currentDateTime());
        holder.waitTime.setText(minutes + " " + context.getString(R.string.lbMin));

        // An order with no arrival time shows the lbNow label instead of an empty view.
        if (TextUtils.isEmpty(order.getDeliveryArriveTime())) {
            holder.deliveryTime.setText(R.string.lbNow);
        } else {
            holder.deliveryTime.setText(order.getDeliveryArriveTime());
        }

        holder.invoiceNum.setText("#" + order.getInvoiceNum());
        holder.orderTime.setText(DateFormatter.convertDateTimeToTime(order.getOrderTime(), timeFormat));

        // Entries are only ever -1 or the position, so one branch always runs and resets the
        // background a recycled cell carried over from another order.
        int state = checkedPositions[position];
        if (state == position) {
            holder.gridViewItem.setBackgroundResource(R.drawable.rounded3);
            selected[position] = true;
        } else if (state == -1) {
            holder.gridViewItem.setBackgroundResource(R.drawable.rounded);
            selected[position] = false;
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView invoiceNum;
        TextView orderTime;
        TextView deliveryMan;
        TextView address;
        TextView waitTime;
        TextView deliveryTime;
        TextView customerName;
        TextView phone;
        LinearLayout gridViewItem;
    }

}
