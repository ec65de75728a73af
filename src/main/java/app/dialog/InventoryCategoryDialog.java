/*
 * Creates or edits an inventory category Field by name, rejecting empty names and names already
 * used by any entry in the given list. With no Field passed, a new one is edited and Delete is
 * hidden. The name is written into the field only after validation passes, so a failed save leaves
 * the field unchanged; the field then goes to the save listener and the dialog closes.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dormevo.pos.bean.Field;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class InventoryCategoryDialog extends EditDialog {
    private Field editingField;
    private final List<Field> existingFields;
    private final EditText nameEdit;

    public InventoryCategoryDialog(Context context, Field field, List<Field> fields) {
        super(context, R.layout.dialog_inventory_category);
        setTitle(R.string.inventoryCategoryTitle);
        existingFields = fields;
        editingField = field;
        nameEdit = (EditText) findViewById(R.id.et_name);

        if (field == null) {
            editingField = new Field();
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            nameEdit.setText(editingField.getName());
        }
    }

    private void applyName() {
        editingField.setName(nameEdit.getText().toString());
    }

    private boolean validateName() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            nameEdit.setError(context.getString(R.string.errorEmpty));
            return false;
        } else {
            String inventoryCategoryName = nameEdit.getText().toString();
            // The duplicate scan is skipped when the name is unchanged, so an existing category
            // can be saved as is; matching is exact and case-sensitive.
            if (!inventoryCategoryName.equals(editingField.getName())) {
                for (Field field : existingFields) {
                    if (field.getName().equals(inventoryCategoryName)) {
                        nameEdit.setError(context.getString(R.string.errorRepeat));
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {

        // Save is recognised by view id, and the inherited handling still runs afterwards for
        // cancel and delete.
        if (view.getId() == R.id.btnSave && validateName() && saveListener != null) {
            applyName();
            saveListener.onSave(editingField);
            dismiss();
        }
        super.onClick(view);
    }

}
