/*
 * Edits the tip on one payment through three linked inputs (a percentage, a tip amount and the
 * total paid), plus a note and preset percentage buttons taken from the company settings. Each
 * text watcher writes the edited value into the payment, derives the other two values and writes
 * them back into their fields. The shared updating flag is cleared while a watcher or a preset
 * writes to the fields, so those setText calls don't trigger the other watchers in turn.
 * loadPayment fills the fields and sets the flag before addTextWatchers attaches the watchers.
 * Confirming stores the note and hands the same payment object to the callback.
 */
package app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.pos.MoneyMath;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.retail.pos.server.R;

/**
 * Gratuity dialog.
 */
public class GratuityDialog extends ConfirmCancelDialog {

    private final TextView subtotalView;
    private final EditText noteField;
    private final EditText percentField;
    private final EditText amountField;
    private final EditText payField;
    private TextView noTipButton;
    private final TextView tenTipButton;
    private final TextView fifteenTipButton;
    private final TextView twentyTipButton;

    private final OrderPayment payment;
    /**
     * The three preset percentages read from the company, shown in order on the three preset
     * buttons.
     */
    private final double gratuityPercentage1;
    private final double gratuityPercentage2;
    private final double gratuityPercentage3;

    /**
     * Re-entrancy guard: true means a text change came from the user and should be processed;
     * false means the dialog is writing the fields itself.
     */
    private boolean updating;

