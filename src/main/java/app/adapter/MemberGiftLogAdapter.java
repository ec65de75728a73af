/*
 * Shows member gift redemptions in a RecyclerView, one row per log with time, member name and
 * phone, total points, gift with quantity and operator. Each holder is remembered on its first
 * bind, and every bind ends by realigning all remembered flex layouts. Dates are formatted with
 * the display language and date format held by BaseRecyclerAdapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.MemberGiftLog;
import com.dormevo.retail.pos.server.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import app.core.DateFormatter;
import app.util.NumberFormatter2;
import model.FlexboxUtils;

public class MemberGiftLogAdapter extends BaseRecyclerAdapter<MemberGiftLogAdapter.MemberGiftLogViewHolder> {

    /**
     * Only grows: a holder is added on its first bind and no code here removes it.
     */
    private final List<MemberGiftLogViewHolder> holders;
    private List<MemberGiftLog> logs;

    public MemberGiftLogAdapter(Context context, List<MemberGiftLog> logs) {
        super(context);
        this.holders = new ArrayList<>();
        this.logs = logs;
    }

    @Override
    protected void bindItem(MemberGiftLogViewHolder holder, int position) {
        // For refreshFlexLayouts()
        if (!this.holders.contains(holder)) {
            this.holders.add(holder);
        }

        MemberGiftLog log = logs.get(position);

        // The operation time is turned into text using the language and date format inherited from
        // the base adapter.
        String date = DateFormatter.formatDateTime(log.getOperationTime(), this.displayLanguage, dateFormat);
        holder.dateView.setText(date);

        holder.memberNameView.setText(log.getCustomerName());
        holder.phoneView.setText(log.getCustomerPhone());

        // Points shown are per-gift points times quantity; for example 50 points with a quantity
        // of 3 shows 150, formatted to two decimals.
        double rewardPoint = log.getRewardPoint() * log.getGiftQty();
        holder.rewardPointView.setText(NumberFormatter2.formatDecimal(rewardPoint, 2));

        String qty = NumberFormatter2.formatQty(log.getGiftQty());
        // The gift column reads the gift name, then " x", then the quantity from formatQty.
        holder.giftView.setText(log.getGiftName() + " x" + qty);

        holder.staffView.setText(log.getOperator());

        // Realigns every remembered holder, not only this one, after each bind.
        refreshFlexLayouts();
    }

    @Override
    protected MemberGiftLogViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.adapter_op_member_gift_record, parent, false);
        itemView.setMinimumHeight((int) resources.getDimension(R.dimen.adapter_height_activity));
        return new MemberGiftLogViewHolder(itemView);
    }

    static class MemberGiftLogViewHolder extends RecyclerView.ViewHolder {

        final FlexboxLayout flexLayout;
        final TextView dateView, memberNameView, phoneView, rewardPointView, giftView, staffView;


        MemberGiftLogViewHolder(View itemView) {
            super(itemView);
            flexLayout = itemView.findViewById(R.id.flexboxLayout);
            dateView = itemView.findViewById(R.id.tvDate);
            memberNameView = itemView.findViewById(R.id.tvMemberName);
            phoneView = itemView.findViewById(R.id.tvPhone);
            rewardPointView = itemView.findViewById(R.id.tvRewardPoint);
            giftView = itemView.findViewById(R.id.tvGift);
            staffView = itemView.findViewById(R.id.tvStaff);
        }
    }

    /**
     * Re-applies the flex layout of every holder bound so far.
     */
    public void refreshFlexLayouts() {
        for (MemberGiftLogViewHolder holder : holders) {
            if (holder != null) {
                FlexboxUtils.alignLinesToStart(holder.flexLayout);
            }
        }
    }

    public void setLogs(List<MemberGiftLog> logs) {
        // Replaces the list reference only; callers notify the adapter themselves, and remembered
        // holders stay and are rebound from the new list.
        this.logs = logs;
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }
}
