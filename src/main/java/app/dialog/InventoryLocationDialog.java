/*
 * Edits the name of a Field in a dialog, creating a blank Field when none is passed in. The delete
 * button is shown only when an existing Field is being edited. On save, validate rejects an empty
 * name or one already used by another entry in the supplied list. Only after that does apply copy
 * the text into the Field, which then goes to the save listener before the dialog closes.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dormevo.pos.bean.Field;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class InventoryLocationDialog extends EditDialog {

    private final EditText nameInput;
    private final List<Field> fields;
    /**
     * Not final because the constructor replaces a null argument with a new Field.
     */
    private Field field;

    public InventoryLocationDialog(Context context, Field f, List<Field> fields) {
        super(context, R.layout.dialog_inventory_location);
        setTitle(R.string.inventoryLocationTitle);
        this.fields = fields;
        this.field = f;

        nameInput = (EditText) findViewById(R.id.etName);
        if (field == null) {
            field = new Field();
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            nameInput.setText(field.getName());
        }
    }

    private void apply() {
        field.setName(nameInput.getText().toString());
    }

    private boolean validate() {
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            nameInput.setError(context.getString(R.string.errorEmpty));
            return false;
        } else {
            String name = nameInput.getText().toString();
            // The duplicate scan runs only when the name changed. Re-saving an entry under its own
            // name passes even though that entry sits in the list. For example, editing "Shelf A"
            // and saving "Shelf A" is accepted.
            if (!name.equals(field.getName())) {
                for (Field p : fields) {
                    if (p.getName().equals(name)) {
                        nameInput.setError(context.getString(R.string.errorRepeat));
                        return false;
                    }
                }

            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSave) {
            // Validation runs before apply, so a rejected input leaves the Field untouched. With
            // no save listener, nothing is applied.
            if (validate() && saveListener != null) {
                apply();
                saveListener.onSave(field);
                dismiss();
            }
        }
        // Runs for every click, including a save that has already dismissed the dialog.
        super.onClick(v);
    }
}
