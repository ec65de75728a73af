/*
 * Lists orders, each with its number, an optional customer name and a recalculated amount, and
 * lets the user pick one or print them all. Picking a row passes that Order to resultListener and
 * dismisses the dialog. The print button starts one background print job per order. The adapter
 * reads the list given to the constructor directly, so the rows reflect that same list object.
 */
package app.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.CrashReporter;
import app.ui.PrintTask;
import com.dormevo.pos.bean.Order;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.dormevo.retail.pos.server.R;
import model.OrderTotalCalculator;
import app.task.BatchTask;

import java.util.List;

public class OrderSplitDialog2 extends ResultDialog implements View.OnClickListener {

    private final RecyclerView recyclerView;
    private final ImageView printButton;
    /**
     * The caller's list reference; adapter positions index straight into it.
     */
    private final List<Order> orders;

    public OrderSplitDialog2(Context context, List<Order> orders) {
        super(context, R.layout.dialog_op_order_split_order_select);
        this.orders = orders;
        printButton = (ImageView) findViewById(R.id.ivPrint);
        printButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(new OrderAdapter());
    }

    private final class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_split_order_text,
                    parent, false);
            final OrderViewHolder holder = new OrderViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultListener != null) {
                        // The position is read from the holder at click time, so the order picked
                        // matches the row as it is currently bound. Without a resultListener the
                        // click does nothing and the dialog stays open.
                        Order order = orders.get(holder.getAdapterPosition());
                        resultListener.onResult(order);
                        dismiss();
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int position) {
            Order order = orders.get(position);
            // The customer name is appended in parentheses only when present; order A001 with
            // customer Shop shows "A001(Shop)".
            if (TextUtils.isEmpty(order.getCustomerName())) {
                holder.invoiceNumView.setText(order.getOrderNum());
            } else {
                holder.invoiceNumView.setText(order.getOrderNum() + "(" + order.getCustomerName() + ")");
            }

            // Totals are recomputed on the listed order itself before its amount is shown. A
            // failure is logged, and the row shows whatever amount the order already holds.
            try {
                OrderTotalCalculator.calculateOrderTotals(order,
                        order.getOrderItems());
            } catch (Exception e) {
                CrashReporter.logException(e);
            }

            holder.amountView.setText(currencyFormatter.format(order.getAmount()));
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        private class OrderViewHolder extends RecyclerView.ViewHolder {
            final TextView invoiceNumView;
            final TextView amountView;

            OrderViewHolder(View v) {
                super(v);
                invoiceNumView = (TextView) v.findViewById(R.id.invoiceNum);
                amountView = (TextView) v.findViewById(R.id.orderAmount);

            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPrint:
                // Each order gets its own PrintTask wrapped in a BatchTask on the shared thread
                // pool. The jobs can therefore run concurrently, and their finishing order is not
                // fixed.
                for (Order order : orders) {
                    // The recalculation and the print-receipt flag are applied to the clone
                    // object, not to the Order held in the list.
                    Order o = order.clone();
                    OrderTotalCalculator.calculateOrderTotals(o, o.getOrderItems());
                    o.setPrintReceipt(true);
                    PrintTask printTask = new PrintTask(context, o, o.getOrderItems(), 1, false);
                    BatchTask task = new BatchTask(printTask,
                            context, true);

                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                }
                break;
        }
    }
}
