/*
 * Lets the user split an order's items into two lists: items that stay (oldItems) and items moved
 * to a new order (newItems). The constructor merges items with remarks and sorts them as
 * originalItems. setupViews clones that list twice and zeroes every quantity on the new side, so
 * at first the whole order sits on the old side. Each group row has buttons that move one unit, or
 * the last fraction, between the sides. The same handlers rescale discounts and modifier
 * quantities in proportion to the original, then call updateTotals to refresh the summary. Index i
 * means the same item in originalItems, oldItems and newItems, and the save buttons pass both
 * lists to listeners.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pos.MoneyMath;
import app.pos.OrderItemUtils;
import app.util.NumberFormatter2;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

public class OrderSplitDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Items left on the original order; the adapter reads group and child rows from this list.
     */
    private List<OrderItem> oldItems;
    private TextView newNumView;
    private TextView newTotalView;
    private OnSplitSaveListener saveAndNewListener;
    private OnSplitDoneListener saveAndDoneListener;
    private Button saveAndNewButton;
    private Button saveAndDoneButton;
    /**
     * Items moved to the new order; always parallel to oldItems by index.
     */
    private List<OrderItem> newItems;
    private TextView oldNumView;
    private TextView oldTotalView;
    /**
     * Untouched reference quantities; the split handlers read it to scale modifiers and never
     * change it.
     */
    private List<OrderItem> originalItems;
    private ExpandableListView listView;
    private SplitItemAdapter itemAdapter;

    public OrderSplitDialog(Context context, List<OrderItem> items) {
        super(context, R.layout.dialog_op_order_split);
        this.originalItems = OrderItemUtils.mergeItemsWithRemark(items);
        OrderItemUtils.sortByNameAndStatus(originalItems);
        oldItems = new ArrayList<>();
        newItems = new ArrayList<>();
        setupViews();
    }

    /**
     * Sums both sides independently. Quantities count every item, voided or not, while totals add
     * quantity times price plus each modifier's quantity times price. Discounts are not
     * subtracted. Example: qty 2 at 5.00 with one modifier of qty 2 at 1.00 gives 12.00.
     */
    private void updateTotals() {
        double oldNum = 0;
        double oldTotal = 0;
        for (OrderItem oi : oldItems) {
            oldNum += oi.getQty();
            // status 1 marks a voided item, which adds nothing to the total
            if (oi.getStatus() != 1) {
                double itemAmt = oi.getQty() * oi.getPrice();
                oldTotal += itemAmt;
                for (OrderModifier oim : oi.getOrderModifiers()) {
                    double price = oim.getQty() * oim.getPrice();
                    oldTotal = oldTotal + price;
                }
            }
        }

        double newNum = 0;
        double newTotal = 0;
        for (OrderItem oi : newItems) {
            newNum += oi.getQty();
            if (oi.getStatus() != 1) {
                double itemAmt = oi.getQty() * oi.getPrice();
                newTotal += itemAmt;
                for (OrderModifier oim : oi.getOrderModifiers()) {
                    double price = oim.getQty() * oim.getPrice();
                    newTotal = newTotal + price;
                }
            }
        }
        oldNumView.setText(NumberFormatter2.formatQuantity(oldNum, 2));
        this.newNumView.setText(NumberFormatter2.formatQuantity(newNum, 2));

        oldTotalView.setText(currencyFormatter.format(oldTotal));
        this.newTotalView.setText(currencyFormatter.format(newTotal));
    }

    /**
     * Resets the split entirely: both lists become fresh clones of originalItems, so calling it
     * again throws away any moves made so far.
     */
    private void setupViews() {
        oldItems = OrderItemUtils.cloneItems(originalItems);
        newItems = OrderItemUtils.cloneItems(originalItems);

        this.oldNumView = findViewById(R.id.valOldNum);
        this.oldTotalView = findViewById(R.id.valOldTotal);
        this.newNumView = findViewById(R.id.valNewNum);
        this.newTotalView = findViewById(R.id.valNewTotal);
        this.listView = findViewById(R.id.expandableListView);
        itemAdapter = new SplitItemAdapter();
        listView.setAdapter(itemAdapter);

        // set the list's properties
        listView.setGroupIndicator(null);
        listView.setChildIndicator(null);
        listView.setDividerHeight(0);

        // Consuming every group click stops the user from collapsing rows; together with
        // expandGroup below, modifiers are always visible.
        listView.setOnGroupClickListener(
                new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(
                            ExpandableListView parent, View v, int groupPosition, long id) {
                        return true;
                    }
                });

        // Bounded by oldItems.size() and indexing newItems with the same i, since both are clones
        // of the same list. Zeroing each new item and its modifiers puts the whole order on the
        // old side.
        for (int i = 0; i < oldItems.size(); i++) {
            listView.expandGroup(i);
            OrderItem oi = this.newItems.get(i);
            oi.setQty(0);
            for (int j = 0; j < oi.getOrderModifiers().size(); j++) {
                OrderModifier oim = oi.getOrderModifiers().get(j);
                oim.setQty(0);
            }
        }
        updateTotals();
        this.saveAndNewButton = findViewById(R.id.btnSaveAndNew);
        this.saveAndDoneButton = findViewById(R.id.btnSaveAndDone);
        this.saveAndNewButton.setOnClickListener(this);
        this.saveAndDoneButton.setOnClickListener(this);
    }

    /**
     * Neither button dismisses the dialog; the listeners get the live lists, with true for
     * save-and-new and false for save-and-done as the last argument.
     */
    @Override
    public void onClick(View v) {
        if (v == saveAndNewButton) {
            if (saveAndNewListener != null) {
                saveAndNewListener.onSplitSave(oldItems, newItems, true);
            }
        } else if (v == saveAndDoneButton) {
            if (saveAndDoneListener != null) {
                saveAndDoneListener.onSplitDone(oldItems, newItems, false);
            }
        }
    }

    /**
     * Takes the list as given, without the merge and sort the constructor applies, and restarts
     * the split from it.
     */
    public void setItems(List<OrderItem> items) {
        this.originalItems = items;
        setupViews();
    }

    public void setSplitDoneListener(OnSplitDoneListener doneListener) {
        this.saveAndDoneListener = doneListener;
    }

    public void setSplitSaveListener(OnSplitSaveListener saveNewListener) {
        this.saveAndNewListener = saveNewListener;
    }

    public interface OnSplitDoneListener {
        void onSplitDone(List<OrderItem> oldItems, List<OrderItem> newItems, boolean isSend);
    }

    public interface OnSplitSaveListener {
        void onSplitSave(List<OrderItem> oldItems, List<OrderItem> newItems, boolean isSend);
    }

    /**
     * Groups are items from oldItems and children are their modifiers; the new side's figures are
     * shown only in each group's split-quantity field.
     */
    private class SplitItemAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            OrderItem oiGroup = oldItems.get(groupPosition);
            return oiGroup.getOrderModifiers().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(
                int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ChildViewHolder holder;
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(context)
                                .inflate(R.layout.adapter_dialog_op_order_split_child, parent, false);
                holder = new ChildViewHolder();
                holder.nameView = convertView.findViewById(R.id.valName);
                holder.priceView = convertView.findViewById(R.id.valPrice);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            // Modifier rows always reflect the old side, not the quantities moved to the new side.
            OrderItem oiGroupO = oldItems.get(groupPosition);
            OrderModifier subItem = oiGroupO.getOrderModifiers().get(childPosition);
            // A voided parent shows "-" instead of a modifier price.
            if (oiGroupO.getStatus() == 1) {
                holder.priceView.setText("-");
            } else {
                holder.priceView.setText(currencyFormatter.format(subItem.getPrice()));
            }

            // Modifiers of type 2 are prefixed with "-", all others with "+".
            if (subItem.getType() == 2) {
                holder.nameView.setText("-" + subItem.getModifierName());
            } else {
                holder.nameView.setText("+" + subItem.getModifierName());
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            OrderItem subOiGroup = oldItems.get(groupPosition);
            return subOiGroup.getOrderModifiers().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return oldItems.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return oldItems.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(
                int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // Views are reused through the tag holder, so every bind sets visibility, text and
            // listeners again to overwrite values left by a previous row.
            final GroupViewHolder holder;
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(context)
                                .inflate(R.layout.adapter_dialog_op_order_split_group, parent, false);
                holder = new GroupViewHolder();
                holder.nameView = convertView.findViewById(R.id.valName);
                holder.numView = convertView.findViewById(R.id.valNum);
                holder.remarkView = convertView.findViewById(R.id.valRemark);
                holder.priceView = convertView.findViewById(R.id.valPrice);
                holder.splitNumView = convertView.findViewById(R.id.valSplitNum);
                holder.increaseButton = convertView.findViewById(R.id.btnIncrease);
                holder.decreaseButton = convertView.findViewById(R.id.btnDecrease);
                holder.leftIncreaseIcon = convertView.findViewById(R.id.ivLeftIncrease);
                holder.rightIncreaseIcon = convertView.findViewById(R.id.ivRightIncrease);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            // Captured as finals so the click handlers below act on the two parallel items of this
            // row.
            final OrderItem oldItem = oldItems.get(groupPosition);
            final OrderItem newItem = newItems.get(groupPosition);
            holder.numView.setText(NumberFormatter2.formatQuantity(oldItem.getQty(), 2));
            holder.splitNumView.setText(NumberFormatter2.formatQuantity(newItem.getQty(), 2));
            holder.priceView.setText(currencyFormatter.format(oldItem.getPrice()));
            holder.nameView.setText(oldItem.getItemName());

            // Gift and voided rows get a remark and hidden arrows; their buttons are disabled
            // further down, so they cannot be split.
            if (oldItem.isGift() || oldItem.getStatus() == 1) {
                String remark = "";
                if (oldItem.isGift()) {
                    // The remark shows the reward label with negative points equal to reward
                    // points times quantity, for example 50 points times qty 2 gives "(-" plus 100
                    // formatted ")".
                    remark =
                            context.getString(R.string.lbReward)
                                    + "("
                                    + "-"
                                    + NumberFormatter2.formatPoints(
                                    oldItem.getGiftRewardPoint() * oldItem.getQty())
                                    + ")";
                } else if (oldItem.getStatus() == 1) {
                    remark = oldItem.getRemark();
                    remark =
                            TextUtils.isEmpty(remark)
                                    ? resources.getString(R.string.lbVoid)
                                    : remark + "," + resources.getString(R.string.lbVoid);
                    holder.remarkView.setVisibility(View.VISIBLE);
                    holder.priceView.setText("-");
                }

                holder.leftIncreaseIcon.setVisibility(View.INVISIBLE);
                holder.rightIncreaseIcon.setVisibility(View.INVISIBLE);
                holder.remarkView.setText(remark);
                holder.remarkView.setVisibility(View.VISIBLE);

            } else {
                holder.leftIncreaseIcon.setVisibility(View.VISIBLE);
                holder.rightIncreaseIcon.setVisibility(View.VISIBLE);
                holder.remarkView.setVisibility(View.GONE);
            }

            // Moves quantity from the new side back to the old side. Because every move keeps old
            // plus new equal to the original quantity, a positive new quantity here means the
            // original quantity is positive too.
            holder.increaseButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (newItem.getQty() > 0) {
                                // The rate is taken before the move, from a stored percentage or
                                // else derived by MoneyMath from the discount amount and the old
                                // line amount, so both sides can be rediscounted at that same
                                // rate.
                                double discountPercentage = 0;
                                if (oldItem.getDiscountPercentage() != 0) {
                                    discountPercentage = oldItem.getDiscountPercentage();
                                } else if (oldItem.getDiscountAmt() != 0) {
                                    discountPercentage =
                                            MoneyMath.percentage(
                                                    oldItem.getDiscountAmt(), oldItem.getPrice() * oldItem.getQty());
                                }

                                // A remainder below one unit is moved whole, so quantities never
                                // go negative; for example new 0.5 and old 1.5 become new 0 and
                                // old 2.
                                if (newItem.getQty() < 1) {
                                    oldItem.setQty(oldItem.getQty() + newItem.getQty());
                                    newItem.setQty(0);
                                } else {
                                    newItem.setQty(newItem.getQty() - 1);
                                    oldItem.setQty(oldItem.getQty() + 1);
                                }

                                // Each side's discount becomes its own line amount times the rate,
                                // so the discount follows the quantity split.
                                if (discountPercentage != 0) {
                                    newItem.setDiscountAmt(
                                            (MoneyMath.multiplyPercent(
                                                    newItem.getPrice() * newItem.getQty(), discountPercentage)));
                                    oldItem.setDiscountAmt(
                                            (MoneyMath.multiplyPercent(
                                                    oldItem.getPrice() * oldItem.getQty(), discountPercentage)));
                                }

                                holder.numView.setText(NumberFormatter2.formatQuantity(oldItem.getQty(), 2));
                                holder.splitNumView.setText(
                                        NumberFormatter2.formatQuantity(newItem.getQty(), 2));

                                OrderItem originalItem = originalItems.get(groupPosition);
                                // When the new side empties, each modifier's original quantity is
                                // restored whole to the old side rather than recomputed per unit.
                                if (newItem.getQty() == 0) {
                                    for (int i = 0; i < originalItem.getOrderModifiers().size(); i++) {
                                        OrderModifier originalSub = originalItem.getOrderModifiers().get(i);
                                        if (originalSub.getQty() != 0) {
                                            oldItem.getOrderModifiers().get(i).setQty(originalSub.getQty());
                                            newItem.getOrderModifiers().get(i).setQty(0);
                                        }
                                    }
                                } else {
                                    // Otherwise each non-zero modifier is split per unit: original
                                    // modifier qty divided by original item qty, times each side's
                                    // qty. Example: item qty 2 with modifier qty 4 gives 2 per
                                    // unit, so after one move each side has modifier qty 2.
                                    for (int i = 0; i < originalItem.getOrderModifiers().size(); i++) {
                                        OrderModifier originalSub = originalItem.getOrderModifiers().get(i);
                                        if (originalSub.getQty() != 0) {
                                            double originalSubQty =
                                                    originalSub.getQty() / originalItem.getQty();
                                            newItem
                                                    .getOrderModifiers()
                                                    .get(i)
                                                    .setQty(newItem.getQty() * originalSubQty);
                                            oldItem
                                                    .getOrderModifiers()
                                                    .get(i)
                                                    .setQty(oldItem.getQty() * originalSubQty);
                                        }
                                    }
                                }
                                // Totals and the list are refreshed so the modifier rows and the
                                // summary show the new split.
                                updateTotals();
                                notifyDataSetChanged();
                            }
                        }
                    });
            // Mirror of the handler above, moving quantity from the old side to the new side under
            // the same rules.
            holder.decreaseButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (oldItem.getQty() > 0) {
                                double discountPercentage = 0;
                                if (oldItem.getDiscountPercentage() != 0) {
                                    discountPercentage = oldItem.getDiscountPercentage();
                                } else if (oldItem.getDiscountAmt() != 0) {
                                    discountPercentage =
                                            MoneyMath.percentage(
                                                    oldItem.getDiscountAmt(), oldItem.getPrice() * oldItem.getQty());
                                }

                                // The last fraction below one unit goes across whole, for example
                                // old 0.5 becomes 0 and new gains 0.5.
                                if (oldItem.getQty() < 1) {
                                    newItem.setQty(newItem.getQty() + oldItem.getQty());
                                    oldItem.setQty(0);
                                } else {
                                    newItem.setQty(newItem.getQty() + 1);
                                    oldItem.setQty(oldItem.getQty() - 1);
                                }

                                if (discountPercentage != 0) {
                                    newItem.setDiscountAmt(
                                            (MoneyMath.multiplyPercent(
                                                    newItem.getPrice() * newItem.getQty(), discountPercentage)));
                                    oldItem.setDiscountAmt(
                                            (MoneyMath.multiplyPercent(
                                                    oldItem.getPrice() * oldItem.getQty(), discountPercentage)));
                                }

                                holder.splitNumView.setText(
                                        NumberFormatter2.formatQuantity(newItem.getQty(), 2));
                                holder.numView.setText(NumberFormatter2.formatQuantity(oldItem.getQty(), 2));

                                OrderItem originalItem = originalItems.get(groupPosition);
                                // When the old side empties, modifier quantities move whole to the
                                // new side, matching the increase case in reverse.
                                if (oldItem.getQty() == 0) {
                                    for (int i = 0; i < originalItem.getOrderModifiers().size(); i++) {
                                        OrderModifier originalSub = originalItem.getOrderModifiers().get(i);
                                        if (originalSub.getQty() != 0) {
                                            newItem.getOrderModifiers().get(i).setQty(originalSub.getQty());
                                            oldItem.getOrderModifiers().get(i).setQty(0);
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < originalItem.getOrderModifiers().size(); i++) {
                                        OrderModifier originalSub = originalItem.getOrderModifiers().get(i);
                                        if (originalSub.getQty() != 0) {
                                            double originalSubQty =
                                                    originalSub.getQty() / originalItem.getQty();
                                            newItem
                                                    .getOrderModifiers()
                                                    .get(i)
                                                    .setQty(newItem.getQty() * originalSubQty);
                                            oldItem
                                                    .getOrderModifiers()
                                                    .get(i)
                                                    .setQty(oldItem.getQty() * originalSubQty);
                                        }
                                    }
                                }
                                updateTotals();
                                notifyDataSetChanged();
                            }
                        }
                    });

            // The listeners set above are removed for gift and voided rows, so those rows keep
            // their whole quantity on the old side.
            if (oldItem.isGift() || oldItem.getStatus() == 1) {
                holder.increaseButton.setOnClickListener(null);
                holder.decreaseButton.setOnClickListener(null);
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, which the split does not reorder, but the adapter still reports
            // them as unstable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private class ChildViewHolder {
            TextView priceView;
            TextView nameView;
        }

        private class GroupViewHolder {
            TextView nameView;
            TextView priceView;
            TextView remarkView;
            TextView numView;
            TextView splitNumView;
            LinearLayout increaseButton;
            LinearLayout decreaseButton;
            ImageView leftIncreaseIcon;
            ImageView rightIncreaseIcon;
        }
    }
}
