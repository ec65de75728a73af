/*
 * Backs an expandable order list where each group is an order item and its children are that
 * item's modifiers. Group rows show name, quantity, amounts, discount and remarks, and child rows
 * show each modifier's signed amount. Taps on a name select or deselect the item through
 * selectItem, which reports to the ordering fragment. The quantity buttons change the item's
 * quantity, set every modifier's quantity to match, stamp the order time and tell the activity the
 * item changed. The selected group index in selectedPosition is shared by both row types for
 * highlighting.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.CrashReporter;
import app.core.DateUtil;
import app.pos.MoneyMath;
import app.setting.OrderingFragment;
import app.util.NumberFormatter2;
import app.util.ThrottledClickListener;
import app.util2.StringCleaner;

import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.restpos.PosActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class OrderItemAdapter2 extends PosBaseExpandableAdapter {

    private final List<OrderItem> orderItems;
    /**
     * The constructor casts the given context to PosActivity, so any other context type throws
     * ClassCastException.
     */
    private final PosActivity activity;
    /**
     * Index of the highlighted group, or -1 when none is selected; written by selectItem and
     * setSelectedPosition.
     */
    private int selectedPosition = -1;
    private final OrderingFragment listener;

    public OrderItemAdapter2(Context context, OrderingFragment listener,
                             List<OrderItem> orderItems) {
        super(context);
        activity = (PosActivity) context;
        this.orderItems = orderItems;
        this.listener = listener;
    }

    /**
     * Toggles selection. A new position is recorded, written into the item's id, and sent to the
     * fragment to show item actions. The already selected position clears the fragment's selection
     * and refreshes the activity's order view. Example: with selectedPosition 2, tapping group 4
     * sets it to 4, while tapping group 2 takes the else branch.
     */
    private void selectItem(int position, OrderItem orderItem) {
        if (selectedPosition != position) {
            selectedPosition = position;
            orderItem.setId(position);
            listener.showItemActions(orderItem);

        } else {
            listener.clearSelection();
            activity.updateOrderView();
        }
    }

    /**
     * remove one unit from selected order item
     *
     * @param orderItem order item to update
     * @param position  the position of expandable of selected order item
     */
    private void removeOneUnit(OrderItem orderItem, int position) {
        // Passing selectedPosition itself means the positions always match, so this call takes
        // selectItem's else branch. That clears the fragment's selection and refreshes the order
        // view before the quantity changes.
        selectItem(selectedPosition, orderItem);
        // Above one, the quantity drops by one and the modifiers follow it; at one or less, the
        // whole item leaves the list. Example: qty 3 becomes 2 and each modifier's qty becomes 2,
        // while qty 1 removes the group at position.
        if (orderItem.getQty() > 1) {
            orderItem.setQty(orderItem.getQty() - 1);
            orderItem.setCurrentOrderTime(DateUtil.now());
            if (orderItem.getOrderModifiers().size() > 0) {
                for (OrderModifier om : orderItem.getOrderModifiers()) {
                    om.setQty(orderItem.getQty());
                }
            }
        } else if (orderItem.getQty() <= 1) {
            // A failed removal, such as a position outside the list, is logged with the item and
            // the whole list and then rethrown, so the caller still sees it.
            try {
                orderItems.remove(position);
            } catch (Exception exception) {
                CrashReporter.logExceptionWithKeys(exception, new String[] {"orderItem", orderItem.toString()}, new String[]{"orderItems", orderItems.toString()});
                throw exception;
            }
        }
        // The activity is notified with this item even when it has just been removed from the
        // list.
        activity.notifyOrderItemChanged(orderItem);

        // Once the last item is gone, the fragment's selection is cleared as well.
        if (orderItems.size() == 0) {
            listener.clearSelection();
        }
    }

    // add one unit from selected order item.
    private void addOneUnit(OrderItem orderItem) {
        // As in removeOneUnit, passing selectedPosition makes selectItem clear the selection and
        // refresh the view. The quantity then rises by one with no upper bound here.
        selectItem(selectedPosition, orderItem);
        orderItem.setQty(orderItem.getQty() + 1);

        // Every modifier's quantity is set equal to the item's new quantity, so modifier amounts
        // scale with it.
        for (OrderModifier om : orderItem.getOrderModifiers()) {
            om.setQty(orderItem.getQty());
        }
        orderItem.setCurrentOrderTime(DateUtil.now());
        activity.notifyOrderItemChanged(orderItem);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orderItems.get(groupPosition).getOrderModifiers().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child index is returned, so children of different groups share ids;
        // hasStableIds accordingly returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ModifierHolder holder;
        // Modifier rows are recycled through their tagged holder, unlike group rows, which are
        // inflated on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_order_modifier, parent, false);
            holder = new ModifierHolder();
            holder.valNum = (TextView) convertView.findViewById(R.id.valNum);
            holder.valName = (TextView) convertView.findViewById(R.id.valName);
            holder.btnPrice = (LinearLayout) convertView.findViewById(R.id.btnPrice);
            holder.btnNum = (LinearLayout) convertView.findViewById(R.id.btnNum);
            holder.valAmount = (TextView) convertView.findViewById(R.id.valAmount);
            holder.onClickLayout = (LinearLayout) convertView.findViewById(R.id.onClickLayout);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            holder.dividerLine = convertView.findViewById(R.id.end_divider_line);
            convertView.setTag(holder);
        } else {
            holder = (ModifierHolder) convertView.getTag();
        }
        final OrderItem orderItem = orderItems.get(groupPosition);
        // A modifier row shares the highlight of its parent group when that group is the selected
        // one.
        if (selectedPosition == groupPosition && !orderItem.getOrderModifiers().isEmpty()) {
            holder.linearLayout.setBackgroundResource(R.drawable.bg_order_item_select);
        } else {
            holder.linearLayout.setBackgroundColor(resources.getColor(android.R.color.white));
        }

        // Listeners are attached on every bind, replacing those of a recycled row. Each listener
        // looks the item up again in orderItems by the captured groupPosition. btnNum removes one
        // unit from the parent item and btnPrice adds one.
        holder.btnNum.setOnClickListener(new ThrottledClickListener(resources) {
            @Override
            protected void onSafeClick() {
                OrderItem orderItem = orderItems.get(groupPosition);
                removeOneUnit(orderItem, groupPosition);
            }
        });

        holder.btnPrice.setOnClickListener(new ThrottledClickListener(resources) {
            @Override
            protected void onSafeClick() {
                OrderItem orderItem = orderItems.get(groupPosition);
                addOneUnit(orderItem);
            }
        });

        // Tapping the modifier name toggles selection of the parent group, then redraws all rows
        // so the highlights follow.
        holder.valName.setOnClickListener(new ThrottledClickListener(resources) {
            @Override
            protected void onSafeClick() {
                selectItem(groupPosition, orderItems.get(groupPosition));
                notifyDataSetChanged();
            }
        });

        OrderModifier orderModifier = (OrderModifier) getChild(groupPosition, childPosition);
        holder.valName.setText("--> " + orderModifier.getModifierName());

        // A zero price shows a formatted zero. Otherwise the amount is price times modifier
        // quantity, negated for type 2. Example: price 1.5, qty 2 and type 2 give -3.0 before
        // formatting.
        if(orderModifier.getPrice()==0)
        {
            holder.valAmount.setText(currencyFormat.MoneyFormat(0.0));
        }
        else
        {
            double orderModifierPrice = orderModifier.getPrice() * orderModifier.getQty();
            // type 2 modifiers reduce the amount
            if (orderModifier.getType() == 2) {
                orderModifierPrice = -orderModifierPrice;
            }
            holder.valAmount.setText(currencyFormat.MoneyFormat(orderModifierPrice));
        }

        // The end divider appears only under the group's last modifier; with 3 modifiers, only
        // childPosition 2 shows it.
        final int sizeOfModifiers = orderItems.get(groupPosition).getOrderModifiers().size();
        if (sizeOfModifiers == childPosition + 1) {
            holder.dividerLine.setVisibility(View.VISIBLE);
        } else {
            holder.dividerLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return orderItems.get(groupPosition).getOrderModifiers().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orderItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return orderItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {
        // groupView is ignored: a fresh row is inflated on each call, using the alternate layout
        // when the item has modifiers.
        final OrderItem orderItem = (OrderItem) getGroup(groupPosition);
        List<OrderModifier> orderModifiers = orderItem.getOrderModifiers();
        View view;
        if (orderModifiers.size() > 0) {
            view = inflater.inflate(R.layout.adapter_order_item_second, parent, false);
        } else {
            view = inflater.inflate(R.layout.adapter_order_item, parent, false);
        }

        OrderItemHolder holder = new OrderItemHolder();
        holder.valName = (TextView) view.findViewById(R.id.valName);
        holder.increaseLayout = (LinearLayout) view.findViewById(R.id.ll_increase);
        holder.decreaseLayout = (LinearLayout) view.findViewById(R.id.ll_decrease);
        holder.valNum = (TextView) view.findViewById(R.id.valNum);
        holder.valAmount = (TextView) view.findViewById(R.id.valAmount);
        holder.valPrice = (TextView) view.findViewById(R.id.valPrice);
        holder.valRemark = (TextView) view.findViewById(R.id.valRemark);
        holder.valDiscount = (TextView) view.findViewById(R.id.valDiscount);
        holder.orderItemLayout = (LinearLayout) view.findViewById(R.id.orderItemLayout);
        holder.layoutName = (LinearLayout) view.findViewById(R.id.layoutName);
        holder.rightIncreaseIcon = (ImageView) view.findViewById(R.id.ivRightIncrease);
        holder.leftIncreaseIcon = (ImageView) view.findViewById(R.id.ivLeftIncrease);
        holder.itemDivider = view.findViewById(R.id.item_divider);
        view.setTag(holder);

        boolean isGift = orderItem.isGift();
        holder.valName.setText(orderItem.getItemName());
        double discountAmt = orderItem.getDiscountAmt();
        // With a nonzero discount, the amount is price times quantity with the discount taken off
        // through MoneyMath.subtract2. The shown unit price is that net amount divided by
        // quantity. Example: price 10 and qty 3 give 30 before the discount, and the net result
        // divided by 3 is the unit price. Without a discount, both values come straight from price
        // and quantity.
        if(discountAmt!=0)
        {
            double amount = orderItem.getPrice() * orderItem.getQty();
            amount = MoneyMath.subtract2(amount, discountAmt);
            String amountStr = currencyFormat.MoneyFormat(amount);
            holder.valAmount.setText(amountStr);
            holder.valDiscount.setVisibility(View.VISIBLE);
            holder.valDiscount.setText(orderItem.getDiscountName()+"( - "+ currencyFormat.MoneyFormat(orderItem.getDiscountAmt())
                    +" )");
            String price = currencyFormat.MoneyFormat(amount/orderItem.getQty());
            holder.valPrice.setText(price);
        }else{
            holder.valAmount.setText(currencyFormat.MoneyFormat(orderItem.getQty() * orderItem.getPrice()));
            holder.valPrice.setText(currencyFormat.MoneyFormat(orderItem.getPrice()));
        }

        // The unit price is shown only when the company setting marks item prices as
        // tax-inclusive.
        if (company.isItemPriceIncludeTax()) {
            holder.valPrice.setVisibility(View.VISIBLE);
        } else {
            holder.valPrice.setVisibility(View.GONE);
        }

        holder.valNum.setText(NumberFormatter2.format(orderItem.getQty()));
        if (selectedPosition == groupPosition) {
            holder.orderItemLayout.setBackgroundResource(R.drawable.bg_order_item_select);
        } else {
            holder.orderItemLayout.setBackgroundColor(resources.getColor(android.R.color.white));
        }
        // Items with modifiers hide their own divider, leaving the divider under the last modifier
        // row to close the group.
        if (orderModifiers.size() > 0) {
            holder.itemDivider.setVisibility(View.GONE);
        } else {
            holder.itemDivider.setVisibility(View.VISIBLE);
        }

        // The remark joins up to three parts. The first is the gift reward, shown as reward points
        // times quantity. The second is a hold label when status is 2, and the third is the item's
        // own remark. Each later part is prefixed with ", ". Example: a held non-gift item with a
        // remark starts with ", ", which is why removeLeadingSeparator is applied before display.
        String remarkStr = "";
        if (isGift) {
            remarkStr = context.getString(R.string.lbReward) + "(-" +
                    NumberFormatter2.format(orderItem.getGiftRewardPoint() * orderItem.getQty()) + ")";
        }
        if (orderItem.getStatus() == 2) {
            remarkStr = remarkStr + ", " + resources.getString(R.string.lbHold);
        }
        if (!TextUtils.isEmpty(orderItem.getRemark())) {
            remarkStr = remarkStr + ", " + orderItem.getRemark();
        }
        if (!TextUtils.isEmpty(remarkStr)) {
            holder.valRemark.setVisibility(View.VISIBLE);
            remarkStr = StringCleaner.removeLeadingSeparator(remarkStr);
            holder.valRemark.setText(remarkStr);
        } else {
            holder.valRemark.setVisibility(View.GONE);
        }

        holder.layoutName.setOnClickListener(new ThrottledClickListener(resources) {
            @Override
            protected void onSafeClick() {
                selectItem(groupPosition, orderItem);
                notifyDataSetChanged();
            }
        });
        // Gift items hide both increase icons and get no quantity listeners; because the row is
        // freshly inflated, no earlier listener remains. For non-gift items, only the right icon
        // is made visible, and the buttons act on the item captured for this bind.
        if (isGift) {
            holder.rightIncreaseIcon.setVisibility(View.GONE);
            holder.leftIncreaseIcon.setVisibility(View.GONE);
        } else {
            holder.rightIncreaseIcon.setVisibility(View.VISIBLE);
            holder.decreaseLayout.setOnClickListener(new ThrottledClickListener(resources) {
                @Override
                protected void onSafeClick() {
                    removeOneUnit(orderItem, groupPosition);
                }
            });
            holder.increaseLayout.setOnClickListener(new ThrottledClickListener(resources) {
                @Override
                protected void onSafeClick() {
                    addOneUnit(orderItem);
                }
            });

        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable across inserts or removals.
        return false;
    }

    /**
     * Sets or clears (with -1) the highlight without selectItem's fragment callbacks; rows change
     * only after the next notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class OrderItemHolder {
        TextView valNum;
        TextView valName;
        TextView valAmount;
        TextView valRemark;
        TextView valPrice;
        TextView valDiscount;
        LinearLayout decreaseLayout;
        LinearLayout increaseLayout;
        LinearLayout orderItemLayout;
        LinearLayout layoutName;
        ImageView rightIncreaseIcon;
        ImageView leftIncreaseIcon;
        View itemDivider;
    }

    private static class ModifierHolder {
        TextView valName;
        TextView valNum;
        TextView valAmount;
        LinearLayout btnNum;
        LinearLayout btnPrice;
        LinearLayout onClickLayout;
        LinearLayout linearLayout;
        View dividerLine;
    }

}
