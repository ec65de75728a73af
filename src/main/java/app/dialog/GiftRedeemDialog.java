/*
 * Lets the user choose how many of each member gift to redeem against a customer's reward points,
 * and returns the chosen counts. The constructor indexes the gifts by item id and binds the views.
 * refreshPoints then installs a fresh adapter and works out the remaining balance from points
 * already spent in the loaded orders and in the current items. The adapter seeds a count per gift
 * from the current items, and its plus and minus buttons change those counts and the shared
 * remainPoints field directly. Confirming passes the count array, ordered like the gifts list, to
 * the callback, unless a negative balance blocks it outside reward-only mode.
 */
package app.dialog;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.NumberFormatter2;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.MemberGift;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class GiftRedeemDialog extends ConfirmCancelDialog {

    private ListView listView;
    private TextView remainPointView;
    private TextView totalPointView;
    private final List<MemberGift> gifts;
    /**
     * Maps item id to gift so gift lines can be priced in reward points; if two gifts share an
     * item id, the last one put wins.
     */
    private final LongSparseArray<MemberGift> giftsById;
    /**
     * Per-gift counts indexed like gifts; the array is created by the adapter's constructor, so it
     * stays null until refreshPoints has run.
     */
    private Integer[] giftCounts;
    /**
     * Balance left after the current selections; the adapter's buttons adjust it in place, so it
     * can go below zero.
     */
    private double remainPoints;
    private final Customer customer;
    private final List<OrderItem> items;
    private final List<Order> orders;
    private final LayoutInflater inflater;
    private final boolean rewardOnly;

    public GiftRedeemDialog(final Context context, List<MemberGift> gifts, Customer c,
                            List<OrderItem> items, List<Order> orders, boolean rewardOnly) {
        super(context, R.layout.dialog_op_gift_redeem);
        setTitle(R.string.giftRedeem);
        this.gifts = gifts;
        this.customer = c;
        this.items = items;
        this.orders = orders;
        this.rewardOnly = rewardOnly;
        inflater = LayoutInflater.from(context);
        giftsById = new LongSparseArray<>();
        for (MemberGift gift : gifts) {
            giftsById.put(gift.getItemId(), gift);
        }
        // bindViews must run before refreshPoints, which writes to listView and both point views.
        bindViews();
        refreshPoints();

    }
    private void refreshPoints(){
        // A new adapter rebuilds giftCounts from the items every time this runs.
        GiftAdapter adapter = new GiftAdapter();
        listView.setAdapter(adapter);
        // points already used by gifts in the loaded orders
        double usedPoint = 0;
        if(orders.size() > 0){
            for(Order order : orders){
                List<OrderItem> orderItems = order.getOrderItems();
                for(OrderItem item : orderItems){
                    // A line counts only if it is a gift, its status is not 1 and its item id is a
                    // known gift; it costs that gift's reward point times its quantity, e.g. two
                    // lines of a 50-point gift with qty 2 and 1 add 150.
                    if(item.isGift() && item.getStatus() != 1 && giftsById.get(item.getItemId()) != null){
                        usedPoint = usedPoint + (giftsById.get(item.getItemId()).getRewardPoint() * item.getQty());
                    }
                }
            }
        }
        // points used by gifts in the current items
        double itemPoint = 0;
        for(OrderItem item : items){
            if(item.isGift() && item.getStatus() != 1 && giftsById.get(item.getItemId()) != null){
                itemPoint = itemPoint + (giftsById.get(item.getItemId()).getRewardPoint() * item.getQty());
            }
        }
        // Example: 500 customer points, 150 used in orders and 100 in items leave 250 remaining,
        // while the total view shows 500 - 150 = 350.
        remainPoints = customer.getRewardPoint() - usedPoint - itemPoint;
        totalPointView.setText(NumberFormatter2.format((customer.getRewardPoint() - usedPoint), 2));
        remainPointView.setText(NumberFormatter2.format(remainPoints, 2));
        // Reward-only mode hides the points panel, and onClick then skips the balance check.
        if(rewardOnly)
            findViewById(R.id.layRewardPoint).setVisibility(View.GONE);
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.listView);
        remainPointView = (TextView) findViewById(R.id.tvRemainRewardPoint);
        totalPointView = (TextView) findViewById(R.id.tvTotalRewardPoint);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton && callback != null) {
            // Outside reward-only mode, a negative balance keeps the dialog open with a toast
            // instead of returning the counts.
            if (!rewardOnly && remainPoints < 0) {
                Toast.makeText(context, context.getString(R.string.msgRewardInsufficient), Toast.LENGTH_LONG).show();
            } else {
                // The callback gets every gift's count, zeros included, so gifts taken back to
                // none leave the order.
                callback.onResult(giftCounts);

                dismiss();
            }
        }
        // The base class sees every click, including after dismiss.
        super.onClick(v);
    }

    class GiftAdapter extends BaseAdapter {

        GiftAdapter() {
            // Automatically calculate initial values.
            int numGifts = gifts.size();
            giftCounts = new Integer[numGifts];

            for (int i = 0; i < giftCounts.length; i++) {
                MemberGift gift = gifts.get(i);
                int num = 0;
                for (OrderItem item : items) {
                    if (item.getItemId() == gift.getItemId() && item.isGift() && item.getStatus() != 1) {
                        // Each line's quantity is truncated to int before it is added, so lines
                        // with qty 1 and 2 give 3, and a qty of 1.5 counts as 1.
                        num += (int) item.getQty();
                    }
                }
                giftCounts[i] = num;
            }
        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final GiftViewHolder holder;
            if (view == null) {
                holder = new GiftViewHolder();
                view = inflater.inflate(R.layout.adapter_dialog_op_gift_redeem, parent, false);
                holder.name = (TextView) view.findViewById(R.id.tvGiftName);
                holder.singlePoint = (TextView) view.findViewById(R.id.tvSinglePoint);
                holder.num = (TextView) view.findViewById(R.id.tvNum);
                holder.subtractButton = (ImageButton) view.findViewById(R.id.subtractNumber);
                holder.addButton = (ImageButton) view.findViewById(R.id.addNumber);
                view.setTag(holder);
            } else {
                holder = (GiftViewHolder) view.getTag();
            }
            final MemberGift gift = gifts.get(position);
            holder.name.setText(gift.getName());
            // The count is read from giftCounts on each bind, so a recycled row shows the value
            // for its new position.
            holder.num.setText(giftCounts[position] + "");
            if (giftCounts[position] == 0) {
                holder.singlePoint.setText( NumberFormatter2.format(gift.getRewardPoint(), 2));
            } else {
                holder.singlePoint.setText(NumberFormatter2.format(gift.getRewardPoint(), 2));
            }
            // Listeners are replaced on each bind so they capture this row's position, gift and
            // holder rather than those of the row's previous use.
            holder.subtractButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counts never drop below zero; each step down gives one gift's reward point
                    // back to the balance.
                    if (giftCounts[position] > 0) {
                        giftCounts[position] = giftCounts[position] - 1;
                        if (giftCounts[position] == 0) {
                            holder.singlePoint.setText(NumberFormatter2.format(gift.getRewardPoint(), 2));
                        } else {
                            holder.singlePoint.setText(NumberFormatter2.format(gift.getRewardPoint(), 2));
                        }
                        holder.num.setText(giftCounts[position] + "");
                        remainPoints = remainPoints + gift.getRewardPoint();
                        remainPointView.setText(NumberFormatter2.format(remainPoints, 2));
                    }
                }
            });
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no upper limit here, so adding can push remainPoints below zero;
                    // that is only checked when confirming.
                    giftCounts[position] = giftCounts[position] + 1;
                    if (giftCounts[position] == 0) {
                        holder.singlePoint.setText(NumberFormatter2.format(gift.getRewardPoint(), 2));
                    } else {
                        holder.singlePoint.setText(NumberFormatter2.format(gift.getRewardPoint(), 2));
                    }
                    holder.num.setText(giftCounts[position] + "");
                    remainPoints = remainPoints - gift.getRewardPoint();
                    remainPointView.setText(NumberFormatter2.format(remainPoints, 2));
                }
            });
            return view;
        }
        private class GiftViewHolder {
            TextView name;
            TextView num;
            TextView singlePoint;
            ImageButton subtractButton;
            ImageButton addButton;
        }
    }
}
