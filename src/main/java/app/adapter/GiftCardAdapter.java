/*
 * Shows gift cards in a RecyclerView. bindItem fills in the card number, creation time, balance,
 * operator and an optional note for one card, then re-aligns the flexbox layout of every holder
 * bound so far. The holders list remembers each distinct holder the adapter has bound and is what
 * refreshFlexLayouts walks, so it grows up to the number of holders the RecyclerView creates. Rows
 * get a minimum height from a dimension resource.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.GiftCard;
import com.dormevo.retail.pos.server.R;
import com.google.android.flexbox.FlexboxLayout;

import model.FlexboxUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftCardAdapter extends BaseRecyclerAdapter<GiftCardAdapter.ViewHolder> {
    /**
     * Holders are never removed from this list, so it keeps references to every holder ever bound.
     */
    private final List<ViewHolder> holders;
    private List<GiftCard> cards;

    public GiftCardAdapter(List<GiftCard> cards, Context context) {
        super(context);
        this.cards = cards;
        holders = new ArrayList<>();
    }

    public List<GiftCard> getCards() {
        return cards;
    }

    @Override
    protected void bindItem(GiftCardAdapter.ViewHolder holder, int position) {
        // The contains check keeps each holder in the list at most once, even though a recycled
        // holder is bound many times.
        if (!holders.contains(holder)) {
            holders.add(holder);
        }
        GiftCard giftCard = cards.get(position);
        holder.cardNumText.setText(giftCard.getCardNumber());
        holder.createTimeText.setText(giftCard.getCreateTime());
        holder.balanceText.setText(currencyFormatter.format2(giftCard.getBalance()));
        holder.operatorText.setText(giftCard.getOperator());
        // An empty or null note hides the view; a non-empty note is set and made visible again,
        // because a recycled row may have hidden it.
        if (TextUtils.isEmpty(giftCard.getNote())) {
            holder.noteText.setVisibility(View.GONE);
        } else {
            holder.noteText.setText(giftCard.getNote());
            holder.noteText.setVisibility(View.VISIBLE);
        }
        refreshFlexLayouts();
    }

    @Override
    public GiftCardAdapter.ViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.adapter_op_gift_card, parent, false);
        itemView.setMinimumHeight((int) resources
                .getDimension(R.dimen.adapter_height_activity));
        return new GiftCardAdapter.ViewHolder(itemView);
    }

    public void refreshFlexLayouts() {
        for (GiftCardAdapter.ViewHolder holder : holders) {
            if (holder != null) {
                FlexboxUtils.alignLinesToStart(holder.flexLayout);
            }
        }
    }

    /**
     * Swapping the list does not notify the RecyclerView, so the rows stay stale until the caller
     * notifies the adapter.
     */
    public void setCards(List<GiftCard> cards) {
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final FlexboxLayout flexLayout;
        final TextView balanceText;
        final TextView cardNumText;
        final TextView operatorText;
        final TextView createTimeText;
        final TextView noteText;

        ViewHolder(View itemView) {
            super(itemView);
            flexLayout = itemView.findViewById(R.id.flexboxLayout);

            cardNumText = itemView.findViewById(R.id.tvCardNum);
            createTimeText = itemView.findViewById(R.id.tvCreateTime);
            balanceText = itemView.findViewById(R.id.tvBalance);
            operatorText = itemView.findViewById(R.id.tvOperator);
            noteText = itemView.findViewById(R.id.tvNote);
        }
    }
}
