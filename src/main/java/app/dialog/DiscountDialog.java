/*
 * Lets the user set an order's discount either as an amount or as a percentage of the order's
 * discountable subtotal. Text watchers keep the two fields in step, and a grid of preset discounts
 * fills both. The working values live in fields shared by the watchers, the preset click handler
 * and validation. The flags amountEdited and usePercentage, together with percentText, decide
 * which field drives the other and stop each watcher from reacting to text the other one wrote.
 * Confirm validates the input, writes the values into the order, passes it to the callback and
 * dismisses.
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

import app.pos.MoneyMath;
import app.pos.OrderCalculator;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;

import com.dormevo.pos.bean.Discount;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class DiscountDialog extends ConfirmCancelDialog {

    private final EditText amountEdit;
    private final EditText percentEdit;
    private final EditText reasonEdit;
    private final TextView subtotalView;
    private final GridView discountGrid;
    private final List<Discount> discounts;
    private final Order order;

    /**
     * Working copies of the order's discount values; the order itself changes only in
     * applyToOrder, which runs only after a confirm that passes validation.
     */
    private String discountReason;
    private double percentage;
    private double discountAmount;
    /**
     * Fixed for the dialog's lifetime; every amount/percentage conversion and the amount limit in
     * validateInput use this value.
     */
    private final double subtotal;
    private String percentText;
    /**
     * Becomes true only when the amount field gains focus. The amount watcher recomputes the
     * percentage only while it is set, so text written into the amount field by the percentage
     * watcher or a preset does not loop back.
     */
    private boolean amountEdited;
    /**
     * Whether the discount is stored as a percentage. It is set when the user types a percentage
     * or picks a percentage preset, and cleared when an amount is typed or a fixed preset is
     * picked.
     */
    private boolean usePercentage;

    public DiscountDialog(Context context, List<Discount> discounts, Order order) {
        super(context, R.layout.dialog_op_payment_discount);
        setTitle(R.string.titleDiscount);

        this.discounts = discounts;
        this.order = order;
        this.discountAmount = order.getDiscountAmt();
        this.discountReason = order.getDiscountReason();

        // Discountable subtotal
        this.subtotal = OrderCalculator.discountableTotal(order.getOrderItems());

        discountGrid = (GridView) findViewById(R.id.gridview_discount);
        discountGrid.setAdapter(new DiscountAdapter());

        subtotalView = (TextView) findViewById(R.id.tvSubtotal);
        amountEdit = (EditText) findViewById(R.id.etDiscountAmount);
        percentEdit = (EditText) findViewById(R.id.etDiscountPer);
        reasonEdit = (EditText) findViewById(R.id.etDiscountReason);

        // The percentage field takes at most five characters with two decimals, so 100 or 12.50
        // fit; the amount field takes 13 characters with decimalPlace decimals.
        percentEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(5),
                new DecimalDigitsInputFilter(2)});

        amountEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(decimalPlace)});

        // Fields are filled before the listeners are attached, so the initial setText calls fire
        // no watcher and leave amountEdited and usePercentage untouched.
        refreshFields();
        setupListeners();
    }

    private void applyToOrder() {
        // Amount-based discounts store a percentage of zero; refreshFields relies on that to tell
        // the two kinds apart when the dialog is built again for this order.
        order.setDiscountAmt(discountAmount);
        if (usePercentage) {
            order.setDiscountPercentage(percentage);
        } else {
            order.setDiscountPercentage(0);
        }
        order.setDiscountReason(discountReason);
        // Mark non-discountable items
        markNonDiscountable(order.getOrderItems());
    }

    private void refreshFields() {
        subtotalView.setText(currencyFormatter.format(subtotal));

        // A stored percentage of zero marks an amount discount, so the shown percentage is derived
        // from amount and subtotal; a nonzero one is shown as stored and switches percentage mode
        // on.
        percentage = order.getDiscountPercentage();
        if (percentage == 0) {
            percentage = MoneyMath.percentage(discountAmount, subtotal);
        } else {
            usePercentage = true;
        }

        amountEdit.setText(NumberFormatter2.formatNumber(discountAmount));
        percentText = NumberFormatter2.formatPercentage(percentage);
        percentEdit.setText(percentText);

        reasonEdit.setText(discountReason);
    }

    // Items that cannot be discounted get the "not discountable" label, except those with status 1
    private void markNonDiscountable(List<OrderItem> orderDiscountableItems) {
        // Items with status 1 are skipped entirely; any other item not flagged discountable gets
        // its discountable name set to the localized label.
        for (OrderItem item : orderDiscountableItems) {
            if (item.getStatus() == 1)
                continue;
            if (!item.isDiscountable()) {
                item.setDiscountableName(context.getString(R.string.lbNotDiscountable));
            }
        }
    }

    private void setupListeners() {
        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Keeps the soft keyboard visible once the amount field is focused.
                if (hasFocus) {
                    amountEdited = true;
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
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
                String amountStr = amountEdit.getText().toString();
                // Typing an amount drives the percentage. The new percentText is assigned before
                // percentEdit.setText, so the percentage watcher sees matching text and does not
                // recompute the amount. Any earlier over-100 error on the percentage field is
                // cleared here.
                if (amountEdited) {
                    percentEdit.setError(null);
                    discountAmount = NumberParser.parseDouble(amountStr);
                    percentage = MoneyMath.percentage(discountAmount, subtotal);
                    percentText = NumberFormatter2.formatPercentage(percentage);
                    percentEdit.setText(percentText);
                    usePercentage = false;
                }
            }
        });


        percentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = percentEdit.getText().toString();
                double newPercent = NumberParser.parseDouble(str);
                // Over 100 percent, the error is shown and percentage keeps the bad value so
                // validateInput rejects it, while the amount is left as it was.
                if (newPercent > 100) {
                    percentEdit.setError(resources.getString(R.string.msgPercentageFailed));
                    percentText = str;
                    percentage = NumberParser.parseDouble(percentText);
                    return;
                }
                // Only text differing from percentText counts as user input, and amountEdited is
                // cleared before the amount field is rewritten so the amount watcher ignores that
                // change. Example: typing 10 with subtotal 50 sets discountAmount to
                // MoneyMath.multiplyPercent(50, 10) and writes it with decimalPlace decimals.
                if (!str.equals(percentText)) {
                    usePercentage = true;
                    amountEdited = false;
                    percentText = str;
                    percentage = NumberParser.parseDouble(percentText);
                    discountAmount = MoneyMath.multiplyPercent(subtotal,
                            percentage);
                    amountEdit.setText(NumberFormatter2.formatEditable(discountAmount, decimalPlace));
                }
            }
        });
    }

    private boolean validateInput() {
        percentEdit.clearFocus();
        amountEdit.clearFocus();

        // Check percentage
        if (percentage > 100) {
            percentEdit.setError(resources.getString(R.string.msgPercentageFailed));
            return false;
        }

        // Check amount field
        if (discountAmount > subtotal) {
            amountEdit.setError(resources.getString(R.string.msgAmountFailed));
            return false;
        }

        discountReason = reasonEdit.getText().toString();
        // The reason is read here, so applyToOrder stores the latest text. A reason is required
        // only for a nonzero discount; a zero amount with an empty reason passes.
        if (TextUtils.isEmpty(discountReason) && discountAmount != 0) {
            reasonEdit.setError(resources.getString(R.string.errorEmpty));
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // The order is changed only when confirm is pressed, validation passes and a callback is
        // set; super.onClick still runs for every click.
        if (view == confirmButton && validateInput() && callback != null) {
            applyToOrder();
            callback.onResult(order);
            dismiss();
        }
        super.onClick(view);
    }

    private class DiscountAdapter extends BaseAdapter {

        public int getCount() {
            return discounts.size();
        }

        /**
         * Returns the preset's amount rather than the Discount object.
         */
        public Object getItem(int position) {
            return discounts.get(position).getAmount();
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater
                        .inflate(R.layout.adapter_dialog_picker, parent, false);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.btnItem);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Discount discount = discounts.get(position);
            final double amount = discount.getAmount();
            // The first entry is always labelled as no discount whatever its reason, yet clicking
            // it applies that entry's amount and reason like any other. Other entries show the
            // reason plus the amount: two decimals and a percent sign for percentage presets,
            // decimalPlace decimals for fixed ones.
            if (position == 0) {
                holder.label.setText(resources.getString(R.string.btnNoDiscount));
            } else {
                if (discounts.get(position).isPercentage()) {
                    holder.label.setText(discount.getReason() + "("
                            + NumberFormatter2.formatDecimal(amount, 2) + "%)");
                } else {
                    holder.label.setText(discount.getReason() + "("
                            + NumberFormatter2.formatDecimal(amount, decimalPlace) + ")");
                }
            }
            holder.label.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // amountEdited is cleared and percentText set before the two setText calls so
                    // neither watcher rewrites the other field. amountEdited is then restored from
                    // the amount field's focus so typing there keeps driving the percentage.
                    // Example: a 10 percent preset on subtotal 50 sets percentage to 10 and the
                    // amount to MoneyMath.multiplyPercent(50, 10).
                    amountEdited = false;
                    reasonEdit.setText(discount.getReason());
                    usePercentage = discount.isPercentage();
                    if (usePercentage) {
                        discountAmount = MoneyMath.multiplyPercent(subtotal,
                                discount.getAmount());
                        percentage = discount.getAmount();
                    } else {
                        discountAmount = discount.getAmount();
                        percentage = MoneyMath.percentage(discountAmount, subtotal);
                    }
                    percentText = NumberFormatter2.formatPercentage(percentage);
                    percentEdit.setText(percentText);
                    amountEdit.setText(NumberFormatter2.formatEditable(discountAmount, decimalPlace));
                    amountEdited = amountEdit.hasFocus();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView label;
        }
    }

}
