/*
 * Edits a user type's name. When no UserType is supplied it creates a new one and hides delete. A
 * valid save writes the name into the object and passes it to the save listener.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dormevo.pos.bean.UserType;
import com.dormevo.retail.pos.server.R;

public class UserTypeDialog extends EditDialog {

    private UserType userType;

    private final EditText nameInput;

    public UserTypeDialog(Context context, UserType userType) {
        super(context, R.layout.dialog_mgr_user_type);
        this.userType = userType;
        nameInput = findViewById(R.id.etName);
        if (this.userType == null) {
            deleteButton.setVisibility(View.GONE);
            this.userType = new UserType();
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            nameInput.setText(this.userType.getName());
        }
    }

    private void fillUserType() {

        userType.setName(nameInput.getText().toString());
        // Set on every save, for new and existing types alike, replacing whatever value the object
        // held.
        userType.setFirstPage(1);
    }

    private boolean validateInput() {
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            nameInput.requestFocus();
            nameInput.setError(context.getString(R.string.errorEmpty));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // The listener is tested before validation, so without one an empty name shows no
            // error and the dialog stays open.
            if (saveListener != null) {
                if (validateInput()) {
                    fillUserType();
                    saveListener.onSave(userType);
                    dismiss();
                }
            }
        }
        super.onClick(v);
    }
}
