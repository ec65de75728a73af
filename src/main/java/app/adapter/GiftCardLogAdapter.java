/*
 * Shows a gift card's transaction history in a RecyclerView, one row per log with time, type,
 * amount, balance, operator and an optional note. BaseRecyclerAdapter supplies the binding hooks
 * and the context, resources and currency formatter used here. Every holder bound so far is
 * remembered in a list, and each bind ends by running FlexboxUtils.alignLinesToStart over all of
 * them through refreshFlexLayouts.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.retail.pos.server.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import model.FlexboxUtils;

public class GiftCardLogAdapter extends BaseRecyclerAdapter<GiftCardLogAdapter.GiftCardLogViewHolder> {

    private final List<GiftCardLog> logs;
    /**
     * Only grows: a holder is added on its first bind and no code here removes it, so it holds at
     * most as many holders as the RecyclerView has created.
     */
    private final List<GiftCardLogViewHolder> holders;

    public GiftCardLogAdapter(Context context, List<GiftCardLog> logs) {
        super(context);
        this.logs = logs;
        this.holders = new ArrayList<>();
    }

    @Override
    protected void bindItem(GiftCardLogViewHolder holder, int position) {
        // For refreshFlexLayouts()
        if (!this.holders.contains(holder)) {
            this.holders.add(holder);
        }

        GiftCardLog log = logs.get(position);
        holder.dateView.setText(log.getTransactionTime());

        // Types 1 to 5 map to the top-up, payment, refund, update and withdraw labels; any other
        // value sets no text, so the view keeps whatever it last showed.
        if (log.getTransactionType() == 1) {
            holder.typeView.setText(R.string.lbTopUp);
        } else if (log.getTransactionType() == 2) {
            holder.typeView.setText(R.string.lbPayment);
        } else if (log.getTransactionType() == 3) {
            holder.typeView.setText(R.string.lbRefund);
        } else if (log.getTransactionType() == 4) {
            holder.typeView.setText(R.string.lbUpdate);
        } else if (log.getTransactionType() == 5) {
            holder.typeView.setText(R.string.lbWithdraw);
        }

        // Amount and balance both go through the shared currency formatter.
        holder.amountView.setText(currencyFormatter.MoneyFormat(log.getAmount()));
        holder.balanceView.setText(currencyFormatter.MoneyFormat(log.getBalance()));
        holder.staffView.setText(log.getOperator());
        // TextUtils.isEmpty treats null and "" alike, so either hides the note; VISIBLE is set
        // back explicitly because a recycled row may still have it hidden.
        if (TextUtils.isEmpty(log.getNote())) {
            holder.noteView.setVisibility(View.GONE);
        } else {
            holder.noteView.setVisibility(View.VISIBLE);
            holder.noteView.setText(log.getNote());
        }

        // Realigns every remembered holder, not only this one, after each bind.
        refreshFlexLayouts();
    }

    @Override
    protected GiftCardLogViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_op_gift_card_log, parent, false);
        // getDimension returns pixels as a float, truncated here to an int for the minimum height.
        itemView.setMinimumHeight((int) resources.getDimension(R.dimen.adapter_height_activity));
        return new GiftCardLogViewHolder(itemView);
    }

    static class GiftCardLogViewHolder extends RecyclerView.ViewHolder {

        final FlexboxLayout flexLayout;
        final TextView dateView, typeView, amountView, balanceView, staffView, noteView;

        GiftCardLogViewHolder(View itemView) {
            super(itemView);
            flexLayout = itemView.findViewById(R.id.flexboxLayout);
            dateView = itemView.findViewById(R.id.tvDate);
            typeView = itemView.findViewById(R.id.tvType);
            amountView = itemView.findViewById(R.id.tvAmount);
            balanceView = itemView.findViewById(R.id.tvBalance);
            staffView = itemView.findViewById(R.id.tvStaff);
            noteView = itemView.findViewById(R.id.tvNote);
        }
    }

    /**
     * Re-applies the flex layout of every holder bound so far.
     */
    public void refreshFlexLayouts() {
        for (GiftCardLogViewHolder holder : holders) {
            if (holder != null) {
                FlexboxUtils.alignLinesToStart(holder.flexLayout);
            }
        }
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }
}
