/*
 * Shows one inventory count line (name, unit, stock quantity, unit price and amount) and lets the
 * user edit the counted quantity. Each text change recomputes the item's amount from the typed
 * quantity and the item's analysis cost, and writes it onto the item at once. applyChanges later
 * stores the parsed quantity as the check number and marks the item as updated.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;

import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.retail.pos.server.R;

public class ItemCountDialog extends InventoryOperationDialog2 {

    private final TextView recipeView;
    private final TextView unitView;
    private final TextView stockView;
    private final TextView priceView;
    private final TextView amountView;
    private final EditText qtyInput;

    public ItemCountDialog(Context context, InventoryOperationItem item) {
        super(context, R.layout.dialog_ia_item_count, item);
        setTitle(R.string.inventoryCountTitle);

        recipeView = findViewById(R.id.tvRecipe);
        unitView = findViewById(R.id.tvUnit);
        stockView = findViewById(R.id.tvStock);
        priceView = findViewById(R.id.tvPrice);
        amountView = findViewById(R.id.tvAmount);
        qtyInput = findViewById(R.id.etQty);

        // Caps the text at 13 characters; the second filter is given 2, the same decimal count
        // used to format the quantity below.
        qtyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13), new DecimalDigitsInputFilter(2)});
        qtyInput.addTextChangedListener(this);

        recipeView.setText(item.getItemName());
        unitView.setText(item.getUnit());
        // The watcher is already attached, so this setText runs onTextChanged. That call
        // overwrites the item's amount with quantity times cost before the next line displays it.
        qtyInput.setText(NumberFormatter2.formatDecimal(item.getCheckNum(), 2));
        amountView.setText(currencyFormatter.format(item.getAmount()));
        priceView.setText(currencyFormatter.format(item.getUnitPrice()));
        stockView.setText(NumberFormatter2.formatQuantity(item.getAnalysis().getQty(), 2));
    }

    @Override
    protected void applyChanges() {
        item.setCheckNum(NumberParser.parseFloat(qtyInput.getText().toString()));
        item.setUpdate(true);
    }

    @Override
    protected boolean isInputValid() {
        if (TextUtils.isEmpty(qtyInput.getText().toString())) {
            qtyInput.setError(resources.getString(R.string.errorEmpty));
            return false;
        }
        return true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        double cost = item.getAnalysis().getCost();

        String qtyStr = qtyInput.getText().toString();
        if (!TextUtils.isEmpty(qtyStr)) {
            float qty = NumberParser.parseFloat(qtyStr);
            // The product is computed in float. A typed 2.5 with a cost of 4.0 sets the amount to
            // 10.0; clearing the field sets it to 0.
            item.setAmount(qty * (float) cost);
        } else {
            item.setAmount(0);
        }
        amountView.setText(currencyFormatter.format(item.getAmount()));
    }
}
