/*
 * Lets the user change the quantity and unit price of one InventoryOperationItem, with an amount
 * that is redrawn whenever either field changes. The constructor fills every view from the item
 * and only then registers this dialog as the text watcher. isInputValid and applyChanges fill the
 * hooks of InventoryOperationDialog2: the first rejects empty fields, and the second writes the
 * parsed quantity, price and their product back into the item.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.retail.pos.server.R;

import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;

/**
 * Edits one purchase line: the quantity in purchase units and the unit price. The amount shown is
 * their product.
 */
public class InventoryItemEditDialog extends InventoryOperationDialog2 {

    private final EditText qtyEdit;
    private final EditText priceEdit;
    private final TextView amountView;

    public InventoryItemEditDialog(Context context, InventoryOperationItem item) {
        super(context, R.layout.dialog_ia_item_purchase, item);
        setTitle(R.string.inventoryPurchaseTitle);
        TextView recipeView = findViewById(R.id.tvRecipe);
        TextView unitView = findViewById(R.id.tvUnit);
        qtyEdit = findViewById(R.id.etQty);
        priceEdit = findViewById(R.id.etPrice);
        amountView = findViewById(R.id.tvAmount);

        // Quantity allows 13 characters and 2 decimals. Price allows 13 characters and the
        // decimalPlace of the base dialog.
        qtyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13), new DecimalDigitsInputFilter(2)});
        priceEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(decimalPlace)});
        recipeView.setText(item.getItemName());
        unitView.setText(item.getUnit());
        qtyEdit.setText(NumberFormatter2.formatQuantity(item.getQuantity(), 2));
        priceEdit.setText(NumberFormatter2.formatAmount(item.getUnitPrice(), decimalPlace));
        amountView.setText(currencyFormatter.format(item.getAmount()));
        // The watchers are added after the initial setText calls, so filling the fields does not
        // recompute anything and the amount starts as the item's stored amount.
        qtyEdit.addTextChangedListener(this);
        priceEdit.addTextChangedListener(this);
    }

    @Override
    protected boolean isInputValid() {
        // Quantity is checked first, so only one field shows an error at a time.
        if (TextUtils.isEmpty(qtyEdit.getText().toString())) {
            qtyEdit.setError(resources.getString(R.string.errorEmpty));
            return false;
        }
        if (TextUtils.isEmpty(priceEdit.getText().toString())) {
            priceEdit.setError(resources.getString(R.string.errorEmpty));
            return false;
        }
        return true;
    }

    @Override
    protected void applyChanges() {
        item.setQuantity(NumberParser.parseFloat(qtyEdit.getText().toString()));
        item.setUnitPrice(NumberParser.parseFloat(priceEdit.getText().toString()));
        // Built from the two floats just stored, so the saved amount always matches the fields.
        // For example, 2.5 × 4.00 gives 10.0.
        item.setAmount(item.getQuantity() * item.getUnitPrice());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each edit of either field and reads both fields' current text, so a change in
        // one still uses the other's value. For example, qty 3 and price 1.50 show 4.50 in the
        // currency format.
        float qty = NumberParser.parseFloat(qtyEdit.getText().toString());
        float price = NumberParser.parseFloat(priceEdit.getText().toString());
        amountView.setText(currencyFormatter.format(qty * price));
    }
}
