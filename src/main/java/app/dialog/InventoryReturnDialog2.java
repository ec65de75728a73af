/*
 * Edits the returned quantity of one inventory item and keeps its amount in step as cost times
 * quantity. Typing updates the item's amount at once, while the quantity itself is written back
 * only in applyChanges, after isInputValid has accepted a non-empty entry.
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
 * A dialog that shows item information and edits the returned quantity.
 */
public class InventoryReturnDialog2 extends InventoryOperationDialog2 {

    private final TextView recipeView;

    private final TextView unitView;

    private final EditText qtyEdit;

    private final TextView priceView;

    private final TextView amountView;

    public InventoryReturnDialog2(Context context, InventoryOperationItem item) {
        super(context, R.layout.dialog_ia_item_return, item);
        setTitle(R.string.inventoryReturnTitle);
        recipeView = findViewById(R.id.tvRecipe);
        unitView = findViewById(R.id.tvUnit);
        qtyEdit = findViewById(R.id.etQty);
        priceView = findViewById(R.id.tvPrice);
        amountView = findViewById(R.id.tvAmount);

        // The watcher is attached before the quantity text is set, so the setText call below
        // already runs onTextChanged and overwrites the item's amount from cost and quantity.
        qtyEdit.addTextChangedListener(this);

        // At most 13 characters and 2 decimal places.
        InputFilter[] filters = {new InputFilter.LengthFilter(13), new DecimalDigitsInputFilter(2)};
        qtyEdit.setFilters(filters);

        recipeView.setText(item.getItemName());
        unitView.setText(item.getUnit());
        qtyEdit.setText(NumberFormatter2.formatQuantity(item.getQuantity(), 2));
        priceView.setText(currencyFormatter.format(item.getAnalysis().getCost()));
        amountView.setText(currencyFormatter.format(item.getAmount()));
    }

    @Override
    protected void applyChanges() {
        float quantity = NumberParser.parseFloat(qtyEdit.getText().toString());
        item.setQuantity(quantity);
    }


    @Override
    protected boolean isInputValid() {
        String qty = qtyEdit.getText().toString();
        if (TextUtils.isEmpty(qty)) {
            qtyEdit.setError(resources.getString(R.string.errorEmpty));
            return false;
        }
        return true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: cost 2.5 and text "4" give an amount of 10.0, and clearing the field sets 0;
        // the product is taken in float.
        double oldPrice = item.getAnalysis().getCost();
        String strQty = qtyEdit.getText().toString();
        if (!TextUtils.isEmpty(strQty)) {
            float quantity = NumberParser.parseFloat(strQty);
            item.setAmount((float) oldPrice * quantity);
        } else {
            item.setAmount(0);
        }
        amountView.setText(currencyFormatter.format(item.getAmount()));
    }
}
