/*
 * Edits an order item's price. The field starts from the item's price. Confirm requires non-empty
 * text, then passes the parsed float price to the callback, not the item, and dismisses. The
 * OrderItem itself is not changed here.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dormevo.pos.bean.OrderItem;
import com.dormevo.retail.pos.server.R;

import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;

public class PriceEditDialog extends ConfirmCancelDialog {

    private final EditText priceField;

    public PriceEditDialog(Context context, OrderItem item) {
        super(context, R.layout.dialog_op_orderitem_price);
        this.setTitle(item.getItemName());
        priceField = findViewById(R.id.etPrice);
        priceField.setText(NumberFormatter2.format(item.getPrice()));
        // decimalPlace comes from the base dialog, so the allowed fraction digits follow that
        // value; the length is capped at 13 characters.
        priceField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13), new DecimalDigitsInputFilter(decimalPlace)});
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (!validateInput()) {
                return;
            }

            if (callback != null) {
                float price = NumberParser.parseFloat(priceField.getText().toString());
                callback.onResult(price);
                // The dismiss sits inside the callback check, so without a callback confirm leaves
                // the dialog open.
                this.dismiss();
            }
        }
        super.onClick(v);
    }

    private boolean validateInput() {
        String value = priceField.getText().toString();
        // Only emptiness is checked; a value such as 0 is accepted.
        if (TextUtils.isEmpty(value)) {
            priceField.setError(resources.getString(R.string.errorEmpty));
            priceField.requestFocus();
            return false;
        } else {
            priceField.setError(null);
        }
        return true;
    }
}
