/*
 * Lets the user enter a new unit cost for an inventory operation item and turns the change from
 * the item's stored cost into an adjustment amount. The constructor fills the cost field from the
 * item. validateInput rejects an empty field, and applyInput writes the parsed cost and the
 * derived amount back onto that same item.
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

public class AdjustCostDialog extends InventoryOperationDialog {

    private final EditText costField;

    public AdjustCostDialog(Context context, InventorySIOperationItem item) {
        super(context, R.layout.dialog_is_adjust_cost, item);
        setTitle(R.string.pmInventoryPurchase);
        costField = findViewById(R.id.etCost);
        InputFilter lengthFilter = new InputFilter.LengthFilter(13);
        InputFilter decimalFilter = new DecimalDigitsInputFilter(decimalPlace);
        // Caps the text at 13 characters and limits decimals to decimalPlace, the same precision
        // used to format the initial value below.
        costField.setFilters(new InputFilter[]{lengthFilter,decimalFilter});
        costField.setText(NumberFormatter2.format(item.getCost(), decimalPlace));

    }

    @Override
    protected void applyInput() {
        item.setCost(NumberParser.parseDouble(costField.getText().toString()));
        // The amount is the per-unit change times the quantity. A new cost of 12 against a stored
        // cost of 10 with qty 5 gives (12 - 10) * 5 = 10, and a lower new cost gives a negative
        // amount.
        double amount = (item.getCost() - item.getItem().getCost()) * item.getItem().getQty();
        item.setAmount(amount);
    }

    @Override
    protected boolean validateInput() {
        if (TextUtils.isEmpty(costField.getText().toString())) {
            costField.setError(resources.getString(R.string.errorEmpty));
            return false;
        }
        return true;
    }
}