    /**
     * Constructor.
     *
     * @param context Context
     * @param orderPayment the OrderPayment will be edited.
     */
    public GratuityDialog(Context context, OrderPayment orderPayment) {
        super(context, R.layout.dialog_op_payment_gratuity);
        setTitle(R.string.dlgTitleGratuity);
        Company company = pos.getCompany();
        gratuityPercentage1 = company.getGratuityPercentage1();
        gratuityPercentage2 = company.getGratuityPercentage2();
        gratuityPercentage3 = company.getGratuityPercentage3();
        payment = orderPayment;

        subtotalView = (TextView) findViewById(R.id.tvSubtotal);
        noteField = (EditText) findViewById(R.id.etGratuityNote);
        noteField.setText(payment.getGratuityNote());
        percentField = (EditText) findViewById(R.id.etGratuityPer);
        amountField = (EditText) findViewById(R.id.etGratuityAmount);
        payField = (EditText) findViewById(R.id.etPay);

        noTipButton = (TextView) findViewById(R.id.btnNoTip);
        noTipButton = (TextView) findViewById(R.id.btnNoTip);
        noTipButton.setOnClickListener(this);

        tenTipButton = (TextView) findViewById(R.id.btnTenTip);
        tenTipButton.setText(NumberFormatter2.format(gratuityPercentage1, 2) + "%");
        tenTipButton.setOnClickListener(this);
        fifteenTipButton = (TextView) findViewById(R.id.btnFifteenTip);
        fifteenTipButton.setText(NumberFormatter2.format(gratuityPercentage2, 2) + "%");
        fifteenTipButton.setOnClickListener(this);
        twentyTipButton = (TextView) findViewById(R.id.btnTwentyTip);
        twentyTipButton.setText(NumberFormatter2.format(gratuityPercentage3, 2) + "%");
        twentyTipButton.setOnClickListener(this);

        // The percent field takes at most five characters with two decimals, such as 15.25; the
        // money fields take 13 characters at the dialog's decimalPlace.
        percentField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5),
                new DecimalDigitsInputFilter(2)});
        amountField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(decimalPlace)});
        payField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(decimalPlace)});

        // loadPayment runs before any watcher is attached, so filling the fields does not alter
        // the payment.
        loadPayment();
        addTextWatchers();

    }

    private void applyGratuityPercentage(double percentage) {
        // If percentage value only, automatically compute gratuity amount and pay amount.
        updating = false;

        // Because updating was cleared first, the setText calls below don't reach the watchers,
        // which would otherwise overwrite the preset's name with an empty one.
        payment.setGratuityPercentage(percentage);
        payment.setGratuityAmount(MoneyMath.multiplyPercent(payment.getAmount(),
                payment.getGratuityPercentage()));
        percentField.setText(NumberFormatter2.formatPercent(payment.getGratuityPercentage()));
        amountField.setText(NumberFormatter2.formatCurrency(payment.getGratuityAmount(), decimalPlace));
        // The pay field always shows payment amount plus tip, e.g. 40 + 6 = 46.
        payField.setText(NumberFormatter2.format(payment.getAmount() + payment.getGratuityAmount(), decimalPlace));

        // The name is the percentage at decimalPlace digits, then % and the localized gratuity
        // title; any later edit in a field resets it to empty.
        String gratuityName = NumberFormatter2.format(percentage, decimalPlace) + "%"
                + resources.getString(R.string.dlgTitleGratuity);
        payment.setGratuityName(gratuityName);
        updating = true;

    }

    private void loadPayment() {
        double tip = payment.getGratuityAmount();
        double percentage = payment.getGratuityPercentage();
        // A stored percentage of zero is recomputed from the tip and the payment amount, so a
        // payment that has only a tip amount still shows a matching percentage.
        if (percentage == 0) {
            percentage = MoneyMath.percentage(tip, payment.getAmount());
        }

        percentField.setText(NumberFormatter2.formatPercent(percentage));
        amountField.setText(NumberFormatter2.formatAmount(tip));
        subtotalView.setText(currencyFormatter.format(payment.getAmount()));

        payField.setText(NumberFormatter2.format(payment.getAmount() + payment.getGratuityAmount(), decimalPlace));
        updating = true;
    }

    private void addTextWatchers() {
        amountField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable e) {
            }

            @Override
            public void beforeTextChanged(CharSequence c, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence c, int start, int before, int count) {
                String value = amountField.getText().toString();
                if (updating) {
                    updating = false;
                    // Assume new input is in a amount mode. Compute percentage value
                    // automatically.
                    percentField.setError(null);
                    // An edited tip amount clears the preset name and sets the percentage to
                    // MoneyMath.percentage of tip over payment amount; pay becomes amount plus
                    // tip.
                    payment.setGratuityName("");
                    payment.setGratuityAmount(NumberParser.parseDouble(value));
                    payment.setGratuityPercentage(MoneyMath.percentage(payment.getGratuityAmount(),
                            payment.getAmount()));
                    percentField.setText(NumberFormatter2.formatPercent(payment.getGratuityPercentage()));
                    payField.setText(NumberFormatter2.format(payment.getAmount() + payment.getGratuityAmount(), decimalPlace));
                    updating = true;
                }
            }
        });

        percentField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable e) {
            }

            @Override
            public void beforeTextChanged(CharSequence c, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence c, int start, int before, int count) {

                if (updating) {
                    String value = percentField.getText().toString();
                    updating = false;
                    // Assume new input is in a percentage mode. Compute amount
                    // value automatically.
                    payment.setGratuityName("");
                    // The typed value becomes the percentage, and tip and pay are derived from it
                    // as in applyGratuityPercentage, but with no name.
                    payment.setGratuityPercentage(NumberParser.parseDouble(value));
                    payment.setGratuityAmount(MoneyMath.multiplyPercent(payment.getAmount(),
                            payment.getGratuityPercentage()));
                    amountField.setText(NumberFormatter2.formatCurrency(payment.getGratuityAmount(), decimalPlace));
                    payField.setText(NumberFormatter2.format(payment.getAmount() + payment.getGratuityAmount(), decimalPlace));
                    updating = true;
                }

            }
        });

        payField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable e) {
            }

            @Override
            public void beforeTextChanged(CharSequence c, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence c, int start, int before, int count) {

                if (updating) {
                    updating = false;
                    String payString = payField.getText().toString();
                    double pay = NumberParser.parseDouble(payString);
                    // A pay below the payment amount shows an error and leaves the payment
                    // unchanged; updating is restored before returning so later edits are still
                    // handled.
                    if (pay < payment.getAmount()) {
                        payField.setError(resources.getString(R.string.msgPayFailed));
                        updating = true;
                        return;
                    }
                    // Example: amount 40 and pay 46 give a tip of 6; the clamp keeps the tip from
                    // going below zero.
                    double tip = pay - payment.getAmount();
                    if (tip < 0) {
                        tip = 0;
                    }

                    payment.setGratuityName("");
                    payment.setGratuityAmount(tip);

                    // This write happens while updating is false, so the amount watcher does not
                    // fire and recompute the percentage a second time.
                    amountField.setText(NumberFormatter2.formatCurrency(payment.getGratuityAmount(), decimalPlace));
                    payment.setGratuityPercentage(MoneyMath
                            .percentage(payment.getGratuityAmount(), payment.getAmount()));
                    percentField.setText(NumberFormatter2.formatPercent(payment.getGratuityPercentage()));
                    updating = true;
                }
            }
        });
    }

    /**
     * Always returns true, so the confirm branch always goes on to the callback and dismiss.
     */
    private boolean saveNote() {
        percentField.clearFocus();
        amountField.clearFocus();
        payment.setGratuityNote(noteField.getText().toString());
        return true;
    }

    @Override
    public void onClick(View v) {
        // The watchers and presets have already written their changes into payment; confirm only
        // adds the note and passes that same object on.
        if (v == confirmButton) {
            if (saveNote()) {
                if (callback != null) {
                    callback.onResult(payment);
                }
                dismiss();
            }
        } else if (v == noTipButton) {
            // No tip goes through the same preset path with a zero percentage.
            applyGratuityPercentage(0);
        } else if (v == tenTipButton) {
            applyGratuityPercentage(gratuityPercentage1);
        } else if (v == fifteenTipButton) {
            applyGratuityPercentage(gratuityPercentage2);
        } else if (v == twentyTipButton) {
            applyGratuityPercentage(gratuityPercentage3);
        }
        super.onClick(v);
    }
}
