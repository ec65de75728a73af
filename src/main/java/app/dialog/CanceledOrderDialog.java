/*
 * Shows a list of orders in a grid, one label per order holding its invoice number. The
 * constructor builds the dialog from its layout, finds the grid and attaches an inner adapter. The
 * adapter reads the dialog's orders list on every call, so the grid shows that list's contents
 * whenever it asks for views.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevo.pos.bean.Order;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * Dialog for showing the canceled orders.
 */
public class CanceledOrderDialog extends BaseDialog {

    private final GridView gridView;
    private final LayoutInflater inflater;
    private final List<Order> orders;

    /**
     * Constructor.
     *
     * @param context Context
     * @param orders  the canceled orders to show
     */
    public CanceledOrderDialog(Context context, List<Order> orders) {
        super(context, R.layout.dialog_show_canceled_order);
        this.orders = orders;
        inflater = LayoutInflater.from(context);
        gridView = (GridView) findViewById(R.id.tableGridview);
        final OrderGridAdapter mOrderAdapter = new OrderGridAdapter();
        gridView.setAdapter(mOrderAdapter);
    }

    /**
     * Adapter backed directly by the dialog's orders list; item ids are just positions, so they
     * change if the list is reordered.
     */
    private final class OrderGridAdapter extends BaseAdapter {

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
            OrderViewHolder holder;
            // Cells are recycled: a new one is inflated only when no convertView is offered, and
            // its label is cached in a tag holder so reused cells skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_dialog_picker, parent, false);
                holder = new OrderViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.btnItem);
                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }
            Order order = (Order) getItem(position);
            // The empty-string concatenation turns the invoice number into its text form before it
            // is displayed.
            holder.label.setText(order.getInvoiceNum() + "");
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }

        private class OrderViewHolder {
            TextView label;
        }
    }
}
