/*
 * Adds up a cash count from the number of coins or notes the user types for each of seventeen
 * denominations, from 0.01 up to 1000. Each field has its own watcher that multiplies the typed
 * count by that field's unit value, shows the line subtotal beside it, and then recomputes the
 * grand total from every field. The total is kept in a field so that the confirm button can hand
 * it to the inherited listener.
 */
package app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevo.pos.bean.Company;
import com.dormevo.restpos.POSApp;
import com.dormevo.retail.pos.server.R;

import app.util.NumberFormatter;
import app.util.NumberFormatter2;
import app.util.NumberParser;

public class CashCalculatorDialog extends BaseDialog2 implements View.OnClickListener {
    /**
     * Digit count for the plain per-line subtotals, while the formatter below also applies the
     * currency sign and position for the grand total.
     */
    private final int decimalPlace;
    private final EditText amount1Edit, amount2Edit, amount3Edit;
    private final EditText amount4Edit, amount5Edit, amount6Edit, amount7Edit, qty500Edit, qty1000Edit;
    private final EditText amount8Edit, amount9Edit, amount10Edit, amount11Edit, amount12Edit;
    private final EditText amount13Edit, amount14Edit, amount15Edit;
    private final NumberFormatter formatter;
    private final Button confirmButton;
    private final Button cancelButton;
    private final TextView totalView;
    /**
     * Last grand total computed by refreshTotal, so confirming before any input reports 0.
     */
    private double total = 0;

