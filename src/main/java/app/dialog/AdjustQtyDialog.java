/*
 * Edits the quantity of one stock operation item. The constructor fills a quantity field, held to
 * 9 characters and 2 decimal places, and a price field from the item. On confirm, validateQty
 * checks the text, then applyQty writes the parsed quantity and a recomputed amount into the same
 * item, which goes to the callback before the dialog closes.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.retail.pos.server.R;

import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;

/**
 * Allow you to adjust quantity of a stock item.
 */
public class AdjustQtyDialog extends ConfirmCancelDialog {

    private final InventorySIOperationItem item;
    private final EditText qtyEdit;
    private final EditText priceEdit;

    public AdjustQtyDialog(Context context, InventorySIOperationItem item) {
        super(context, R.layout.dialog_is_adjust_qty);
        setTitle(R.string.inventoryAdjustQtyTitle);
        this.item = item;
        qtyEdit = (EditText) findViewById(R.id.etQty);
        priceEdit = (EditText) findViewById(R.id.etPrice);
        qtyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9),
                new DecimalDigitsInputFilter(2)});

        qtyEdit.setText(NumberFormatter2.formatNumber(item.getQty()));

        priceEdit.setText(NumberFormatter2
                .formatAmount(item.getCost(), decimalPlace));

    }

    private void applyQty() {
        item.setQty(NumberParser.parseFloat(qtyEdit.getText().toString()));
        // The amount uses the stock item's cost, e.g. quantity 3 at cost 2.5 gives 7.5; the price
        // field is only displayed and never read back.
        item.setAmount(item.getQty() * item.getItem().getCost());
    }

    private boolean validateQty() {
        if (TextUtils.isEmpty(qtyEdit.getText().toString())) {
            qtyEdit.setError(resources.getString(R.string.errorEmpty));
            return false;
        } else {
            double newQty = NumberParser.parseDouble(qtyEdit.getText().toString());
            double stockItemQty = item.getItem().getQty();
            // A negative quantity may not exceed the stock on hand: with stock 5, -3 passes but -7
            // fails and the error shows -5. When stock is already negative, this check is skipped.
            if (stockItemQty >= 0 && newQty < 0 && Math.abs(newQty) > stockItemQty) {
                qtyEdit.setError(
                        String.format(resources.getString(R.string.error_range_over), -stockItemQty));
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (validateQty()) {
                // Without a callback the item is left unchanged; super.onClick still runs for
                // every click.
                if (callback != null) {
                    applyQty();
                    callback.onResult(item);
                    dismiss();
                }
            }
        }
        super.onClick(v);
    }
}
