/*
 * Shows a member's reward point history in a RecyclerView, one row per log with time, operation,
 * member name and phone, point change, remaining points, operator and an optional note. Each
 * holder is remembered on its first bind, and every bind ends by realigning all remembered flex
 * layouts through refreshFlexLayouts. Dates use the display language and date format held by
 * BaseRecyclerAdapter.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.MemberRewardLog;
import com.dormevo.retail.pos.server.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import app.core.DateFormatter;
import app.util.NumberFormatter2;
import model.FlexboxUtils;

public class MemberRewardLogAdapter extends BaseRecyclerAdapter<MemberRewardLogAdapter.MemberRewardLogViewHolder> {

    /**
     * Only grows: a holder is added on its first bind and no code here removes it, so it holds at
     * most as many holders as the RecyclerView has created.
     */
    private final List<MemberRewardLogViewHolder> holders;
    private List<MemberRewardLog> logs;

    public MemberRewardLogAdapter(Context context, List<MemberRewardLog> logs) {
        super(context);
        this.holders = new ArrayList<>();
        this.logs = logs;
    }

    @Override
    protected void bindItem(MemberRewardLogViewHolder holder, int position) {
        // For refreshFlexLayouts()
        if (!this.holders.contains(holder)) {
            this.holders.add(holder);
        }

        MemberRewardLog log = logs.get(position);

        String date = DateFormatter.formatDateTime(log.getOperationTime(), this.displayLanguage, dateFormat);
        holder.dateView.setText(date);

        // The operation text is shown as stored, without mapping it to a label.
        holder.typeView.setText(log.getOperation());
        holder.memberNameView.setText(log.getCustomerName());
        holder.phoneView.setText(log.getCustomerPhone());

        // The change and the remaining balance are both formatted to two decimals; unlike the gift
        // log, the points are not multiplied by a quantity.
        holder.rewardChangeView.setText(NumberFormatter2.formatDecimal(log.getRewardPoint(), 2));
        holder.balanceView.setText(NumberFormatter2.formatDecimal(log.getRemainingRewardPoint(), 2));

        holder.staffView.setText(log.getOperator());
        // TextUtils.isEmpty treats null and "" alike, so either hides the note; VISIBLE is
        // restored explicitly because a recycled row may still have it hidden.
        if (TextUtils.isEmpty(log.getNotes())) {
            holder.noteView.setVisibility(View.GONE);
        } else {
            holder.noteView.setVisibility(View.VISIBLE);
            holder.noteView.setText(log.getNotes());
        }

        // Realigns every remembered holder, not only this one, after each bind.
        refreshFlexLayouts();
    }

    @Override
    protected MemberRewardLogViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.adapter_op_member_reward_record, parent, false);
        // getDimension returns pixels as a float, truncated here to an int for the minimum height.
        itemView.setMinimumHeight((int) resources.getDimension(R.dimen.adapter_height_activity));
        return new MemberRewardLogViewHolder(itemView);
    }

    static class MemberRewardLogViewHolder extends RecyclerView.ViewHolder {

        final FlexboxLayout flexLayout;
        final TextView dateView, typeView, memberNameView, phoneView, rewardChangeView, balanceView, staffView, noteView;


        MemberRewardLogViewHolder(View itemView) {
            super(itemView);
            flexLayout = itemView.findViewById(R.id.flexboxLayout);
            dateView = itemView.findViewById(R.id.tvDate);
            typeView = itemView.findViewById(R.id.tvType);
            memberNameView = itemView.findViewById(R.id.tvMemberName);
            phoneView = itemView.findViewById(R.id.tvPhone);
            rewardChangeView = itemView.findViewById(R.id.tvRewardChange);
            balanceView = itemView.findViewById(R.id.tvBalance);
            staffView = itemView.findViewById(R.id.tvStaff);
            noteView = itemView.findViewById(R.id.tvNote);
        }
    }

    /**
     * Re-applies the flex layout of every holder bound so far.
     */
    public void refreshFlexLayouts() {
        for (MemberRewardLogViewHolder holder : holders) {
            if (holder != null) {
                FlexboxUtils.alignLinesToStart(holder.flexLayout);
            }
        }
    }

    public void setLogs(List<MemberRewardLog> logs) {
        // Replaces the list reference only; callers notify the adapter themselves, and remembered
        // holders stay and are rebound from the new list.
        this.logs = logs;
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }
}
