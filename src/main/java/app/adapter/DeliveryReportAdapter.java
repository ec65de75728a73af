/*
 * Lists delivered orders in a RecyclerView through the shared base adapter. bindItem reads the
 * order at a position and fills in the invoice number, the customer name, a comma-joined address,
 * the end time formatted with the base class's display language and date format, and one line per
 * payment. createItemViewHolder inflates the row, and the holder stretches it to the parent's
 * width. The order list is held as given, so getItemCount follows its current size.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.DateFormatter;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.POSApp;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class DeliveryReportAdapter extends BaseRecyclerAdapter<DeliveryReportAdapter.ViewHolder> {

    private final List<Order> orders;
    private final User user;

    public DeliveryReportAdapter(Activity activity, List<Order> orders) {
        super(activity);
        this.orders = orders;
        user = POSApp.getInstance().getLoginUser();
    }

    @Override
    protected void bindItem(ViewHolder holder, int position) {
        Order order = orders.get(position);
        // Every order needs a customer here: there is no null check, so an order without one fails
        // on the address lookup.
        Customer customer = order.getCustomer();
        String address = customer.getAddress1();
        if (!TextUtils.isEmpty(customer.getAddress2())) {
            address += ", " + customer.getAddress2();
        }
        if (!TextUtils.isEmpty(customer.getAddress3())) {
            address += ", " + customer.getAddress3();
        }
        holder.addressText.setText(address);
        holder.invoiceNumberText.setText(order.getInvoiceNum());
        holder.customerText.setText(order.getCustomerName());
        holder.dateText.setText(DateFormatter.formatDateTime(order.getEndTime(), displayLanguage, dateFormat));

        String note = "";
        for (OrderPayment orderPayment : order.getOrderPayments()) {
            String amountStr = currencyFormatter.format2(orderPayment.getAmount());
            // The newline goes in only after the first entry, so two payments show as "Cash : a"
            // and "Card : b" on separate lines with no leading blank line.
            if (!TextUtils.isEmpty(note)) {
                note += "\n";
            }
            note += orderPayment.getPaymentMethodName() + " : " + amountStr;
        }
        holder.amountText.setText(note);
    }

    @Override
    protected ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_op_delivery_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * The implementation of a view holder.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        final TextView invoiceNumberText;
        final TextView dateText;
        final TextView addressText;
        final TextView amountText;
        final TextView customerText;

        ViewHolder(View itemView) {
            super(itemView);
            // Explicit params replace those from inflation, so the row spans the list's width and
            // takes its content's height.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);

            invoiceNumberText = itemView.findViewById(R.id.tvInvoiceNumber);
            dateText = itemView.findViewById(R.id.tvDate);
            addressText = itemView.findViewById(R.id.tv_address);
            customerText = itemView.findViewById(R.id.tv_customer);
            amountText = itemView.findViewById(R.id.tvMoney);
        }
    }

}
