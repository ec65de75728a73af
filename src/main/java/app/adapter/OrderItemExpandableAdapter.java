/*
 * Renders order items in an expandable list, where each OrderItem is a group row and its
 * OrderModifiers are the child rows. Both kinds of view read the same items list by group
 * position. Both also check the shared OrderedFragment's selected position to highlight the chosen
 * item and its modifiers. Group rows use one of two layouts depending on whether the item has
 * modifiers, and the group divider and last-child divider are toggled so a single line closes each
 * item block. Item status drives strike-through text, the void, hold and fire labels, and whether
 * an amount becomes a dash.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.DateFormatter;
import app.pos.MoneyMath;
import app.setting.OrderedFragment;
import app.util.NumberFormatter2;
import app.util2.StringCleaner;

import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class OrderItemExpandableAdapter extends PosBaseExpandableAdapter {

	/**
	 * The group index is the index into this list. The child index is the index into that item's
	 * getOrderModifiers list.
	 */
	private final List<OrderItem> items;

	/**
	 * Queried on every bind; its getSelectedPosition is compared with the group position.
	 */
	private final OrderedFragment selection;

	public OrderItemExpandableAdapter(Context context, OrderedFragment selection, List<OrderItem> items) {
		super(context);
		this.items = items;
		this.selection = selection;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		OrderItem item = items.get(groupPosition);
		return item.getOrderModifiers().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ModifierViewHolder holder;

		// All child rows share one layout, so a recycled view is reused through the
		// ModifierViewHolder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_order_modifier, parent, false);
			holder = new ModifierViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.valName);
			holder.amountView = (TextView) convertView.findViewById(R.id.valAmount);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
			holder.divider = convertView.findViewById(R.id.end_divider_line);
			convertView.setTag(holder);
		} else {
			holder = (ModifierViewHolder) convertView.getTag();
		}

		OrderItem orderItem = items.get(groupPosition);
		// A recycled row may still carry the strike flag from an earlier item, so the else branch
		// clears it explicitly. Status 4 sets the flag with OR, and other statuses remove it with
		// AND NOT, which leaves the other paint flags intact.
		if (items.get(groupPosition).getStatus() == 4) {
			TextView itemNameView = holder.nameView;
			itemNameView.setPaintFlags(itemNameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			TextView amountView = holder.amountView;
			amountView.setPaintFlags(amountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			TextView itemNameView = holder.nameView;
			itemNameView.setPaintFlags(itemNameView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			TextView amountView = holder.amountView;
			amountView.setPaintFlags(amountView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
		}

		// A modifier row gets the selected background when its parent group is the selected
		// position, matching the group row's highlight.
		if (selection.getSelectedPosition() == groupPosition && !orderItem.getOrderModifiers().isEmpty()) {
			holder.layout.setBackgroundResource(R.drawable.bg_order_item_select);
		} else {
			holder.layout.setBackgroundColor(resources.getColor(android.R.color.white));
		}

		final OrderModifier item = (OrderModifier) getChild(groupPosition, childPosition);
		holder.nameView.setText("--> " + item.getModifierName());
		// A zero price shows a formatted zero without multiplying. Otherwise the amount is qty
		// times price, negated for modifier type 2; for example, qty 2 at 1.50 gives 3.00, or
		// -3.00 for type 2.
		if (item.getPrice() == 0) {
			holder.amountView.setText(currencyFormat.MoneyFormat(0.0));
		} else {
			double amt = item.getQty() * item.getPrice();
			if (item.getType() == 2) {
				amt = -amt;
			}
			holder.amountView.setText(currencyFormat.MoneyFormat(amt));
		}
		// Parent status 1 replaces whatever amount was just set with a dash.
		if (orderItem.getStatus() == 1) {
			holder.amountView.setText("-");
		}

		// Only the last modifier shows the divider. With 3 modifiers, child 2 gives 2 + 1 == 3, so
		// the divider is visible there and hidden for children 0 and 1.
		if (orderItem.getOrderModifiers().size() == childPosition + 1) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		OrderItem item = items.get(groupPosition);
		return item.getOrderModifiers().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ItemViewHolder holder;

		OrderItem orderItem = items.get(groupPosition);
		List<OrderModifier> mifs = orderItem.getOrderModifiers();

		// The layout depends on whether the item has modifiers, so convertView is never reused,
		// because a recycled row could be of the other layout. Every call inflates a row and
		// builds a fresh ItemViewHolder.
		if (mifs.size() > 0) {
			convertView = inflater.inflate(R.layout.adapter_order_item_second, parent, false);
		} else {
			convertView = inflater.inflate(R.layout.adapter_order_item, parent, false);
		}
		holder = new ItemViewHolder();
		holder.itemNameView = (TextView) convertView.findViewById(R.id.valName);
		holder.qtyView = (TextView) convertView.findViewById(R.id.valNum);
		holder.leftArrow = (ImageView) convertView.findViewById(R.id.ivLeftIncrease);
		holder.rightArrow = (ImageView) convertView.findViewById(R.id.ivRightIncrease);

		// Both arrows are hidden on every group row in this list.
		holder.leftArrow.setVisibility(View.INVISIBLE);
		holder.rightArrow.setVisibility(View.INVISIBLE);
		holder.amountView = (TextView) convertView.findViewById(R.id.valAmount);
		holder.priceView = (TextView) convertView.findViewById(R.id.valPrice);
		holder.remarkView = (TextView) convertView.findViewById(R.id.valRemark);
		holder.discountView = (TextView) convertView.findViewById(R.id.valDiscount);
		holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
		holder.layout = (LinearLayout) convertView.findViewById(R.id.orderItemLayout);
		holder.divider = convertView.findViewById(R.id.item_divider);
		convertView.setTag(holder);

		// amt first holds the quantity for the qty label. Both branches below then reassign it to
		// the line amount.
		double amt = orderItem.getQty();
		holder.qtyView.setText(NumberFormatter2.formatDecimal(amt, 2));

		// The unit price view is hidden on every group row.
		holder.priceView.setVisibility(View.GONE);
		double itemDisAmt = orderItem.getDiscountAmt();
		// With a discount, the shown amount is MoneyMath.subtract2 applied to price times qty and
		// the discount. The discount name and amount also appear in their own view, e.g. "Promo( -
		// 2.00 )". Without a discount, the plain product qty times price is shown.
		if (itemDisAmt != 0) {
			amt = orderItem.getPrice() * orderItem.getQty();
			amt = MoneyMath.subtract2(amt, itemDisAmt);
			String itemPriceStr = currencyFormat.MoneyFormat(amt);
			holder.amountView.setText(itemPriceStr);
			holder.discountView.setVisibility(View.VISIBLE);
			holder.discountView.setText(orderItem.getDiscountName() + "( - "
					+ currencyFormat.MoneyFormat(orderItem.getDiscountAmt()) + " )");
		} else {
			amt = orderItem.getQty() * orderItem.getPrice();
			String amtStr = currencyFormat.MoneyFormat(amt);
			holder.amountView.setText(amtStr);
		}

		holder.itemNameView.setText(orderItem.getItemName());
		// Remark pieces are each appended with a leading ", ", so without gift text the string
		// begins with a separator, and the result goes through
		// StringCleaner.removeLeadingSeparator before display. Gift text shows reward points times
		// quantity: 10 points at qty 3 gives "(-30)".
		String str = "";
		if (orderItem.isGift()) {
			str = context.getString(R.string.lbReward) + "(-"
					+ NumberFormatter2.formatNumber(orderItem.getGiftRewardPoint() * orderItem.getQty()) + ")";
		}
		// Status 1 appends the void label, plus the end time when item times are enabled and an
		// end time exists, and replaces the amount with a dash. Statuses 2 and 6 append the hold
		// and fire labels.
		if (orderItem.getStatus() == 1) {
			str += ", " + resources.getString(R.string.lbVoid);
			if (settings.isShowOrderItemTime() && !TextUtils.isEmpty(orderItem.getEndTime())) {
				str += " " + DateFormatter.extractTime(orderItem.getEndTime());
			}
			holder.amountView.setText("-");
		} else if (orderItem.getStatus() == 2) {
			str += ", " + resources.getString(R.string.lbHold);
		} else if (orderItem.getStatus() == 6) {
			str += ", " + resources.getString(R.string.lbFire);
		}
		if (!TextUtils.isEmpty(orderItem.getRemark())) {
			str += ", " + orderItem.getRemark();
		}
		// An empty remark string hides the remark view entirely.
		if (!TextUtils.isEmpty(str)) {
			holder.remarkView.setVisibility(View.VISIBLE);
			holder.remarkView.setText(StringCleaner.removeLeadingSeparator(str));
		} else {
			holder.remarkView.setVisibility(View.GONE);
		}

		// Status 4 strikes through the name, quantity, amount and remark; every other status
		// clears the flag.
		if (orderItem.getStatus() == 4) {
			TextView itemNameView = holder.itemNameView;
			itemNameView.setPaintFlags(itemNameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			TextView qtyView = holder.qtyView;
			qtyView.setPaintFlags(qtyView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			TextView amountView = holder.amountView;
			amountView.setPaintFlags(amountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.remarkView.setPaintFlags(holder.amountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			TextView itemNameView = holder.itemNameView;
			itemNameView.setPaintFlags(itemNameView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			TextView qtyView = holder.qtyView;
			qtyView.setPaintFlags(qtyView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			TextView amountView = holder.amountView;
			amountView.setPaintFlags(amountView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			holder.remarkView.setPaintFlags(holder.amountView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
		}

		// The time view is set visible only when the setting is on; otherwise it keeps the
		// visibility defined in the layout.
		if (settings.isShowOrderItemTime()) {
			holder.timeView.setVisibility(View.VISIBLE);
			holder.timeView.setText(DateFormatter.extractTime(orderItem.getOrderTime()));
		}

		if (selection.getSelectedPosition() == groupPosition) {
			holder.layout.setBackgroundResource(R.drawable.bg_order_item_select);
		} else {
			holder.layout.setBackgroundColor(resources.getColor(android.R.color.white));
		}

		// When the item has modifiers, the divider moves to the last child row, so the group row
		// hides its own.
		if (mifs.size() > 0) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Both group and child ids are positions, which shift when items are added or removed.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private static class ItemViewHolder {
		TextView itemNameView;
		TextView qtyView;
		TextView priceView;
		TextView amountView;
		TextView discountView;
		TextView remarkView;
		TextView timeView;
		LinearLayout layout;
		ImageView leftArrow;
		ImageView rightArrow;
		View divider;
	}

	private static class ModifierViewHolder {
		TextView amountView;
		TextView nameView;
		LinearLayout layout;
		View divider;
	}

}
