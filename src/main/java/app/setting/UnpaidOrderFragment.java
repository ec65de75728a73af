/*
 * Shows unpaid orders in a grid and reports the tapped one to CustomerAppPreOrderActivity. Each
 * onResume asks the service to load orders. The results come in through setOrders, which replaces
 * the list, attaches the adapter the first time and tells the activity nothing is selected. In
 * dual-pane mode selectedIndex marks the chosen card, and clearSelection resets it before
 * reloading.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.PosBaseAdapter;
import app.presenter.PreOrderTask;
import com.dormevo.pos.bean.Order;
import com.dormevo.restpos.CustomerAppPreOrderActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

public class UnpaidOrderFragment extends BaseAppFragment implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private TextView emptyView;
    /**
     * The fragment's own list of the shown orders; setOrders replaces its contents and the adapter
     * reads it by position.
     */
    private final List<Order> orders = new ArrayList<>();
    private OrderAdapter adapter;
    private CustomerAppPreOrderActivity activity;
    private PreOrderTask service;
    /**
     * Grid position of the highlighted card; -1 means none.
     */
    private int selectedIndex = -1;

    private void reloadOrders() {

        service.loadOrders();
    }

    /**
     * The card is highlighted only in dual-pane mode; the activity gets the order in both modes.
     */
    private void selectOrder(int index, Order order) {
        if (activity.isDualPane()) {
            selectedIndex = index;
            adapter.notifyDataSetChanged();
        }
        activity.onOrderSelected(this, order);
    }

    /**
     * Resets the highlight, then reloads so the grid is redrawn with fresh orders.
     */
    public void clearSelection() {
        selectedIndex = -1;
        reloadOrders();
    }

    /**
     * Copies the given orders into the fragment's own list. The adapter is created once and
     * attached only if the grid holds a different adapter; otherwise it is just notified. The
     * empty view shows for zero orders, and the activity is told of a null selection on every
     * call.
     */
    public void setOrders(List<Order> orders) {
        this.orders.clear();
        this.orders.addAll(orders);
        if (adapter == null) {
            adapter = new OrderAdapter();
        }
        if (gridView.getAdapter() != adapter) {
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (this.orders.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        activity.onOrderSelected(this, null);
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // initial service
        service = activity.getService();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (CustomerAppPreOrderActivity) activity;
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
        View rootView = inflater.inflate(R.layout.fragment_op_order_unpaid_list, container, false);
        gridView = rootView.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        emptyView = rootView.findViewById(R.id.emptyView);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Order order = orders.get(position);
        selectOrder(position, order);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadOrders();
    }

    class OrderAdapter extends PosBaseAdapter {

        OrderAdapter() {
            super(activity);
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
            // Positions double as item ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            // A new row is inflated, and its views are looked up once and stored as the tag.
            // Recycled rows reuse that holder.
            if (convertView == null) {
                view = inflater.inflate(R.layout.adapter_op_order_unpaid, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tableText = (TextView) view.findViewById(R.id.textTable);
                viewHolder.customerNameText = (TextView) view.findViewById(R.id.textCustomerName);
                viewHolder.orderText = (TextView) view.findViewById(R.id.check_order);
                viewHolder.totalText = (TextView) view.findViewById(R.id.check_total);
                viewHolder.timeText = (TextView) view.findViewById(R.id.check_ordertime);
                viewHolder.waiterNameText = (TextView) view.findViewById(R.id.check_waiterName);
                viewHolder.customerText = (TextView) view.findViewById(R.id.check_CustomerName);

                viewHolder.waiterLayout = (LinearLayout) view.findViewById(R.id.layoutWaiter);
                viewHolder.customerLayout = (LinearLayout) view.findViewById(R.id.layoutCustomer);
                viewHolder.orderLayout = (LinearLayout) view.findViewById(R.id.linearOrder);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            //set order item background
            if (selectedIndex == position) {
                viewHolder.orderLayout.setBackgroundResource(R.drawable.rounded3);
            } else {
                viewHolder.orderLayout.setBackgroundResource(R.drawable.rounded);
            }

            Order order = (Order) getItem(position);
            // The waiter and customer sections hide when their names are empty or null, and show
            // the name otherwise.
            if (TextUtils.isEmpty(order.getWaiterName())) {
                viewHolder.waiterLayout.setVisibility(View.GONE);
            } else {
                viewHolder.waiterLayout.setVisibility(View.VISIBLE);
                viewHolder.waiterNameText.setText(order.getWaiterName());
            }

            if (TextUtils.isEmpty(order.getCustomerName())) {
                viewHolder.customerLayout.setVisibility(View.GONE);
            } else {
                viewHolder.customerLayout.setVisibility(View.VISIBLE);
                viewHolder.customerText.setText(order.getCustomerName());
            }

            viewHolder.orderText.setText("#" + order.getInvoiceNum());
            String time = formatTime(order.getOrderTime());
            viewHolder.timeText.setText(time);

            viewHolder.totalText.setText(currencyFormat.MoneyFormat(order.getAmount()));
            return view;
        }

        /**
         * Returns characters 10 through 15 of the stored time string, six characters in all. A
         * string shorter than 16 characters throws StringIndexOutOfBoundsException.
         */
        private String formatTime(String time) {
            return time.substring(10, 16);
        }

        private class ViewHolder {
            TextView tableText;
            TextView customerNameText;
            TextView orderText;
            TextView totalText;
            TextView timeText;
            TextView waiterNameText;
            TextView customerText;
            LinearLayout waiterLayout;
            LinearLayout customerLayout;
            LinearLayout orderLayout;
        }
    }
}
