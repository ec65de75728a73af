/*
 * Lists a member's orders in a RecyclerView, one row per order with its end time, member name and
 * phone, paid amount, cashier and an optional receipt note. Each holder is remembered on its first
 * bind, and every bind ends by realigning all remembered flex layouts through refreshFlexLayouts.
 * The date format, language and currency formatter come from BaseRecyclerAdapter.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.Order;
import com.dormevo.retail.pos.server.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import app.core.DateFormatter;
import model.FlexboxUtils;

public class MemberTransactionAdapter extends BaseRecyclerAdapter<MemberTransactionAdapter.MemberTransactionViewHolder> {

    /**
     * Only grows: a holder is added on its first bind and no code here removes it.
     */
    private final List<MemberTransactionViewHolder> holders;
    private List<Order> orders;

    public MemberTransactionAdapter(Context context, List<Order> orders) {
        super(context);
        this.holders = new ArrayList<>();
        this.orders = orders;
    }

    @Override
    protected void bindItem(MemberTransactionViewHolder holder, int position) {
        // For refreshFlexLayouts()
        if (!this.holders.contains(holder)) {
            this.holders.add(holder);
        }

        Order order = orders.get(position);
        // The order's end time, not its start, is the date shown on the row.
        String formattedDate = DateFormatter.formatDateTime(order.getEndTime(), displayLanguage, dateFormat);
        holder.dateView.setText(formattedDate);
        holder.memberNameView.setText(order.getCustomerName());
        holder.phoneView.setText(order.getCustomerPhone());
        // The order amount is shown as the paid amount, through the shared currency formatter.
        String paidAmount = currencyFormatter.MoneyFormat(order.getAmount());
        holder.paidAmountView.setText(paidAmount);

        holder.staffView.setText(order.getCashierName());
        // TextUtils.isEmpty treats null and "" alike, so either hides the note; VISIBLE is
        // restored explicitly because a recycled row may still have it hidden.
        if (TextUtils.isEmpty(order.getReceiptNote())) {
            holder.noteView.setVisibility(View.GONE);
        } else {
            holder.noteView.setVisibility(View.VISIBLE);
            holder.noteView.setText(order.getReceiptNote());
        }

        // Realigns every remembered holder, not only this one, after each bind.
        refreshFlexLayouts();
    }

    @Override
    protected MemberTransactionViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_op_member_transaction, parent, false);
        // getDimension returns pixels as a float, truncated here to an int for the minimum height.
        view.setMinimumHeight((int) resources.getDimension(R.dimen.adapter_height_activity));
        return new MemberTransactionViewHolder(view);
    }

    static class MemberTransactionViewHolder extends RecyclerView.ViewHolder {

        final FlexboxLayout flexLayout;
        final TextView dateView, memberNameView, phoneView, paidAmountView, staffView, noteView;


        MemberTransactionViewHolder(View itemView) {
            super(itemView);
            flexLayout = itemView.findViewById(R.id.flexboxLayout);
            dateView = itemView.findViewById(R.id.tvDate);
            memberNameView = itemView.findViewById(R.id.tvMemberName);
            phoneView = itemView.findViewById(R.id.tvPhone);
            paidAmountView = itemView.findViewById(R.id.tvPaidAmount);
            staffView = itemView.findViewById(R.id.tvStaff);
            noteView = itemView.findViewById(R.id.tvNote);
        }
    }

    /**
     * Re-applies the flex layout of every holder bound so far.
     */
    public void refreshFlexLayouts() {
        for (MemberTransactionViewHolder holder : holders) {
            if (holder != null) {
                FlexboxUtils.alignLinesToStart(holder.flexLayout);
            }
        }
    }

    public void setOrders(List<Order> orders) {
        // Replaces the list reference only; callers notify the adapter themselves, and remembered
        // holders stay and are rebound from the new list.
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
