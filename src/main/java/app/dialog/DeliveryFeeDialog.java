/*
 * Edits a delivery fee: the constructor shows the current amount and limits input, and a save
 * passes the parsed value to the callback and closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;

import com.dormevo.retail.pos.server.R;

public class DeliveryFeeDialog extends SaveCancelDialog {

    private final EditText feeEdit;

    public DeliveryFeeDialog(Context context, double amount, int decimalPlaces) {
        super(context, R.layout.dialog_op_order_delivery_fee);

        feeEdit = findViewById(R.id.etAmount);
        feeEdit.setText(NumberFormatter2.format(amount));
        // Input is capped at 13 characters and at decimalPlaces digits after the point.
        InputFilter[] filterArrays = new InputFilter[2];
        filterArrays[0] = new InputFilter.LengthFilter(13);
        filterArrays[1] = new DecimalDigitsInputFilter(decimalPlaces);
        feeEdit.setFilters(filterArrays);
    }

    @Override
    public void onClick(View view) {
        if (view == saveButton) {
            // Without a callback the save does nothing and the dialog stays open; the text is
            // parsed as a float.
            if (this.callback != null) {
                this.callback.onResult(NumberParser.parseFloat(feeEdit.getText().toString()));
                dismiss();
            }
        }
        super.onClick(view);

    }

}
