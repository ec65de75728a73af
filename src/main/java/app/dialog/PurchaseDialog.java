/*
 * Edits the quantity and unit cost of one InventorySIOperationItem for a purchase. validateInput
 * and applyInput fill the hooks of InventoryOperationDialog, which calls them in that order on
 * confirm, so the item is changed only after both fields pass.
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
 * Quantity and unit cost of one purchased line; the amount is their product.
 */
public class PurchaseDialog extends InventoryOperationDialog {

    private final EditText qtyField;
    private final EditText priceField;

    public PurchaseDialog(Context context, InventorySIOperationItem item) {
        super(context, R.layout.dialog_is_purchase, item);
        setTitle(R.string.pmInventoryPurchase);
        qtyField = findViewById(R.id.etQty);
        priceField = findViewById(R.id.etPrice);
        // Quantity allows 9 characters with 2 decimals. Cost allows 13 characters with the base
        // dialog's decimal places.
        qtyField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9),
                new DecimalDigitsInputFilter(2)});
        priceField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(decimalPlace)});
        qtyField.setText(NumberFormatter2.formatDecimal(item.getQty()));
        priceField.setText(NumberFormatter2.formatDecimalOrEmpty(item.getCost(), decimalPlace));
    }

    @Override
    protected void applyInput() {
        // Quantity is parsed as a float and cost as a double. The amount is their product read
        // back from the item, so for example 4 × 2.25 gives 9.0.
        item.setQty(NumberParser.parseFloat(qtyField.getText().toString()));
        item.setCost(NumberParser.parseDouble(priceField.getText().toString()));
        item.setAmount(item.getQty() * item.getCost());
    }

    @Override
    protected boolean validateInput() {
        // Both fields must be non-empty. Quantity is checked first, and the check stops at the
        // first error.
        if (TextUtils.isEmpty(qtyField.getText().toString())) {
            qtyField.setError(resources.getString(R.string.errorEmpty));
            return false;
        }
        if (TextUtils.isEmpty(priceField.getText().toString())) {
            priceField.setError(resources.getString(R.string.errorEmpty));
            return false;
        }
        return true;
    }
}
