/*
 * Shows one order as a read-only receipt: header details, the bill breakdown, payment rows and
 * item rows with their modifiers and discounts. A caller passes the order to setOrder, which keeps
 * a clone and the payment list. onActivityCreated reads the company's tax-inclusive flag and, if
 * an order is already set, calls showOrder. showOrder fills the bill and header, then the
 * payments, then the items, writing into views looked up in onCreateView. The company,
 * preferences, currencyFormatter and the date and time formats used throughout are inherited
 * fields, not declared here.
 */
package com.dormevo.restpos.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.OrderPayment;

import app.core.DateFormatter;
import app.pos.MoneyMath;
import app.pos.OrderCalculator;
import app.pos.OrderItemUtils;
import app.util.NumberFormatter2;

import java.util.List;

/**
 * Holds one order and draws it. Every show method assumes onCreateView has run, because each
 * writes straight into the cached view fields without checking them for null.
 */
public class OpOrderDetailFragment extends BaseFragment {

	/**
	 * Set in onCreate from the fragment. It builds the item, modifier, discount and payment rows,
	 * so those rows can still be built when showOrder is called later, outside onCreateView.
	 */
	private LayoutInflater inflater;
	/**
	 * Clone of the order passed to setOrder. showItems and showOrderDetails read it, and
	 * showOrderDetails also writes the attached customer's id and name onto it.
	 */
	private Order order;
	/**
	 * Taken from the order passed to setOrder, not from the clone. showPayments iterates it and
	 * showOrderDetails sums it for the amount due, so it must be non-null by the time showOrder
	 * runs.
	 */
	private List<OrderPayment> orderPayments;

	/**
	 * Containers whose visibility is set for each order. itemsLayout and paymentsLayout are
	 * emptied and refilled on every call to their show method.
	 */
	private LinearLayout tableLayout, paymentsLayout, customerLayout, phoneLayout, amountDueLayout, itemsLayout;
	private TextView tableView, serverView, orderNumView, orderTimeView, noteView, customerNameView, customerPhoneView,
			arriveTimeView, taxNumView, otherTableView;
	/**
	 * Amount cells of the bill section. Each belongs to a row container that showOrderDetails
	 * looks up by id and hides when the matching amount is zero.
	 */
	private TextView subTotalView, tax1AmountView, tax2AmountView, tax3AmountView, serviceFeeView, discountView,
			discountReasonView, deliveryFeeView, minimumChargeView, roundingView;
	private TextView tax1NameView, tax2NameView, tax3NameView;
	private TextView tax1ExcludeNameView, tax1ExcludeAmountView, tax2ExcludeNameView, tax2ExcludeAmountView,
			tax3ExcludeNameView, tax3ExcludeAmountView;
	/**
	 * Cells of the per-tax table used with the EU receipt preference: tax name, tax amount, total
	 * minus tax, and the tax total.
	 */
	private TextView tax1RateExcludeView, tax1NetExcludeView, tax1ExclExcludeView, tax1TotalExcludeView;
	private TextView tax2RateExcludeView, tax2NetExcludeView, tax2ExclExcludeView, tax2TotalExcludeView;
	private TextView tax3RateExcludeView, tax3NetExcludeView, tax3ExclExcludeView, tax3TotalExcludeView;
	private TextView invoiceNumView, totalView, amountDueView, itemQtyView, splitView, serviceFeeNameView, statusView,
			totalBeforeTaxView, totalBeforeTaxAmountView;

	/**
	 * Rows for the processing fee and the cash discount. showOrderDetails shows each only when its
	 * amount is non-zero.
	 */
	private LinearLayout processFeeLayout, cashDiscountLayout;
	private TextView processNameView, processFeeView, cashDiscountAmountView;

