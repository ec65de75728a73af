/*
 * Edits the quantity of one inventory return item. The constructor fills quantity and price from
 * the item. validateInput rejects an empty quantity or one the current stock cannot cover, and
 * applyInput writes the quantity and its amount back onto the item.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;

import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.retail.pos.server.R;

/**
 * This dialog provides way to return inventory.
 *
 */
public class InventoryReturnDialog3 extends InventoryOperationDialog {

    private final EditText qtyField;
    private final EditText priceField;

    public InventoryReturnDialog3(Context context,
                                  InventorySIOperationItem item) {
        super(context, R.layout.dialog_is_return, item);
        this.setTitle(R.string.pmInventoryReturn);
        qtyField = findViewById(R.id.etQty);
        priceField = findViewById(R.id.etPrice);
        // Quantity allows at most nine characters with two decimals.
        qtyField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9),
                new DecimalDigitsInputFilter(2)});

        qtyField.setText(NumberFormatter2.formatDecimal(item.getQty()));
        // Price shows the item's cost, using the dialog's decimal places.
        priceField.setText(NumberFormatter2.formatDecimalOrEmpty(item.getCost(), decimalPlace));
    }

    /**
     * Apply field value to object.
     */
    @Override
    protected void applyInput() {
        item.setQty(NumberParser.parseFloat(qtyField.getText().toString()));

        // The amount uses the stored cost, e.g. quantity 3 at cost 2.50 gives 7.5.
        item.setAmount(item.getQty() * item.getCost());
    }

    @Override
    protected boolean validateInput() {
        // check the value of qty
        if (TextUtils.isEmpty(qtyField.getText().toString())) {
            qtyField.setError(resources.getString(R.string.errorEmpty));
            return false;
        }

        double qty = NumberParser.parseFloat(qtyField.getText().toString());
        double invQty = item.getItem().getQty();

        // Zero stock rejects any quantity.
        if (invQty == 0) {
            // no stock at all
            qtyField.setError(resources.getString(R.string.errorNoInventory));
            return false;
        }

        // The upper limit applies only when stock is not negative; negative stock skips it.
        // Example: stock 5 accepts 5 and rejects 6 with a range of 0 to 5.
        if (invQty >= 0 && qty > invQty) {
            // more than the stock on hand
            qtyField.setError(String.format(resources.getString(R.string.errorRange),
                    0, invQty));
            return false;
        }
        return true;
    }

}
