/*
 * Shows a dialog for setting the discount on one order item by amount, by percentage, or by
 * picking a preset from a grid, keeping the amount and percentage fields in step. The constructor
 * works out the item subtotal, caps the item's existing discount at it, inserts a no-discount
 * entry at the front of the caller's list, fills the fields and then attaches listeners. The text
 * watchers and preset clicks share the fields below to decide which input drives the other. On
 * confirm, applyDiscount validates the inputs and writes the result into the order item before the
 * callback receives it.
 */
package app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevo.pos.bean.Discount;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.retail.pos.server.R;

import app.pos.MoneyMath;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;

import java.util.List;

public class DiscountDialog2 extends ConfirmCancelDialog{

	/**
	 * Index 0 holds the no-discount entry added by the constructor, which the adapter labels by
	 * position.
	 */
	private final List<Discount> discounts;

	private final OrderItem orderItem;

	private final TextView subtotalView;
	private final EditText amountEdit;
	private final EditText percentEdit;
	private final EditText reasonEdit;

	/**
	 * True when the percentage last drove the amount; applyDiscount stores the percentage only in
	 * that case.
	 */
	private boolean isPercentage;
	/**
	 * Lets the amount watcher recompute only while the user is editing the amount, so programmatic
	 * updates to the amount field do not feed back into the percentage.
	 */
	private boolean amountFocused;
	private double subtotal;
	private double discountAmount;
	private double percentage;

	private String discountReason;
	/**
	 * Last percentage text the code wrote or accepted; the percentage watcher compares against it
	 * to ignore its own updates.
	 */
	private String percentageText;

	public DiscountDialog2(Context context, List<Discount> discounts, OrderItem orderItem) {
		super(context, R.layout.dialog_op_payment_discount);

		setTitle(R.string.titleDiscount);

		this.discounts = discounts;
		this.orderItem = orderItem;

		discountAmount = orderItem.getDiscountAmt();
		discountReason = orderItem.getDiscountName();

		// Type-1 modifiers add to the subtotal and all others subtract, e.g. price 10 × qty 2 plus
		// a type-1 modifier 1.5 × 2 gives 23.
		subtotal = orderItem.getPrice() * orderItem.getQty();
		for (OrderModifier c : orderItem.getOrderModifiers()) {
			if (c.getType() == 1) {
				subtotal = subtotal + c.getPrice() * c.getQty();
			} else {
				subtotal = subtotal - c.getPrice() * c.getQty();
			}
		}
		if (discountAmount >= subtotal) {
			discountAmount = subtotal;
		}

		// noDiscount is the first one;
		Discount noDiscount = new Discount();
		discounts.add(0, noDiscount);

		GridView discountGridView = (GridView) findViewById(R.id.gridview_discount);
		discountGridView.setAdapter(new DiscountAdapter());

		subtotalView = (TextView) findViewById(R.id.tvSubtotal);
		amountEdit = (EditText) findViewById(R.id.etDiscountAmount);
		percentEdit = (EditText) findViewById(R.id.etDiscountPer);
		reasonEdit = (EditText) findViewById(R.id.etDiscountReason);

		InputFilter lengthFilter = new InputFilter.LengthFilter(5);
		// The percentage allows at most 5 characters with 2 decimals, such as 99.99 or 100.0.
		percentEdit.setFilters(new InputFilter[] { lengthFilter, new DecimalDigitsInputFilter(2) });
		lengthFilter = new InputFilter.LengthFilter(13);
		amountEdit.setFilters(new InputFilter[] { lengthFilter, new DecimalDigitsInputFilter(
				decimalPlace) });

		// Runs before attachListeners, so these setText calls fire no watchers.
		refreshFields();

		attachListeners();

	}

	private void clearState() {

	}

	/**
	 * A stored nonzero percentage marks a percentage discount and is shown as is; otherwise the
	 * percentage is derived from the amount.
	 */
	private void refreshFields() {
		subtotalView.setText(currencyFormatter.format(subtotal));
		percentage = orderItem.getDiscountPercentage();
		if (percentage == 0) {
			percentage = MoneyMath.percentage(discountAmount, subtotal);
		} else {
			isPercentage = true;
		}
		amountEdit.setText(NumberFormatter2.formatAmount(discountAmount));
		percentageText = NumberFormatter2.formatPercentage(percentage);
		percentEdit.setText(percentageText);
		reasonEdit.setText(discountReason);
	}

