/*
 * Edits an order item's quantity with plus and minus buttons and a numeric field. Confirm rejects
 * a zero quantity, writes the parsed value into the given OrderItem and passes that same object to
 * the callback before dismissing. Every click that is not returned early then reaches
 * ConfirmCancelDialog, which handles cancel.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dormevo.pos.bean.OrderItem;
import com.dormevo.retail.pos.server.R;

import app.util.NumberParser;
import app.util.NumericEditTextHelper;
import app.util.NumberFormatter2;
import app.util2.DecimalDigitsInputFilter;

public class OrderItemQuantityDialog extends ConfirmCancelDialog {

    private final EditText quantityField;
    private final ImageView addButton, subtractButton;

    private final OrderItem orderItem;

    public OrderItemQuantityDialog(Context context, OrderItem item) {
        super(context, R.layout.dialog_op_orderitem_quantity);
        this.setTitle(item.getItemName());
        orderItem = item;

        addButton = findViewById(R.id.addNumber);
        addButton.setOnClickListener(this);

        subtractButton = findViewById(R.id.subtractNumber);
        subtractButton.setOnClickListener(this);

        quantityField = findViewById(R.id.etQuantity);
        // Input is capped at 6 characters, and DecimalDigitsInputFilter is given 2 as its digit
        // limit.
        quantityField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new DecimalDigitsInputFilter(2)});
        quantityField.setText(NumberFormatter2.format(item.getQty()));
    }

    @Override
    public void onClick(View v) {
        if (v == addButton) {
            // The limit is checked before incrementing, so 999.5 is refused with the error while
            // 999 itself can still be incremented once more.
            if (NumberParser.parseDouble(quantityField.getText().toString()) > 999) {
                quantityField.requestFocus();
                quantityField.setError(String.format(resources.getString(R.string.errorAddNumThree), 999));
            } else {
                NumericEditTextHelper.incrementDefault(quantityField);
                quantityField.setError(null);
            }
        } else if (v == subtractButton) {
            quantityField.setError(null);
            NumericEditTextHelper.decrement(quantityField, 2);
        } else if (v == confirmButton) {
            if (!validateQuantity()) {
                // Invalid input keeps the dialog open and skips super.onClick, which only acts on
                // cancel.
                return;
            }
            if (callback != null) {
                // The caller's OrderItem is changed in place, and only when a callback is set;
                // without one the dialog closes with the item untouched.
                orderItem.setQty(NumberParser.parseDouble(quantityField.getText().toString()));
                callback.onResult(orderItem);
            }
            this.dismiss();
        }
        super.onClick(v);
    }

    private boolean validateQuantity() {
        double qty = NumberParser.parseDouble(quantityField.getText().toString());
        // Only a parsed value of exactly zero is rejected here.
        if (qty == 0) {
            quantityField.setError(resources.getString(R.string.errorEmptyAndZero));
            quantityField.requestFocus();
            return false;
        }
        quantityField.setError(null);
        return true;
    }
}