    public CashCalculatorDialog(Context ctx) {
        super(ctx, R.layout.dialog_op_cash_calculator);
        // formatter for display currency format
        Company company = POSApp.getInstance().getCompany();
        // Company settings are read once here, so any later change to decimal places or currency
        // sign does not reach an open dialog.
        this.decimalPlace = company.getDecimalPlace();
        formatter = new NumberFormatter(company.getCurrencySign(), company.getCurrencyPosition(),
                company.getDecimalPlace());

        // init button
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        cancelButton = (Button) findViewById(R.id.btnCancel);

        // init text view
        totalView = (TextView) findViewById(R.id.totalView);
        // Each view shows the subtotal for the edit field with the same suffix, and each pair is
        // bound together by one watcher below.
        TextView amount1View = (TextView) findViewById(R.id.text_amount_value_1);
        TextView amount2View = (TextView) findViewById(R.id.text_amount_value_2);
        TextView amount3View = (TextView) findViewById(R.id.text_amount_value_3);
        TextView amount4View = (TextView) findViewById(R.id.text_amount_value_4);
        TextView amount5View = (TextView) findViewById(R.id.text_amount_value_5);
        TextView amount6View = (TextView) findViewById(R.id.text_amount_value_6);
        TextView amount7View = (TextView) findViewById(R.id.text_amount_value_7);
        TextView qty500View = (TextView) findViewById(R.id.tv_500_amount);
        TextView qty1000View = (TextView) findViewById(R.id.tv_1000_amount);
        TextView amount8View = (TextView) findViewById(R.id.text_amount_value_8);
        TextView amount9View = (TextView) findViewById(R.id.text_amount_value_9);
        TextView amount10View = (TextView) findViewById(R.id.text_amount_value_10);
        TextView amount11View = (TextView) findViewById(R.id.text_amount_value_11);
        TextView amount12View = (TextView) findViewById(R.id.text_amount_value_12);
        TextView amount13View = (TextView) findViewById(R.id.text_amount_value_13);
        TextView amount14View = (TextView) findViewById(R.id.text_amount_value_14);
        TextView amount15View = (TextView) findViewById(R.id.text_amount_value_15);

        // init edit text
        amount1Edit = (EditText) findViewById(R.id.edit_amount_1);
        amount2Edit = (EditText) findViewById(R.id.edit_amount_2);
        amount3Edit = (EditText) findViewById(R.id.edit_amount_3);
        amount4Edit = (EditText) findViewById(R.id.edit_amount_4);
        amount5Edit = (EditText) findViewById(R.id.edit_amount_5);
        amount6Edit = (EditText) findViewById(R.id.edit_amount_6);
        amount7Edit = (EditText) findViewById(R.id.edit_amount_7);
        qty500Edit = (EditText) findViewById(R.id.et_500_qty);
        qty1000Edit = (EditText) findViewById(R.id.et_1000_qty);
        amount8Edit = (EditText) findViewById(R.id.edit_amount_8);
        amount9Edit = (EditText) findViewById(R.id.edit_amount_9);
        amount10Edit = (EditText) findViewById(R.id.edit_amount_10);
        amount11Edit = (EditText) findViewById(R.id.edit_amount_11);
        amount12Edit = (EditText) findViewById(R.id.edit_amount_12);
        amount13Edit = (EditText) findViewById(R.id.edit_amount_13);
        amount14Edit = (EditText) findViewById(R.id.edit_amount_14);
        amount15Edit = (EditText) findViewById(R.id.edit_amount_15);

        // add textChange listener to edit text
        amount1Edit.addTextChangedListener(new AmountTextWatcher(amount1Edit, amount1View));
        // Every field, including the first, gets its own watcher instance that holds its edit and
        // result view, so one watcher class serves all seventeen denominations by looking at the
        // edit's id.
        amount2Edit.addTextChangedListener(new AmountTextWatcher(amount2Edit, amount2View));
        amount3Edit.addTextChangedListener(new AmountTextWatcher(amount3Edit, amount3View));
        amount4Edit.addTextChangedListener(new AmountTextWatcher(amount4Edit, amount4View));
        amount5Edit.addTextChangedListener(new AmountTextWatcher(amount5Edit, amount5View));
        amount6Edit.addTextChangedListener(new AmountTextWatcher(amount6Edit, amount6View));
        amount7Edit.addTextChangedListener(new AmountTextWatcher(amount7Edit, amount7View));
        qty500Edit.addTextChangedListener(new AmountTextWatcher(qty500Edit, qty500View));
        qty1000Edit.addTextChangedListener(new AmountTextWatcher(qty1000Edit, qty1000View));
        amount8Edit.addTextChangedListener(new AmountTextWatcher(amount8Edit, amount8View));
        amount9Edit.addTextChangedListener(new AmountTextWatcher(amount9Edit, amount9View));
        amount10Edit.addTextChangedListener(new AmountTextWatcher(amount10Edit, amount10View));
        amount11Edit.addTextChangedListener(new AmountTextWatcher(amount11Edit, amount11View));
        amount12Edit.addTextChangedListener(new AmountTextWatcher(amount12Edit, amount12View));
        amount13Edit.addTextChangedListener(new AmountTextWatcher(amount13Edit, amount13View));
        amount14Edit.addTextChangedListener(new AmountTextWatcher(amount14Edit, amount14View));
        amount15Edit.addTextChangedListener(new AmountTextWatcher(amount15Edit, amount15View));

        // set listener
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    // An edit text's change listener, when text change,update text's total value
    private class AmountTextWatcher implements TextWatcher {

        /**
         * The id of this edit chooses the unit value in onTextChanged, and resultView is where
         * that line's subtotal is written.
         */
        private final EditText edit;
        private final TextView resultView;

        AmountTextWatcher(EditText edit, TextView resultView) {
            this.edit = edit;
            this.resultView = resultView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The unit values in this switch must match the multipliers in refreshTotal; if they
            // differ, a line subtotal would not add up to the total shown.
            double unit;
            double amount = NumberParser.parse(edit.getText().toString());
            switch (edit.getId()) {
                case R.id.edit_amount_1:
                    unit = 1;
                    break;
                case R.id.edit_amount_2:
                    unit = 2;
                    break;
                case R.id.edit_amount_3:
                    unit = 5;
                    break;
                case R.id.edit_amount_4:
                    unit = 10;
                    break;
                case R.id.edit_amount_5:
                    unit = 20;
                    break;
                case R.id.edit_amount_6:
                    unit = 50;
                    break;
                case R.id.edit_amount_7:
                    unit = 100;
                    break;
                case R.id.et_500_qty:
                    unit = 500;
                    break;
                case R.id.et_1000_qty:
                    unit = 1000;
                    break;

                case R.id.edit_amount_8:
                    unit = 0.1;
                    break;
                case R.id.edit_amount_9:
                    unit = 0.2;
                    break;
                case R.id.edit_amount_10:
                    unit = 0.25;
                    break;
                case R.id.edit_amount_11:
                    unit = 0.5;
                    break;
                case R.id.edit_amount_12:
                    unit = 0.01;
                    break;
                case R.id.edit_amount_13:
                    unit = 0.02;
                    break;
                case R.id.edit_amount_14:
                    unit = 0.025;
                    break;
                case R.id.edit_amount_15:
                    unit = 0.05;
                    break;
                // An id that matches no case gives unit 0, so its subtotal shows as zero.
                default:
                    unit = 0;

            }
            // For example, typing 3 in edit_amount_10 gives 3 × 0.25 = 0.75, and typing 4 in
            // et_500_qty gives 2000.
            double displayPrice = amount * unit;
            resultView.setText(NumberFormatter2.format(displayPrice, decimalPlace));
            // The total is rebuilt from every field rather than adjusted by this field's change,
            // so no earlier subtotal has to be remembered.
            refreshTotal();

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * calculate total amount.
     */
    private void refreshTotal() {
        // Sums count × unit over all seventeen fields, using the same unit values as the watcher's
        // switch. For example, 2 in edit_amount_7, 1 in edit_amount_11 and 3 in edit_amount_12
        // give 200 + 0.50 + 0.03 = 200.53.
        total = NumberParser.parse(amount1Edit.getText().toString()) * 1 +
                NumberParser.parse(amount2Edit.getText().toString()) * 2 +
                NumberParser.parse(amount3Edit.getText().toString()) * 5 +
                NumberParser.parse(amount4Edit.getText().toString()) * 10 +
                NumberParser.parse(amount5Edit.getText().toString()) * 20 +
                NumberParser.parse(amount6Edit.getText().toString()) * 50 +
                NumberParser.parse(amount7Edit.getText().toString()) * 100 +
                NumberParser.parse(qty500Edit.getText().toString()) * 500 +
                NumberParser.parse(qty1000Edit.getText().toString()) * 1000 +
                NumberParser.parse(amount8Edit.getText().toString()) * 0.10 +
                NumberParser.parse(amount9Edit.getText().toString()) * 0.20 +
                NumberParser.parse(amount10Edit.getText().toString()) * 0.25 +
                NumberParser.parse(amount11Edit.getText().toString()) * 0.50 +
                NumberParser.parse(amount12Edit.getText().toString()) * 0.01 +
                NumberParser.parse(amount13Edit.getText().toString()) * 0.02 +
                NumberParser.parse(amount14Edit.getText().toString()) * 0.025 +
                NumberParser.parse(amount15Edit.getText().toString()) * 0.05;

        // format2 on the company formatter adds the currency sign at its configured position,
        // unlike the per-line NumberFormatter2 output.
        totalView.setText(formatter.format2(total));
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // When no listener is set, confirm does nothing and the dialog stays open.
            if (listener != null) {
                listener.onSelected(total);
                dismiss();
            }
        } else if (v == cancelButton) {
            // Cancel closes the dialog without reporting the total.
            dismiss();
        }
    }
}
