/*
 * Edits a single text value that must not be empty. Save with valid input runs the beforeSave
 * hook, hands the entered string to the save listener and dismisses, while the inherited click
 * handling runs for every click.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dormevo.retail.pos.server.R;

public class FieldEditDialog extends EditDialog {

    private final EditText valueEdit;

    public FieldEditDialog(Context context, String value) {
        super(context, R.layout.dialog_setting_field_edit);
        valueEdit = (EditText) findViewById(R.id.fieldValue);
        valueEdit.setText(value);
    }

    private boolean isInputValid() {
        boolean returnValue = true;

        if (TextUtils.isEmpty(valueEdit.getText().toString())) {

            valueEdit.setError(resources.getString(R.string.errorEmpty));
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Empty hook that subclasses can override; it runs after validation and before the listener
     * receives the value.
     */
    protected void beforeSave() {

    }

    @Override
    public void onClick(View view) {
        if (view == saveButton && isInputValid() && saveListener != null) {
            beforeSave();
            saveListener.onSave(valueEdit.getText().toString());
            dismiss();
        }

        super.onClick(view);
    }
}
