/*
 * Lets the user enter a counted quantity for one inventory item and writes the count, the prior
 * stock and the cost of the difference back into that item. The constructor fills both fields.
 * validateInput and applyInput override the base dialog's hooks.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.retail.pos.server.R;

import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;

public class InventoryCountDialog extends InventoryOperationDialog {

    private final EditText qtyEdit;
    private final EditText stockEdit;

    public InventoryCountDialog(Context context, InventorySIOperationItem item) {
        super(context, R.layout.dialog_is_count, item);
        setTitle(R.string.pmInventoryPurchase);
        qtyEdit = findViewById(R.id.etQty);
        stockEdit = findViewById(R.id.etStock);
        // The quantity field takes at most 9 characters (7 + 2), with 2 passed as the decimal
        // limit to DecimalDigitsInputFilter.
        int maxDigits = 7;
        int[] digits = new int[]{maxDigits + 2, 2};
        qtyEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(digits[0]),
                new DecimalDigitsInputFilter(digits[1])
        });
        qtyEdit.setText(NumberFormatter2.formatAmount(item.getCheckQty()));
        stockEdit.setText(NumberFormatter2.formatNumber(item.getItem().getQty(), 2));
    }

    @Override
    protected void applyInput() {
        item.setUpdate(true);
        item.setCheckQty(NumberParser.parseFloat(qtyEdit.getText().toString()));
        // The stock held before the count is recorded as the item's quantity, narrowed to float.
        item.setQty((float) item.getItem().getQty());
        double oldQty = item.getItem().getQty();
        double newQty = item.getCheckQty();
        // The amount is the counted difference valued at cost. For example, stock 10, counted 7
        // and cost 2.5 give (7 - 10) * 2.5 = -7.5, so a shortfall is negative.
        double total = (newQty - oldQty) * item.getCost();
        item.setAmount(total);
    }

    @Override
    protected boolean validateInput() {
        // Only emptiness is checked here; any other text is left to NumberParser.parseFloat.
        if (TextUtils.isEmpty(qtyEdit.getText().toString())) {
            qtyEdit.setError(resources.getString(R.string.errorEmpty));
            return false;
        } else {
            return true;
        }
    }
}
