/*
 * Asks for a number of bills, prefilled with the given number, and returns it to the callback only
 * when it is between 1 and 24.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.util.NumberParser;

import com.dormevo.retail.pos.server.R;

/**
 * Dialog for entering the number of bills.
 */
public class SplitNumberDialog extends ConfirmCancelDialog {

    private final EditText quantityField;

    /**
     * Constructor.
     *
     * @param context Context
     * @param num the original quantity
     */
    public SplitNumberDialog(Context context, int num) {
        super(context, R.layout.dialog_op_split_item_number);

        setTitle(R.string.hintNumBill);

        quantityField = (EditText) findViewById(R.id.et_customer_qty);

        quantityField.setText(num + "");
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            String et = quantityField.getText().toString();
            int num = NumberParser.parseInt(et);
            // Input outside the range, e.g. 0 or 25, shows the range error and keeps the dialog
            // open; an accepted value is parsed again from the same text for the callback.
            if (num > 24 || num < 1) {
                quantityField.setError(String.format(context.getString(R.string.errorRange), 1,
                        24));
            } else {
                quantityField.setError(null);
                if (callback != null) {
                    callback.onResult(NumberParser.parseInt(et));
                }
                dismiss();
            }
        }
        super.onClick(v);
    }
}
