/*
 * Lets the user enter or rename a department name. An empty initial name hides delete. A valid
 * save passes the typed text, not an object, to the save listener and closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dormevo.retail.pos.server.R;

public class DepartmentDialog extends EditDialog {

    /**
     * Field initializers run after the superclass constructor returns, so this lookup sees the
     * layout passed to EditDialog.
     */
    private final EditText nameInput = (EditText) findViewById(R.id.etName);

    public DepartmentDialog(Context context, String name) {
        super(context, R.layout.dialog_mgr_department);
        if (TextUtils.isEmpty(name)) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            nameInput.setText(name);
        }
    }

    private void onBeforeSave() {
    }

    private boolean validateInput() {
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            nameInput.setError(resources.getString(R.string.errorEmpty));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Matches the save button by view id rather than by reference.
        if (v.getId() == R.id.btnSave) {
            if (validateInput()) {
                if (saveListener != null) {
                    onBeforeSave();
                    saveListener.onSave(nameInput.getText().toString());
                    dismiss();
                }
            }
        }
        super.onClick(v);
    }
}
