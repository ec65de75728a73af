/*
 * Edits the cash discount percentage and the credit card charge. The constructor fills both fields
 * from settings. On save, validateInputs checks them, then both are parsed as floats and stored
 * under their preference keys, and the dialog closes.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;

import com.dormevo.retail.pos.server.R;

/**
 * This dialog provides a way to set the credit card charge and the cash discount percentage.
 */
public class CreditCardSettingDialog extends ActionDialog {

    private final EditText creditCardChargeField;
    private final EditText cashDiscountField;

    public CreditCardSettingDialog(Context context) {
        super(context, R.layout.dialog_setting_payment_gateway_credit_card);
        setTitle(R.string.titleSetting);
        creditCardChargeField = findViewById(R.id.etCreditCardCharge);
        cashDiscountField = findViewById(R.id.etCashDiscount);

        // Limits the cash discount to five characters with at most two decimals, e.g. "12.50".
        cashDiscountField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5),
                new DecimalDigitsInputFilter(2)});

        // The card charge accepts six characters and up to six decimals, but is displayed with
        // three decimals or left empty.
        creditCardChargeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6),
                new DecimalDigitsInputFilter(6)});

        cashDiscountField.setText(NumberFormatter2.formatDecimal(settings.getCashDiscountPercentage()));
        creditCardChargeField.setText(NumberFormatter2.formatDecimalOrEmpty(settings.getCreditCardCharge(), 3));
    }

    private boolean validateInputs() {
        // Only the cash discount field is checked for emptiness.
        if (TextUtils.isEmpty(cashDiscountField.getText())) {
            cashDiscountField.requestFocus();
            cashDiscountField.setError(context.getString(R.string.errorEmpty));
            return false;
        }

        double cashDiscount = NumberParser.parseDouble(cashDiscountField.getText().toString());
        // Values above 100 are rejected and exactly 100 passes; the fields are checked in turn, so
        // at most one new error appears per save.
        if (cashDiscount > 100) {
            cashDiscountField.setError(resources.getString(R.string.msgPercentageFailed));
            return false;
        }
        double creditCardCharge = NumberParser.parseDouble(creditCardChargeField.getText().toString());
        if (creditCardCharge > 100) {
            creditCardChargeField.setError(resources.getString(R.string.msgPercentageFailed));
            return false;
        }


        // Errors are cleared only once both values pass.
        cashDiscountField.setError(null);
        creditCardChargeField.setError(null);

        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            if (validateInputs()) {
                float cashDiscountPercentage = NumberParser.parseFloat(cashDiscountField.getText()
                        .toString());
                float creditCardCharge = NumberParser.parseFloat(creditCardChargeField.getText()
                        .toString());

                // Nothing is stored unless validation passes; otherwise the dialog stays open with
                // the field error shown.
                settings.putFloat("prefCashDiscountPercentage", cashDiscountPercentage);
                settings.putFloat("prefCreditCardCharge", creditCardCharge);
                dismiss();
            }
        }
        // Every click, save or not, also goes to the parent class.
        super.onClick(v);
    }
}
