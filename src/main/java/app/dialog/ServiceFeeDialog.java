/*
 * Edits an order's service fee, either as a percentage of the subtotal or as a fixed amount, and
 * writes the result into the same Order on confirm. Two text watchers keep the fields in step. The
 * amount watcher recomputes the percentage only while amountFocused is set, and the percentage
 * watcher recomputes the amount only when the text differs from percentageText. Preset fees from
 * the grid set both fields at once. percentageMode records which side last drove the value; on
 * confirm the order keeps the percentage in that case and 0 otherwise.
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

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.ServiceFee;
import com.dormevo.retail.pos.server.R;

import app.pos.MoneyMath;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;

import java.util.List;

public class ServiceFeeDialog extends ConfirmCancelDialog {
    private final EditText percentageEdit;
    private final EditText amountEdit;
    private final TextView totalView;
    private final GridView serviceFeeGrid;
    private final Order order;
    private final LayoutInflater inflater;
    /**
     * Captured once at construction and used for every percentage and amount conversion.
     */
    private final double subTotal;
    private final List<ServiceFee> serviceFees;
    private double percentage;
    private double serviceAmount;
    /**
     * This is the last percentage text the code itself wrote or accepted. The percentage watcher
     * compares against it to tell its own setText calls from user edits.
     */
    private String percentageText;
    /**
     * This is set when the amount field gains focus and cleared before the code writes to the
     * amount field. It keeps the amount watcher from recomputing the percentage from programmatic
     * text.
     */
    private boolean amountFocused;
    private boolean percentageMode;
    private String serviceFeeName;

    public ServiceFeeDialog(Context context, Order order, List<ServiceFee> serviceFees) {
        super(context, R.layout.dialog_op_payment_service_fee);
        setTitle(R.string.dlgTitleServiceFree);

        this.order = order;
        this.serviceFees = serviceFees;

        inflater = LayoutInflater.from(context);

        subTotal = order.getSubTotal();

        totalView = findViewById(R.id.tvTotal);
        percentageEdit = findViewById(R.id.etServiceFeePer);
        amountEdit = findViewById(R.id.etServiceFeeAmount);
        serviceFeeGrid = findViewById(R.id.gridviewServiceFee);
        serviceFeeGrid.setAdapter(new ServiceFeeAdapter());

        // The percentage field allows 5 characters with 2 decimals, e.g. "12.50" or "100.0".
        int[] digits = {5, 2};
        percentageEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(digits[0]),
                new DecimalDigitsInputFilter(digits[1])
        });

        int maxDigits = 11;
        // The amount field allows 13 characters (11 + 2), with decimalPlace as the decimal limit.
        digits = new int[]{maxDigits + 2, decimalPlace};
        amountEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(digits[0]),
                new DecimalDigitsInputFilter(digits[1])
        });

        populate();
        bindListeners();

    }

    private void populate() {
        serviceAmount = order.getServiceAmt();
        percentage = order.getServicePercentage();
        // A stored percentage of 0 means the fee was saved as a fixed amount. The percentage is
        // then derived from the amount, and percentageMode stays false.
        if (percentage == 0) {
            percentage = MoneyMath.percentage(serviceAmount, subTotal);
        } else {
            percentageMode = true;
        }

        percentageText = NumberFormatter2.formatPercentage(percentage);
        // percentageText already equals this text, so the percentage watcher fires without
        // recomputing the amount.
        percentageEdit.setText(percentageText);
        // amountFocused is still false here, so the amount watcher ignores this text.
        amountEdit.setText(NumberFormatter2.formatAmount(serviceAmount));
        totalView.setText(currencyFormatter.format(subTotal));
    }

    // Keeps the percentage and amount fields in sync with each other
    private void bindListeners() {
        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    amountFocused = true;
                    // The soft keyboard is kept visible once the amount field is focused.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String amountInput = amountEdit.getText().toString();

                // This reacts only after the user has focused the amount field; writes from
                // populate or from the percentage watcher happen while the flag is false.
                if (amountFocused) {
                    percentageEdit.setError(null);
                    serviceAmount = NumberParser.parseNumber(amountInput);
                    percentage = MoneyMath.percentage(serviceAmount, subTotal);
                    // percentageText is updated before setText, so the percentage watcher sees its
                    // own text and does not overwrite the amount being typed.
                    percentageText = NumberFormatter2.formatPercentage(percentage);
                    percentageEdit.setText(percentageText);
                    percentageMode = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        percentageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String percentageInput = percentageEdit.getText().toString();
                double newPercent = NumberParser.parseNumber(percentageInput);
                // Over 100, the error is shown and the value is kept so that applyChanges rejects
                // it, but the amount is not recalculated.
                if (newPercent > 100) {
                    percentageEdit.setError(resources.getString(R.string.msgPercentageFailed));
                    percentageText = percentageInput;
                    percentage = NumberParser.parseNumber(percentageText);
                } else if (!percentageInput.equals(percentageText)) {
                    amountFocused = false;
                    percentageMode = true;
                    percentageText = percentageInput;
                    percentage = NumberParser.parseNumber(percentageText);
                    serviceAmount = MoneyMath.multiplyPercent(subTotal, percentage);
                    amountEdit.setText(NumberFormatter2.formatAmountDigits(serviceAmount, decimalPlace));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Focus is cleared from both fields before the limits are checked on the stored values. The
     * amount is then re-read from the field's text, with empty text giving 0. The fee name falls
     * back to the dialog title when no preset was picked. A percentage is saved only in percentage
     * mode, matching populate's reading of 0 as a fixed amount.
     */
    private boolean applyChanges() {
        percentageEdit.clearFocus();
        amountEdit.clearFocus();
        if (percentage > 100) {
            percentageEdit.setError(resources.getString(R.string.msgPercentageFailed));
            return false;
        } else if (serviceAmount > subTotal) {
            amountEdit.setError(resources.getString(R.string.msgAmountFailed));
            return false;
        }

        String amountStr = amountEdit.getText().toString();
        if (!TextUtils.isEmpty(amountStr)) {
            serviceAmount = NumberParser.parseNumber(amountStr);
        } else {
            serviceAmount = 0;
        }

        this.order.setServiceFeeName(TextUtils.isEmpty(serviceFeeName) ? context.getString(R.string.dlgTitleServiceFree) : serviceFeeName);
        this.order.setServiceAmt(serviceAmount);
        if (percentageMode) {
            this.order.setServicePercentage(percentage);
        } else {
            this.order.setServicePercentage(0);
        }

        return true;
    }

    @Override
    public void onClick(View v) {

        // The dialog is dismissed only when applyChanges succeeds; the callback is optional.
        // super.onClick runs for every click.
        if (v == confirmButton && applyChanges()) {
            if (callback != null) {
                callback.onResult(order);
            }
            dismiss();
        }
        super.onClick(v);
    }

    private class ServiceFeeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return serviceFees.size();
        }

        @Override
        public Object getItem(int position) {
            return serviceFees.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            final ViewHolder holder;
            if (v == null) {
                v = inflater.inflate(R.layout.adapter_dialog_picker, parent, false);
                holder = new ViewHolder();
                holder.label = v.findViewById(R.id.btnItem);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            final ServiceFee serviceFee = serviceFees.get(position);
            // Percentage presets are labelled with 2 decimals and a % sign; fixed presets use
            // decimalPlace.
            if (serviceFee.isPercentage()) {
                holder.label.setText(serviceFee.getName() + "(" + NumberFormatter2.formatNumber(serviceFee.getAmount(), 2) + "%)");
            } else {
                holder.label.setText(serviceFee.getName() + "(" +
                        NumberFormatter2.formatNumber(serviceFee.getAmount(), decimalPlace) + ")");
            }

            // The click listener is replaced on every bind, so a recycled row always applies the
            // fee at its current position.
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // amountFocused is false during both setText calls, and percentageText is set
                    // beforehand, so neither watcher overrides the preset. The flag is then
                    // restored from the real focus so that typing in the amount field still works.
                    amountFocused = false;
                    percentageMode = serviceFee.isPercentage();
                    if (percentageMode) {
                        serviceAmount = MoneyMath.multiplyPercent(subTotal, serviceFee.getAmount());
                        percentage = serviceFee.getAmount();
                    } else {
                        serviceAmount = serviceFee.getAmount();
                        percentage = MoneyMath.percentage(serviceAmount, subTotal);
                    }
                    percentageText = NumberFormatter2.formatPercentage(percentage);
                    // Only presets set the name, so later manual edits keep the last preset's
                    // name.
                    serviceFeeName = serviceFee.getName();
                    percentageEdit.setText(percentageText);
                    amountEdit.setText(NumberFormatter2.formatAmountDigits(serviceAmount, decimalPlace));
                    amountFocused = amountEdit.hasFocus();
                }
            });
            return v;
        }

        private class ViewHolder {
            TextView label;
        }
    }
}
