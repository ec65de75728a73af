/*
 * Adjusts one inventory item's quantity on top of InventoryOperationDialog2, overriding its
 * applyChanges and isInputValid. It shows the item's name, unit and cost and recomputes the amount
 * as the quantity is typed. A zero adjustment, or a reduction larger than the stock on hand, is
 * refused.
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

public class InventoryAdjustDialog extends InventoryOperationDialog2 {

    private final EditText qtyEdit;
    private final TextView recipeView;
    private final TextView unitView;
    private final TextView priceView;
    private final TextView amountView;

    public InventoryAdjustDialog(Context context, InventoryOperationItem operationItem) {
        super(context, R.layout.dialog_ia_item_adjust, operationItem);
        setTitle(R.string.inventoryAdjustQtyTitle);

        recipeView = findViewById(R.id.tvRecipe);
        unitView = findViewById(R.id.tvUnit);
        qtyEdit = findViewById(R.id.etQty);
        priceView = findViewById(R.id.tvPrice);
        amountView = findViewById(R.id.tvAmount);

        // The watcher is attached before the quantity is filled in, so that setText already runs
        // onTextChanged. Filters allow at most 13 characters and 2 decimal places.
        qtyEdit.addTextChangedListener(this);
        InputFilter[] filterArrays = new InputFilter[2];
        filterArrays[0] = new InputFilter.LengthFilter(13);
        filterArrays[1] = new DecimalDigitsInputFilter(2);
        qtyEdit.setFilters(filterArrays);

        recipeView.setText(operationItem.getItemName());
        unitView.setText(operationItem.getUnit());
        qtyEdit.setText(NumberFormatter2.formatDecimal(operationItem.getQuantity(), 2));
        priceView.setText(currencyFormatter.format(operationItem.getAnalysis().getCost()));
        amountView.setText(currencyFormatter.format(operationItem.getAmount()));
    }

    @Override
    protected void applyChanges() {
        item.setQuantity(NumberParser.parseFloat(qtyEdit.getText().toString()));
    }

    @Override
    protected boolean isInputValid() {
        float adjustQty = NumberParser.parseFloat(qtyEdit.getText().toString());
        // Zero is refused. A negative value removes stock and may not exceed the quantity on hand:
        // with 5 on hand, -5 passes and -6 fails because 6 > 5. Positive values have no cap here.
        if (adjustQty == 0) {
            qtyEdit.setError(resources.getString(R.string.errorEmpty));
            return false;
        }
        double existQty = item.getAnalysis().getQty();
        if (-adjustQty > existQty) {
            qtyEdit.setError(resources.getString(R.string.erroraAdjustQty));
            return false;
        }
        return true;
    }

    @Override
    public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
        // Amount is quantity times unit cost, so 2.5 at a cost of 4 gives 10; an empty field sets
        // it to 0. Cost is narrowed to float before multiplying.
        double cost = item.getAnalysis().getCost();
        String adjustQtyString = qtyEdit.getText().toString();
        if (!TextUtils.isEmpty(adjustQtyString)) {
            float adjustQty = NumberParser.parseFloat(adjustQtyString);
            item.setAmount(adjustQty * (float) cost);
        } else {
            item.setAmount(0);
        }
        amountView.setText(currencyFormatter.format(item.getAmount()));
    }

}
