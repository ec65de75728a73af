/*
 * Creates or renames a table group. A null group means a new one with the delete button hidden; an
 * existing one fills the name field. Save checks that the name is non-empty, writes it into the
 * group and passes the group to the save listener.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dormevo.pos.bean.TableGroup;
import com.dormevo.retail.pos.server.R;

public class TableGroupEditDialog extends EditDialog {

    private final EditText nameEdit;
    private TableGroup group;

    public TableGroupEditDialog(Context context, TableGroup group) {
        super(context, R.layout.dialog_mgr_table_group);
        this.group = group;

        // Get widgets
        nameEdit = findViewById(R.id.etName);

        // If group is null, it is add new item, hide delete button.
        // Otherwise, set field values.
        if (this.group == null) {
            deleteButton.setVisibility(View.GONE);
            // Replaced by a new instance so that applyName and onSave always have a group.
            this.group = new TableGroup();
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            nameEdit.setText(this.group.getName());
        }

    }

    private void applyName() {
        String name = nameEdit.getText().toString();
        group.setName(name);
    }

    private boolean validateName() {
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            nameEdit.requestFocus();
            nameEdit.setError(context.getString(R.string.errorEmpty));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == saveButton) {
            // Without a save listener, nothing is validated or saved and the dialog stays open;
            // every click then also goes to EditDialog.onClick.
            if (saveListener != null) {
                if (validateName()) {
                    applyName();
                    saveListener.onSave(group);
                    dismiss();
                }
            }
        }
        super.onClick(view);
    }
}
