/*
 * Creates or edits a modifier that has a name, price, cost and a plus or minus type. The
 * constructor fills the fields from an existing modifier, or makes a new one of type 1 and hides
 * the delete button; the radio buttons are then set from the type. On save, input is validated,
 * copied into the same modifier object and passed to the save listener before the dialog closes.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util.NumericEditTextHelper;
import app.util2.DecimalDigitsInputFilter;

import com.dormevo.pos.bean.Modifier;
import com.dormevo.retail.pos.server.R;

/**
 * Dialog for editing a modifier.
 */
public class ModifierEditDialog extends EditDialog {

    private final EditText nameField;
    private final EditText priceField;
    private final EditText costField;
    private final ImageButton addButton;
    private final ImageButton subtractButton;
    private final ImageButton costAddButton;
    private final ImageButton costSubtractButton;
    private final RadioButton plusRadio;
    private final RadioButton minusRadio;
    /**
     * Not final because a null argument is replaced by a new Modifier in the constructor; after
     * that it is never null.
     */
    private Modifier modifier;

    /**
     * Constructor.
     *
     * @param context Context
     * @param item    the modifier to edit, or null to create a new one.
     */
    public ModifierEditDialog(Context context, Modifier item) {
        super(context, R.layout.dialog_mgr_modifier);
        modifier = item;

        addButton = (ImageButton) findViewById(R.id.addNumber);
        addButton.setOnClickListener(this);
        subtractButton = (ImageButton) findViewById(R.id.subtractNumber);
        subtractButton.setOnClickListener(this);

        costAddButton = (ImageButton) findViewById(R.id.costAddNumber);
        costAddButton.setOnClickListener(this);
        costSubtractButton = (ImageButton) findViewById(R.id.costSubtractNumber);
        costSubtractButton.setOnClickListener(this);

        nameField = (EditText) findViewById(R.id.etName);
        priceField = (EditText) findViewById(R.id.etPrice);
        costField = (EditText) findViewById(R.id.etCost);

        plusRadio = (RadioButton) findViewById(R.id.btnPlus);
        minusRadio = (RadioButton) findViewById(R.id.btnMinus);

        priceField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(decimalPlace)});
        costField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(decimalPlace)});
        // A null item means create mode: there is nothing to delete, and type 1 makes plus the
        // preselected choice.
        if (modifier == null) {
            deleteButton.setVisibility(View.GONE);
            modifier = new Modifier();
            modifier.setType(1);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            nameField.setText(modifier.getName());
            priceField.setText(NumberFormatter2.format(modifier.getPrice(), decimalPlace));
            costField.setText(NumberFormatter2.formatCurrency(modifier.getCost(), decimalPlace));
        }
        // Type 2 checks minus; any other type, including 1, checks plus.
        if (modifier.getType() == 2) {
            minusRadio.setChecked(true);
        } else {
            plusRadio.setChecked(true);
        }
    }

    private void saveToModifier() {
        modifier.setName(nameField.getText().toString());
        modifier.setPrice(NumberParser.parseDouble(priceField.getText().toString()));
        modifier.setCost(NumberParser.parseDouble(costField.getText().toString()));

        // If neither radio is checked, the modifier keeps its earlier type.
        if (plusRadio.isChecked()) {
            modifier.setType(1);
        } else if (minusRadio.isChecked()) {
            modifier.setType(2);
        }
    }

    private boolean validateInput() {
        // Only name and price are required; an empty cost passes and goes to NumberParser as it
        // is.
        if (TextUtils.isEmpty(nameField.getText().toString())) {
            nameField.setError(resources.getString(R.string.errorEmpty));
            return false;
        } else if (TextUtils.isEmpty(priceField.getText().toString())) {
            priceField.setError(resources.getString(R.string.errorEmpty));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        if (v == addButton) {
            // Each plus button calls increment and each minus button calls wrapFraction on its own
            // field, both at decimalPlace digits.
            NumericEditTextHelper.increment(priceField, decimalPlace);
        } else if (v == subtractButton) {
            NumericEditTextHelper.wrapFraction(priceField, decimalPlace);
        } else if (v == costAddButton) {
            NumericEditTextHelper.increment(costField, decimalPlace);
        } else if (v == costSubtractButton) {
            NumericEditTextHelper.wrapFraction(costField, decimalPlace);
        } else if (v == saveButton) {
            // saveListener is checked first, so without a listener nothing is validated, saved or
            // dismissed.
            if (saveListener != null && validateInput()) {
                // Values are copied only after validation passes, so a rejected save leaves the
                // modifier unchanged.
                saveToModifier();
                saveListener.onSave(modifier);
                dismiss();
            }
        }
        super.onClick(v);
    }
}
