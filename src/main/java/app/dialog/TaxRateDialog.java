/*
 * Edits a single rate, prefilled from a float. On confirm it checks the text is neither empty nor
 * zero, then returns the field's raw text rather than the parsed value.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.util.NumberFormatter2;
import app.util.NumberParser;

import com.dormevo.retail.pos.server.R;

public class TaxRateDialog extends ConfirmCancelDialog {

    private final EditText rateInput;

    public TaxRateDialog(Context context, float rate) {
        super(context, R.layout.dialog_op_report_tax_rate);
        rateInput = findViewById(R.id.fieldValue);
        rateInput.setText(NumberFormatter2.formatFloat(rate));
        rateInput.setHint(R.string.hintTaxRate);
    }

    private boolean validateInput() {
        String value = rateInput.getText().toString();
        boolean cancel = false;
        if (TextUtils.isEmpty(value)) {
            rateInput.setError(context.getString(R.string.errorEmpty));
            rateInput.requestFocus();
            cancel = true;
        } else {
            // Any text that parses to zero, such as "0" or "0.00", is rejected; each failure also
            // moves focus to the field.
            float rate = NumberParser.parseFloat(rateInput.getText().toString());
            if (rate == 0) {
                rateInput.setError(context.getString(R.string.errorZero));
                rateInput.requestFocus();
                cancel = true;
            }
        }
        return !cancel;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // The callback is checked first, so with no callback the input is not validated and
            // the dialog stays open.
            if (callback != null && validateInput()) {
                callback.onResult(rateInput.getText().toString());
                dismiss();
            }
        }
        super.onClick(v);
    }
}