	private void attachListeners() {

		// Listener for amount field
		amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					amountFocused = true;
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		amountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String discount = amountEdit.getText().toString();
				// The percentage text is updated after percentageText is assigned, so the
				// percentage watcher sees equal text and does nothing, unless the value exceeds
				// 100, when it only shows the error.
				if (amountFocused) {
					percentEdit.setError(null);

					discountAmount = NumberParser.parseDouble(discount);
					percentage = MoneyMath.percentage(discountAmount, subtotal);
					percentageText = NumberFormatter2.formatPercentage(percentage);
					percentEdit.setText(percentageText);
					isPercentage = false;
				}
			}
		});

		// Listener for percentage field
		percentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String percent = percentEdit.getText().toString();
				double p = NumberParser.parseDouble(percent);
				// An over-100 value is recorded but leaves the amount unchanged; applyDiscount
				// then rejects it.
				if (p > 100) {
					percentEdit.setError(resources.getString(R.string.msgPercentageFailed));
					percentageText = percent;
					percentage = NumberParser.parseDouble(percentageText);
				} else if (!percent.equals(percentageText)) {
					isPercentage = true;
					// Cleared before setting the amount text so the amount watcher skips that
					// change.
					amountFocused = false;
					percentageText = percent;
					percentage = NumberParser.parseDouble(percentageText);
					discountAmount = MoneyMath.multiplyPercent(subtotal, percentage);
					amountEdit.setText(NumberFormatter2.formatAmount(discountAmount));
				}
			}
		});
	}

	/**
	 * Returns false on the first failed check and leaves the order item unchanged; a reason is
	 * required only for a nonzero amount.
	 */
	private boolean applyDiscount() {
		percentEdit.clearFocus();
		amountEdit.clearFocus();

		if (percentage > 100) {
			percentEdit.setError(resources.getString(R.string.msgPercentageFailed));
			return false;

		}
		if (discountAmount > subtotal) {
			amountEdit.setError(resources.getString(R.string.msgAmountFailed));
			return false;

		}
		discountReason = reasonEdit.getText().toString();
		if (TextUtils.isEmpty(discountReason)) {
			if (discountAmount != 0) {
				reasonEdit.setError(resources.getString(R.string.errorEmpty));
				return false;
			}

		}

		List<OrderModifier> orderModifiers = orderItem.getOrderModifiers();

		// Stored value is parsed from the field text, not taken from the percentage field.
		double p = NumberParser.parseDouble(percentEdit.getText().toString());
		orderItem.setOrderModifiers(orderModifiers);
		orderItem.setDiscountName(discountReason);
		orderItem.setDiscountType(3);
		orderItem.setDiscountAmt(discountAmount);

		// the percentage is stored only for a percentage discount
		if (isPercentage) {
			orderItem.setDiscountPercentage(p);
		} else {
			orderItem.setDiscountPercentage(0);
		}
		return true;

	}

	/**
	 * Backs the preset grid with one cell per discount, including the no-discount entry.
	 */
	private class DiscountAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return discounts.size();
		}

		@Override
		public Object getItem(int position) {
			return discounts.get(position).getAmount();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_picker,
						parent, false);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.btnItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Discount discount = discounts.get(position);

			// Percentage presets show as reason(amount%) with 2 decimals, fixed ones as
			// reason(amount) with decimalPlace digits.
			if (position == 0) {
				holder.label.setText(resources.getString(R.string.btnNoDiscount));
			} else if (discounts.get(position).isPercentage()) {
				holder.label.setText(discount.getReason() + "("
						+ NumberFormatter2.format(discount.getAmount(), 2) + "%)");
			} else {
				holder.label.setText(discount.getReason() + "("
						+ NumberFormatter2.format(discount.getAmount(), decimalPlace)
						+ ")");
			}
			// The listener is set on every call so a recycled cell acts on its current discount.
			holder.label.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cleared so the amount text set below does not trigger a recompute.
					amountFocused = false;

					reasonEdit.setText(discount.getReason());
					isPercentage = discount.isPercentage();
					if (isPercentage) {
						discountAmount = MoneyMath.multiplyPercent(subtotal, discount.getAmount());
						percentage = discount.getAmount();

					} else {
						discountAmount = discount.getAmount();
						percentage = MoneyMath.percentage(discountAmount, subtotal);

					}

					// Example: subtotal 20 and a fixed preset of 25 give amount 20 and percentage
					// 100.
					if (discountAmount >= subtotal) {
						discountAmount = subtotal;
						percentage = 100;
					}
					percentageText = NumberFormatter2.formatPercentage(percentage);
					percentEdit.setText(percentageText);
					amountEdit.setText(NumberFormatter2.formatAmount(discountAmount));
					// Restored to the real focus state so typing in the amount field afterwards
					// still drives the percentage.
					amountFocused = amountEdit.hasFocus();

				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView label;
		}

	}

	@Override
	public void onClick(View v) {
		// The item is delivered and the dialog dismissed only when validation passes and a
		// callback is set; every click is then passed to the base class.
		if (v == confirmButton) {
			if (applyDiscount()) {
				if (callback != null) {
					clearState();
					callback.onResult(orderItem);
					dismiss();
				}
			}
		}
		super.onClick(v);

	}
}