	/**
	 * Copied from the company in onActivityCreated. When true, tax amounts leave the ordinary bill
	 * lines and appear either as included-tax lines or in the EU table.
	 */
	private boolean itemPriceIncludeTax;
	/**
	 * Root of the inflated layout, kept so showOrderDetails can look up row containers by id on
	 * each call.
	 */
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached for the row-building methods; the inflater parameter of onCreateView is used only
		// for the root layout.
		inflater = getLayoutInflater();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment framework adds the returned view
		// to the container itself.
		rootView = inflater.inflate(com.dormevo.retail.pos.server.R.layout.fragment_op_order_detail, container, false);
		// Every cell the show methods write to is looked up once here. Row containers that are
		// only shown or hidden (tax, discount, fee, note, invoice and order number) are looked up
		// again by id on each showOrderDetails call.
		tableLayout = rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTable);
		tableView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTable);
		serverView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvServer);
		orderNumView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvOrderNum);
		invoiceNumView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvInvoiceNum);
		orderTimeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvOrderTime);
		noteView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvNote);
		customerNameView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvCustomer);
		customerPhoneView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tv_phone_number);
		arriveTimeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tv_arrive_time);
		customerLayout = rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutCustomer);
		phoneLayout = rootView.findViewById(com.dormevo.retail.pos.server.R.id.ll_phone_number);
		taxNumView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTaxNum);

		otherTableView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvOtherTable);
		minimumChargeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvMinimumCharge);
		subTotalView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvSubTotal);
		tax1NameView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax1Name);
		tax2NameView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax2Name);
		tax3NameView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax3Name);
		tax1AmountView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax1Amount);
		tax2AmountView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax2Amount);
		tax3AmountView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax3Amount);
		serviceFeeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvServiceFee);
		deliveryFeeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvDeliveryFee);
		roundingView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvRounding);
		discountView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvDiscount);
		discountReasonView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvDiscountReason);
		serviceFeeNameView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvServiceFeeName);
		totalView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTotal);
		itemQtyView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvItemQty);

		tax1RateExcludeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax1RateExclude);
		tax1NetExcludeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax1NetExclude);
		tax1ExclExcludeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax1ExclExclude);
		tax1TotalExcludeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax1TotalExclude);

		tax2RateExcludeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax2RateExclude);
		tax2NetExcludeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax2NetExclude);
		tax2ExclExcludeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax2ExclExclude);
		tax2TotalExcludeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax2TotalExclude);

		tax3RateExcludeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax3RateExclude);
		tax3NetExcludeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax3NetExclude);
		tax3ExclExcludeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax3ExclExclude);
		tax3TotalExcludeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax3TotalExclude);

		tax1ExcludeNameView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax1ExcludeName);
		tax1ExcludeAmountView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax1ExcludeAmount);
		tax2ExcludeNameView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax2ExcludeName);
		tax2ExcludeAmountView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax2ExcludeAmount);
		tax3ExcludeNameView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax3ExcludeName);
		tax3ExcludeAmountView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTax3ExcludeAmount);

		splitView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvSplit);
		amountDueLayout = rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutAmountDue);
		amountDueView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvAmountDue);

		itemsLayout = rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutItems);
		paymentsLayout = rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutPayments);

		processFeeLayout = rootView.findViewById(com.dormevo.retail.pos.server.R.id.ll_process_fee);
		processNameView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tv_process_name);
		processFeeView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tv_process_fee);

		cashDiscountLayout = rootView.findViewById(com.dormevo.retail.pos.server.R.id.ll_cash_discount);
		cashDiscountAmountView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tv_cash_discount_amount);

		statusView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvStatus);
		totalBeforeTaxView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTotalBeforeTax);
		totalBeforeTaxAmountView = rootView.findViewById(com.dormevo.retail.pos.server.R.id.tvTotalBeforeTaxAmount);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be read before showOrder, since showOrderDetails branches on it for every tax row.
		itemPriceIncludeTax = company.isItemPriceIncludeTax();
		// If setOrder has not been called yet, nothing is drawn. A later setOrder then needs an
		// explicit showOrder call, because setOrder only stores data.
		if (order != null) {
			showOrder();
		}
	}

	/**
	 * Stores the order without touching any view, so it can run before the view exists. A null
	 * argument throws NullPointerException at the clone call.
	 */
	public void setOrder(Order o) {
		// The clone is what gets drawn and reshaped below, so the item merge is applied to it
		// rather than to o.
		this.order = o.clone();
		// Payments come from the passed order; the clone's payment list is never read here.
		this.orderPayments = o.getOrderPayments();
		// With the combine-receipt preference on, the item list is replaced by
		// OrderItemUtils.mergeItemsWithoutRemark. The item rows and the count and quantity lines
		// are then built from the merged list.
		if (preferences.isCombineReceiptItem()) {
			this.order.setOrderItems(
					OrderItemUtils.mergeItemsWithoutRemark(this.order.getOrderItems()));
		}
	}

	/**
	 * Builds one row per order item, each with nested modifier rows and an optional discount row.
	 * Clearing itemsLayout first makes a repeated call replace the rows instead of appending to
	 * them.
	 */
	public void showItems() {
		itemsLayout.removeAllViews();
		List<OrderItem> orderItems = order.getOrderItems();
		for (OrderItem orderItem : orderItems) {
			View view = inflater.inflate(com.dormevo.retail.pos.server.R.layout.adapter_dialog_receipt_item, itemsLayout, false);
			TextView valName = view.findViewById(com.dormevo.retail.pos.server.R.id.valName);
			TextView valNum = view.findViewById(com.dormevo.retail.pos.server.R.id.valNum);
			TextView valPrice = view.findViewById(com.dormevo.retail.pos.server.R.id.valPrice);
			TextView valRemark = view.findViewById(com.dormevo.retail.pos.server.R.id.valRemark);
			LinearLayout layoutModifier = view.findViewById(com.dormevo
					.retail.pos.server.R.id.layoutModifier);

			// Lets the name wrap, since cancel reasons and discountable names are appended after a
			// newline.
			valName.setSingleLine(false);
			double qty = orderItem.getQty();
			String name;
			String price;
			// Status 1 rows show the cancel reason under the name and a dash for the price. Later
			// in this method they also get a dash for each modifier, no discount row and no reward
			// remark.
			if (orderItem.getStatus() == 1) {
				name = TextUtils.isEmpty(orderItem.getCancelReason()) ?
						orderItem.getItemName() :
						orderItem.getItemName() + "\n" + orderItem.getCancelReason();
				price = "- ";
			} else if (orderItem.getStatus() == 5) {
				name = orderItem.getItemName() + "(" + getString(com.dormevo.retail.pos.server.R.string.lbRefund) + ")";
				price = "-" + currencyFormatter.format(orderItem.getPrice() * qty);
			} else {
				// Any other status shows the name, the discountable name on a second line when
				// set, and price times quantity.
				name = orderItem.getItemName();
				if (!TextUtils.isEmpty(orderItem.getDiscountableName())) {
					name += "\n" + orderItem.getDiscountableName();
				}
				double amount = orderItem.getPrice() * qty;
				price = currencyFormatter.format(amount);
			}
			// A non-zero item discount replaces the price built above with price times qty minus
			// the discount, keeping the minus sign for status 5. For example, 4.50 x 2 with a 1.00
			// discount shows 8.00, or -8.00 for status 5; status 1 rows keep their dash.
			double discountAmount = orderItem.getDiscountAmt();
			if (discountAmount != 0 && orderItem.getStatus() != 1) {
				double amount = MoneyMath.subtract2(orderItem.getPrice() * orderItem.getQty(), discountAmount);
				price = (orderItem.getStatus() == 5 ? "-" : "") + currencyFormatter.format(amount);
			}

			valNum.setText(NumberFormatter2.format(qty));
			valName.setText(name);
			valPrice.setText(price);
			String value = "";
			// Gift items show the reward points spent, points per unit times quantity, as a
			// negative number after the reward label. For example, 50 points at qty 3 shows
			// "(-150)".
			if (orderItem.isGift() && orderItem.getStatus() != 1) {
				value = getString(com.dormevo.retail.pos.server.R.string.lbReward) + "("
						+ "-" + NumberFormatter2.format(orderItem.getGiftRewardPoint() * qty)
						+ ")";
			}
			// The remark view is hidden when no reward text was built, so ordinary items take no
			// extra space.
			if (!TextUtils.isEmpty(value)) {
				valRemark.setText(value);
				valRemark.setVisibility(View.VISIBLE);
			} else {
				valRemark.setVisibility(View.GONE);
			}

			// add modifiers
			List<OrderModifier> orderModifiers = orderItem.getOrderModifiers();
			// Modifier rows go into this item row's own layoutModifier container, beneath the item
			// line.
			if (orderModifiers != null && !orderModifiers.isEmpty()) {
				for (OrderModifier orderModifier : orderModifiers) {
					View modifierView = inflater.inflate(
							com.dormevo.retail.pos.server.R
							.layout.adapter_dialog_receipt_modifier, layoutModifier, false);
					TextView tvName = modifierView.findViewById(com.dormevo.retail.pos.server.R.id.valName);
					TextView tvPrice = modifierView.findViewById(com.dormevo.retail.pos.server.R.id.valPrice);
					// The modifier amount is its own unit price times its own quantity; the item
					// quantity is not applied.
					double modifierPrice = orderModifier.getPrice()
							* orderModifier.getQty();
					// The price variable is reused for each modifier. Status 1 items show a dash
					// for every modifier instead of an amount.
					if (orderItem.getStatus() == 1) {
						price = "-";
					} else {
						price = currencyFormatter.format(modifierPrice);
						// Type 2 modifiers with a non-zero price are shown negated. For example,
						// price 0.50 and qty 2 shows "-" before the formatted 1.00; a zero price
						// gets no sign.
						if (orderModifier.getType() == 2 && orderModifier.getPrice() != 0) {
							price = "-" + price;
						}
					}
					name = "--> " + orderModifier.getModifierName();
					tvName.setText(name);
					tvPrice.setText(price);
					layoutModifier.addView(modifierView);
				}
			}

			// Adds a separate line with the discount name followed by the discount amount in
			// parentheses with a minus, for example "(-1.00)". Like the price logic above, status
			// 1 items are skipped.
			if (orderItem.getDiscountAmt() != 0 && orderItem.getStatus() != 1) {
				View modifierView = inflater.inflate(
						com.dormevo.retail.pos.server.R
						.layout.adapter_dialog_op_order_detail_receipt_discount, layoutModifier, false);
				TextView valNames = modifierView.findViewById(com.dormevo.retail.pos.server.R.id.valName);
				double value2 = orderItem.getDiscountAmt();
				name = orderItem.getDiscountName() + "(-" + currencyFormatter.format(value2) + ")";
				valNames.setText(name);
				layoutModifier.addView(modifierView);
			}

			itemsLayout.addView(view);
		}

	}

	/**
	 * Fills the header and bill sections from the cloned order. Most optional rows are set
	 * explicitly to visible or gone, so a repeated call reflects the current data. It depends on
	 * itemPriceIncludeTax having been read in onActivityCreated.
	 */
	public void showOrderDetails() {
		// order basic details
		Customer c = order.getCustomer();
		// Copies the attached customer's id and name onto the order, so the customer row below
		// shows that name.
		if (c != null) {
			order.setCustomerId(c.getId());
			order.setCustomerName(c.getName());
		}

		// The order type decides the table line. Type 0 shows the table name and person count;
		// types 1, 2, 3 and 7 hide the table row and show the table name in otherTableView. Any
		// other type changes neither view here.
		switch (order.getOrderType()) {
		case 0:
			tableView.setText(order.getTableName() + ", "
					+ order.getPersonNum() + " " + getString(com.dormevo.retail.pos.server.R.string.lbPersonNum));
			otherTableView.setVisibility(View.GONE);
			break;
		case 1:
			tableLayout.setVisibility(View.GONE);
			otherTableView.setVisibility(View.VISIBLE);
			otherTableView.setText(order.getTableName());
			// For type 1, an order with status 4 shows the refund label instead of the table name.
			if (order.getStatus() == 4) {
				otherTableView.setText(getString(com.dormevo.retail.pos.server.R.string.lbRefund));
			}
			break;
		case 2:
		case 3:
		case 7:
			tableLayout.setVisibility(View.GONE);
			otherTableView.setVisibility(View.VISIBLE);
			otherTableView.setText(order.getTableName());
			break;
		default:
		}
		// The invoice and order number rows are hidden when the value is null or empty, since
		// TextUtils.isEmpty treats both the same way.
		if (TextUtils.isEmpty(order.getInvoiceNum())) {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.llInvoiceNum).setVisibility(View.GONE);
		} else {
			invoiceNumView.setText(order.getInvoiceNum());
		}

		if (TextUtils.isEmpty(order.getOrderNum())) {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.llOrderNum).setVisibility(View.GONE);
		} else {
			orderNumView.setText(order.getOrderNum());
		}

		serverView.setText(order.getWaiterName());
		// The time shown is the order's end time, formatted with the inherited date and time
		// formats.
		orderTimeView.setText(DateFormatter.formatDateTime(order.getEndTime(), dateFormat,
				timeFormat));

		// The tax number row needs both a non-empty company tax number and tax enabled on the
		// company.
		if (!TextUtils.isEmpty(company.getTaxNumber())
				&& company.isTaxEnable()) {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTaxNum).setVisibility(View.VISIBLE);
			taxNumView.setText(company.getTaxNumber());
		} else {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTaxNum).setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(order.getCustomerName())) {
			customerLayout.setVisibility(View.VISIBLE);
			customerNameView.setText(order.getCustomerName());
		} else {
			customerLayout.setVisibility(View.GONE);
		}

		// The phone row appears only for order type 2, even if other types carry a phone number.
		if (!TextUtils.isEmpty(order.getCustomerPhone())
				&& order.getOrderType() == 2) {
			phoneLayout.setVisibility(View.VISIBLE);
			customerPhoneView.setText(order.getCustomerPhone());
		} else {
			phoneLayout.setVisibility(View.GONE);
		}

		// Types 2 and 7 show an arrival line. With no arrival time it uses the "now" label;
		// otherwise it shows the weekday of the arrival date, then the arrival date and time
		// joined with no separator and formatted.
		if (order.getOrderType() == 7 || order.getOrderType() == 2) {
			String arriveText;
			if (TextUtils.isEmpty(order.getDeliveryArriveTime())) {
				arriveText = getString(com.dormevo.retail.pos.server.R.string.lbNow);
			} else {
				String dateText = DateFormatter
						.getWeekdayName(order.getDeliveryArriveDate());
				String timeText = DateFormatter.formatDateTime(
						order.getDeliveryArriveDate()
								+ "" + order.getDeliveryArriveTime(), dateFormat, timeFormat);
				arriveText = dateText + " " + timeText;
			}
			arriveTimeView.setVisibility(View.VISIBLE);
			arriveTimeView.setText(arriveText);
		} else {
			arriveTimeView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(order.getReceiptNote())) {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutNote).setVisibility(View.VISIBLE);
			noteView.setText(order.getReceiptNote());
		} else {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutNote).setVisibility(View.GONE);
		}

		// Builds two lines: the count of active items with no decimals, then the total quantity
		// with two decimals. Both come from OrderItemUtils over the possibly merged item list.
		String itemDetail = getString(com.dormevo.retail.pos.server.R.string.lbPrinterItemNum) + " "
				+ NumberFormatter2.formatWithScale(
						OrderItemUtils.countActiveItems(
								order.getOrderItems()), 0)
				+ "\n";
		itemDetail += getString(com.dormevo.retail.pos.server.R.string.lbPrinterItemQty)
				+ " "
				+ NumberFormatter2.formatWithScale(
						OrderItemUtils.sumQuantity(order.getOrderItems()),
						2);
		itemQtyView.setText(itemDetail);
		// Status 2 orders hide the item count lines.
		if (order.getStatus() == 2) {
			itemQtyView.setVisibility(View.GONE);
		}

		// bill details
		// subTotal
		rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutSubTotal).setVisibility(View.VISIBLE);
		// The subtotal row is always made visible and shows the order subtotal.
		subTotalView.setText(currencyFormatter.format(order.getSubTotal()));

		// The order discount is shown negated, so a stored 5.00 appears as the formatted -5.00.
		// Its label uses the discount reason when one is set, otherwise the default discount
		// label.
		if (order.getDiscountAmt() != 0) {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutDiscount).setVisibility(View.VISIBLE);
			discountView.setText(currencyFormatter.format(
					-order.getDiscountAmt()));
			if (!TextUtils.isEmpty(order.getDiscountReason())) {
				discountReasonView.setText(String.format(
						getString(com.dormevo.retail.pos.server.R.string.semicolon),
						order.getDiscountReason()));
			} else {
				discountReasonView
						.setText(getString(com.dormevo.retail.pos.server.R.string.lbDiscountM));
			}
		} else {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutDiscount).setVisibility(View.GONE);
		}

		// tax1
		// Tax rows are only listed here when item prices exclude tax
		if (itemPriceIncludeTax) {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax1).setVisibility(View.GONE);
		} else if (order.getTax1Amt() != 0) {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax1).setVisibility(View.VISIBLE);
			tax1NameView.setText(String.format(
					getString(com.dormevo.retail.pos.server.R.string.semicolon),
					order.getTax1Name()));
			tax1AmountView.setText(currencyFormatter.format(order.getTax1Amt()));
		} else {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax1).setVisibility(View.GONE);
		}

		// tax2
		if (itemPriceIncludeTax) {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax2).setVisibility(View.GONE);
		} else if (order.getTax2Amt() != 0) {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax2).setVisibility(View.VISIBLE);
			tax2NameView.setText(String.format(
					getString(com.dormevo.retail.pos.server.R.string.semicolon),
					order.getTax2Name()));
			tax2AmountView.setText(currencyFormatter.format(order.getTax2Amt()));
		} else {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax2).setVisibility(View.GONE);
		}

		// tax3
		if (itemPriceIncludeTax) {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax3).setVisibility(View.GONE);
		} else if (order.getTax3Amt() != 0) {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax3).setVisibility(View.VISIBLE);
			tax3NameView.setText(String.format(getString(com.dormevo.retail.pos.server.R.string.semicolon),
					order.getTax3Name()));
			tax3AmountView.setText(currencyFormatter.format(order.getTax3Amt()));
		} else {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax3).setVisibility(View.GONE);
		}

		// The service fee row appears for any non-zero amount. It is labelled with the fee name
		// when set, otherwise the default service fee label.
		if (order.getServiceAmt() != 0) {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutServiceFee).setVisibility(View.VISIBLE);
			serviceFeeView.setText(currencyFormatter.format(
					order.getServiceAmt()));
			if (!TextUtils.isEmpty(order.getServiceFeeName())) {
				serviceFeeNameView.setText(String.format(
						getString(com.dormevo.retail.pos.server.R.string.semicolon),
						order.getServiceFeeName()));
			} else {
				serviceFeeNameView
						.setText(getString(com.dormevo.retail.pos.server.R.string.lbServiceFeeM));
			}
		} else {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutServiceFee).setVisibility(View.GONE);
		}

		if (order.getDeliveryFee() != 0) {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutDeliveryFee).setVisibility(View.VISIBLE);
			deliveryFeeView.setText(currencyFormatter.format(
					order.getDeliveryFee()));
		} else {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutDeliveryFee).setVisibility(View.GONE);
		}

		// Without the EU receipt preference, the EU header and table rows are hidden. Each
		// included tax instead gets one line, labelled with the msgReceiptTaxInclude text filled
		// with the tax name.
		if (!preferences.isEuReceipt()) {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTaxHeaderExclude)
					.setVisibility(View.GONE);
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax1ExcludeEU).setVisibility(View.GONE);
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax2ExcludeEU).setVisibility(View.GONE);
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax3ExcludeEU).setVisibility(View.GONE);
			// Shown only under tax-inclusive pricing with a non-zero tax; under exclusive pricing
			// the tax rows above already carry the amounts.
			if (itemPriceIncludeTax && order.getTax1Amt() != 0) {
				rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax1Exclude).setVisibility(View.VISIBLE);
				String taxRate = String.format(getString(com.dormevo.retail.pos.server.R.string.msgReceiptTaxInclude),
						order.getTax1Name());
				tax1ExcludeNameView.setText(String.format(getString(com.dormevo.retail.pos.server.R
						.string.semicolon), taxRate));
				tax1ExcludeAmountView.setText(currencyFormatter.format(
						order.getTax1Amt()));
			} else {
				rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax1Exclude).setVisibility(View.GONE);
			}

			if (itemPriceIncludeTax && order.getTax2Amt() != 0) {
				rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax2Exclude).setVisibility(View.VISIBLE);
				String taxRate = String.format(getString(com.dormevo.retail.pos.server.R.string.msgReceiptTaxInclude),
						order.getTax2Name());
				tax2ExcludeNameView.setText(String.format(getString(com.dormevo.retail.pos.server.R
						.string.semicolon), taxRate));
				tax2ExcludeAmountView.setText(currencyFormatter.format(
						order.getTax2Amt()));
			} else {
				rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax2Exclude).setVisibility(View.GONE);
			}

			if (itemPriceIncludeTax && order.getTax3Amt() != 0) {
				rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax3Exclude).setVisibility(View.VISIBLE);
				String taxRate = String.format(getString(com.dormevo.retail.pos.server.R.string.msgReceiptTaxInclude),
						order.getTax3Name());
				tax3ExcludeNameView.setText(String.format(getString(com.dormevo.retail.pos.server.R
						.string.semicolon), taxRate));
				tax3ExcludeAmountView.setText(currencyFormatter.format(
						order.getTax3Amt()));
			} else {
				rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax3Exclude).setVisibility(View.GONE);
			}
		} else {
			// With the EU preference, the single included-tax lines are hidden and a table is used
			// instead. Its header appears when pricing is inclusive and at least one of the three
			// taxes is non-zero.
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax1Exclude).setVisibility(View.GONE);
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax2Exclude).setVisibility(View.GONE);
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax3Exclude).setVisibility(View.GONE);
			if (itemPriceIncludeTax &&
					(order.getTax1Amt() != 0 || order.getTax2Amt() != 0 || order.getTax3Amt() != 0)) {
				rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTaxHeaderExclude)
						.setVisibility(View.VISIBLE);
			} else {
				rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTaxHeaderExclude)
						.setVisibility(View.GONE);
			}
			// Each EU row shows the tax name, the tax amount, the tax total minus the tax, and the
			// tax total. For example, a total of 11.00 with 1.00 tax shows 1.00, 10.00 and 11.00.
			if (itemPriceIncludeTax && order.getTax1Amt() != 0) {
				rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax1ExcludeEU).setVisibility(View.VISIBLE);
				tax1RateExcludeView.setText(order.getTax1Name());
				tax1NetExcludeView.setText(currencyFormatter.format(
						order.getTax1Amt()));
				double excl = MoneyMath.subtract2(order.getTax1TotalAmt(),
						order.getTax1Amt());
				tax1ExclExcludeView.setText(currencyFormatter.format(excl));
				tax1TotalExcludeView.setText(currencyFormatter.format(
						order.getTax1TotalAmt()));
			} else {
				rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax1ExcludeEU).setVisibility(View.GONE);
			}

			if (itemPriceIncludeTax && order.getTax2Amt() != 0) {
				rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax2ExcludeEU).setVisibility(View.VISIBLE);
				tax2RateExcludeView.setText(order.getTax2Name());
				tax2NetExcludeView.setText(currencyFormatter.format(
						order.getTax2Amt()));
				double excl = MoneyMath.subtract2(order.getTax2TotalAmt(),
						order.getTax2Amt());
				tax2ExclExcludeView.setText(currencyFormatter.format(excl));
				tax2TotalExcludeView.setText(currencyFormatter.format(
						order.getTax2TotalAmt()));
			} else {
				rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax2ExcludeEU).setVisibility(View.GONE);
			}

			if (itemPriceIncludeTax && order.getTax3Amt() != 0) {
				rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax3ExcludeEU).setVisibility(View.VISIBLE);
				tax3RateExcludeView.setText(order.getTax3Name());
				tax3NetExcludeView.setText(currencyFormatter.format(
						order.getTax3Amt()));
				double excl = MoneyMath.subtract2(order.getTax3TotalAmt(),
						order.getTax3Amt());
				tax3ExclExcludeView.setText(currencyFormatter.format(excl));
				tax3TotalExcludeView.setText(currencyFormatter.format(
						order.getTax3TotalAmt()));
			} else {
				rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutTax3ExcludeEU).setVisibility(View.GONE);
			}
		}

		// other
		if (order.getMinimumCharge() != 0) {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutMinimumCharge).setVisibility(View.VISIBLE);
			minimumChargeView.setText(currencyFormatter.format(
					order.getMinimumCharge()));
		} else {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutMinimumCharge).setVisibility(View.GONE);
		}

		if (order.getRounding() != 0) {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutRounding).setVisibility(View.VISIBLE);
			roundingView.setText(currencyFormatter.format(order.getRounding()));
		} else {
			rootView.findViewById(com.dormevo.retail.pos.server.R.id.layoutRounding).setVisibility(View.GONE);
		}

		// The processing fee row needs both a non-zero fee and the cash-discount-add preference.
		// It is labelled with the cash discount name from preferences.
		if (order.getProcessFee() != 0 && preferences.isCashDiscountAdd()) {
			processNameView.setText(String.format(getString(
					com.dormevo.retail.pos.server.R.string.semicolon), preferences.getCashDiscountName()));
			processFeeView.setText(currencyFormatter.format(order.getProcessFee()));
			processFeeLayout.setVisibility(View.VISIBLE);
		} else {
			processFeeLayout.setVisibility(View.GONE);
		}

		// The stored cash discount is formatted and shown with a minus sign added in front.
		if (order.getCashDiscount() != 0) {
			cashDiscountAmountView.setText("-" + currencyFormatter.format(order.getCashDiscount()));
			cashDiscountLayout.setVisibility(View.VISIBLE);
		} else {
			cashDiscountLayout.setVisibility(View.GONE);
		}

		// total
		totalView.setText(currencyFormatter.format(order.getAmount()));
		// The amount due appears unless the status is 1 or 4 or there are no payments. It is the
		// order amount minus OrderCalculator.totalPaid over the payments; for example, 25.00 with
		// 20.00 paid shows 5.00.
		if (order.getStatus() != 1
				&& order.getStatus() != 4 && !orderPayments.isEmpty()) {
			amountDueLayout.setVisibility(View.VISIBLE);
			double paidAmount = OrderCalculator.totalPaid(orderPayments);
			double dueAmount = MoneyMath.subtract2(order.getAmount(), paidAmount);
			amountDueView.setText(currencyFormatter.format(dueAmount));
		} else {
			amountDueLayout.setVisibility(View.GONE);
		}

		// The split view is always hidden here.
		splitView.setVisibility(View.GONE);
		// Statuses 2, 4 and 7 get a status line: the void label plus the cancel reason, the refund
		// reason alone, or the combined label followed directly by the order remark.
		if (order.getStatus() == 2
				|| order.getStatus() == 4
				|| order.getStatus() == 7) {
			if (order.getStatus() == 2) {
				String status = String.format(
						getString(com.dormevo.retail.pos.server.R.string.semicolon), getString(com.dormevo.retail.pos.server
								.R.string.lbVoid));
				statusView.setText(
						status + " " + order.getCancelReason());
			} else if (order.getStatus() == 4) {
				statusView.setText(order.getRefundReason());
			} else if (order.getStatus() == 7) {
				String status = String.format(
						getString(com.dormevo.retail.pos.server.R.string.semicolon),
						getString(com.dormevo.retail.pos.server.R.string.lbCombined));
				statusView.setText(status + order.getRemark());
			}
			statusView.setVisibility(View.VISIBLE);
		} else {
			statusView.setVisibility(View.GONE);
		}
		tableLayout.setVisibility(View.GONE);
		otherTableView.setVisibility(View.GONE);
		rootView.findViewById(com.dormevo.retail.pos.server.R.id.llOrderNum).setVisibility(View.GONE);
	}

	/**
	 * Builds one row per payment, then one extra gratuity-only row when the order has its own
	 * gratuity. Clearing first makes a repeated call replace the rows, and the loop throws
	 * NullPointerException if orderPayments is null.
	 */
	public void showPayments() {
		paymentsLayout.removeAllViews();
		for (OrderPayment orderPayment : orderPayments) {
			View rowView = inflater.inflate(com.dormevo.retail.pos.server.R.layout.inflate_receipt_payment,
					paymentsLayout, false);
			TextView paymentMethodView = rowView.findViewById(com.dormevo.retail.pos.server.R.id.valPaymentMethod);
			TextView paidAmountView = rowView.findViewById(com.dormevo.retail.pos.server.R.id.valAmount);
			TextView changeNameView = rowView.findViewById(com.dormevo.retail.pos.server.R.id.valChangeName);
			TextView changeAmountView = rowView.findViewById(com.dormevo.retail.pos.server.R.id.valChangeAmount);
			LinearLayout changeView = rowView.findViewById(com.dormevo.retail.pos.server.R.id.layoutChange);

			TextView gratuityName =  rowView.findViewById(com.dormevo.retail.pos.server.R.id.tvGratuityName);
			TextView gratuity =  rowView.findViewById(com.dormevo.retail.pos.server.R.id.tvGratuity);
			TextView gratuityNote =  rowView.findViewById(com.dormevo.retail.pos.server.R.id.tvGratuityNote);
			paymentMethodView.setText(
					String.format(getString(com.dormevo.retail.pos.server.R.string.semicolon), orderPayment
							.getPaymentMethodName()));
			// The paid figure includes that payment's gratuity, while the gratuity line below
			// shows it again alone. For example, 20.00 paid with 3.00 gratuity shows 23.00 and
			// then 3.00.
			paidAmountView.setText(
					currencyFormatter.format(orderPayment.getPaidAmt() + orderPayment.getGratuityAmount()));

			// A zero gratuity hides the gratuity block and its note. Otherwise the note appears
			// only when it is non-empty, and the name falls back to the default gratuity label.
			if (orderPayment.getGratuityAmount() != 0) {
				rowView.findViewById(com.dormevo.retail.pos.server.R.id.layoutGratuity).setVisibility(View.VISIBLE);
				gratuity.setText(currencyFormatter.format(orderPayment.getGratuityAmount()));
				if (!TextUtils.isEmpty(orderPayment.getGratuityName())) {
					gratuityName.setText(
							String.format(getString(com.dormevo.retail.pos.server.R.string.semicolon), orderPayment
									.getGratuityName()));
				} else {
					gratuityName.setText(getString(com.dormevo.retail.pos.server.R.string.lbGratuityM));
				}
				if (!TextUtils.isEmpty(orderPayment.getGratuityNote())) {
					gratuityNote.setVisibility(View.VISIBLE);
					gratuityNote.setText(orderPayment.getGratuityNote());
				} else {
					gratuityNote.setVisibility(View.GONE);
				}
			} else {
				rowView.findViewById(com.dormevo.retail.pos.server.R.id.layoutGratuity).setVisibility(View.GONE);
				gratuityNote.setVisibility(View.GONE);
			}
			// The change line appears for any non-zero change amount, under the fixed change
			// label.
			if (orderPayment.getChangeAmt() != 0) {
				changeView.setVisibility(View.VISIBLE);
				changeNameView.setText(getString(com.dormevo.retail.pos.server.R.string.lbChangeM));
				changeAmountView.setText(currencyFormatter.format(orderPayment.getChangeAmt()));
			} else {
				changeView.setVisibility(View.GONE);
			}
			paymentsLayout.addView(rowView);
		}

		// The order-level gratuity reuses the payment row layout with the method, amount and
		// change hidden, so only the gratuity block shows.
		if (order.getGratuityAmount() != 0) {
			View rowView = inflater.inflate(com.dormevo.retail.pos.server.R.layout.inflate_receipt_payment, paymentsLayout, false);
			rowView.findViewById(com.dormevo.retail.pos.server.R.id.valPaymentMethod).setVisibility(View.GONE);
			rowView.findViewById(com.dormevo.retail.pos.server.R.id.valAmount).setVisibility(View.GONE);
			rowView.findViewById(com.dormevo.retail.pos.server.R.id.layoutChange).setVisibility(View.GONE);

			TextView gratuityName =  rowView.findViewById(com.dormevo.retail.pos.server.R.id.tvGratuityName);
			TextView gratuity =  rowView.findViewById(com.dormevo.retail.pos.server.R.id.tvGratuity);
			TextView gratuityNote =  rowView.findViewById(com.dormevo.retail.pos.server.R.id.tvGratuityNote);

			rowView.findViewById(com.dormevo.retail.pos.server.R.id.layoutGratuity).setVisibility(View.VISIBLE);
			gratuity.setText(currencyFormatter.format(order.getGratuityAmount()));
			if (!TextUtils.isEmpty(order.getGratuityName())) {
				gratuityName.setText(
						String.format(getString(com.dormevo.retail.pos.server.R.string.semicolon), order
								.getGratuityName()));
			} else {
				gratuityName.setText(getString(com.dormevo.retail.pos.server.R.string.lbGratuityM));
			}
			if (!TextUtils.isEmpty(order.getGratuityNote())) {
				gratuityNote.setVisibility(View.VISIBLE);
				gratuityNote.setText(order.getGratuityNote());
			} else {
				gratuityNote.setVisibility(View.GONE);
			}

			paymentsLayout.addView(rowView);
		}

	}

	/**
	 * Fills the bill and header, then the payments, then the items. All three need the view
	 * created and an order set, and each is public so it can also be called alone.
	 */
	public void showOrder() {
		// Show order
		showOrderDetails();
		showPayments();
		showItems();

	}

	/**
	 * Gives a host access to the customer row. The next showOrderDetails call resets its
	 * visibility from the customer name.
	 */
	public LinearLayout getCustomerLayout() {
		return customerLayout;
	}

	/**
	 * Gives a host access to the customer name view. showOrderDetails overwrites its text whenever
	 * the order has a non-empty customer name.
	 */
	public TextView getCustomerNameView() {
		return customerNameView;
	}

}
