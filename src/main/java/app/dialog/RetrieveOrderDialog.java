/*
 * Lists held orders and lets the user either drop one or bring one back. Each row wires its clear
 * button and body to listeners set after construction. The listener fields are read only on click,
 * so they may be set any time before the user taps. Clearing removes the order from the list
 * passed in by the caller, and retrieving, optionally after a confirmation, closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.SingleButtonDialog;
import com.dormevo.pos.bean.OrderHold;
import com.dormevo.retail.pos.server.R;
import model.RecyclerViewHelper;

import java.util.List;

public class RetrieveOrderDialog extends BaseDialog {
    private final List<OrderHold> orderHolds;
    /**
     * When true, a tap on a row first asks for confirmation in a SingleButtonDialog.
     */
    private final boolean confirmEnabled;

    private final RecyclerView recyclerView;
    private ClearListener clearListener;
    private RetrieveListener retrieveListener;

    public RetrieveOrderDialog(Context context, List<OrderHold> orders, boolean confirmEnabled) {
        super(context, R.layout.dialog_op_order_retrieve);
        titleView.setText(R.string.btnRetrieve);
        this.orderHolds = orders;
        this.confirmEnabled = confirmEnabled;
        recyclerView = findViewById(R.id.recyclerView);
        RecyclerViewHelper.setup(recyclerView, context);
        recyclerView.setAdapter(new OrderHoldAdapter());
    }

    public void  setClearListener(ClearListener clearListener){
        this.clearListener = clearListener;
    }

    public void  setRetrieveListener(RetrieveListener retrieveListener){
        this.retrieveListener = retrieveListener;
    }

    private final class OrderHoldAdapter extends RecyclerView.Adapter<OrderHoldAdapter.OrderHoldViewHolder> {

        @Override
        public OrderHoldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.adapter_op_order_retrieve, parent, false);
            return new OrderHoldViewHolder(view);
        }


        @Override
        public int getItemCount() {
            return orderHolds.size();
        }

        @Override
        public void onBindViewHolder(OrderHoldViewHolder holder, int position) {
            OrderHold item = orderHolds.get(position);
            // Click handlers are reattached on every bind so a recycled holder always acts on the
            // order now at its position.
            holder.clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no clear listener the tap does nothing. Otherwise the listener gets the
                    // hold id, the order is removed from the shared list, and the dialog closes
                    // once the list is empty or redraws the rest. Example: with two holds,
                    // clearing one redraws a single row; clearing that one dismisses.
                    if (clearListener != null) {
                        clearListener.onClear(item.getOrderHoldId());
                        orderHolds.remove(item);
                        if (orderHolds.size() == 0) {
                            dismiss();
                        } else {
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no retrieve listener the tap is ignored. When confirmation is on,
                    // retrieval and dismissal wait for the confirm callback; otherwise they happen
                    // at once.
                    if (retrieveListener != null) {
                        if (confirmEnabled) {
                            SingleButtonDialog dialog = new SingleButtonDialog(context);
                            dialog.setMessage(R.string.msgRetrieveTitle);
                            dialog.setOnConfirmListener(new SingleButtonDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    retrieveListener.onRetrieve(item);
                                    dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            retrieveListener.onRetrieve(item);
                            dismiss();
                        }
                    }
                }
            });
            holder.staffView.setText(item.getStaff());
            holder.orderNumView.setText(item.getOrderHoldNum());
            holder.timeView.setText(item.getHoldTime());
            holder.noteView.setText(item.getHoldNote());
            // Visibility is set in both branches because a recycled holder may still carry the
            // hidden state of an earlier row.
            if(TextUtils.isEmpty(item.getHoldNote())){
                holder.noteView.setVisibility(View.GONE);
            }else {
                holder.noteView.setVisibility(View.VISIBLE);
            }
            holder.amountView.setText(currencyFormatter.format(item.getAmount()));
        }

        private class OrderHoldViewHolder extends RecyclerView.ViewHolder {

            final LinearLayout layout;
            final TextView orderNumView;
            final TextView timeView;
            final TextView noteView;
            final TextView staffView;
            final TextView amountView;
            final ImageView clearButton;

            OrderHoldViewHolder(View view) {
                super(view);
                layout = view.findViewById(R.id.layout);
                orderNumView = view.findViewById(R.id.holdOrderNum);
                timeView = view.findViewById(R.id.holdOrderTime);
                noteView = view.findViewById(R.id.holdNote);
                staffView = view.findViewById(R.id.holdStaffName);
                amountView = view.findViewById(R.id.holdOrderAmount);
                clearButton = view.findViewById(R.id.holdOrderClear);
            }
        }
    }

    public interface ClearListener {
        void onClear(long orderHoldId);
    }

    public interface RetrieveListener {
        void onRetrieve(OrderHold orderHold);
    }
}
