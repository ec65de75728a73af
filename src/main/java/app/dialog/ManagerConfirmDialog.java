/*
 * Asks for a password and compares it with the one given to the constructor. A match runs the
 * optional listener and closes; a mismatch shows an error and keeps the dialog open. Cancel closes
 * without calling back.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dormevo.retail.pos.server.R;

public class ManagerConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Last text read from the field; null until the first confirm click, so the field starts
     * empty.
     */
    private String password;
    /**
     * Must not be null, since onClick calls equals on it.
     */
    private final String expectedPassword;
    private final EditText passwordField;
    private final Button confirmButton;
    private final Button cancelButton;
    private OnConfirmListener listener;

    /**
     * Constructor.
     *
     * @param context          current context
     * @param expectedPassword password the input must match
     */
    public ManagerConfirmDialog(Context context, String expectedPassword) {
        super(context, R.layout.dialog_manager_confirm);
        this.setTitle(R.string.titleUserConfirm);
        this.expectedPassword = expectedPassword;
        cancelButton = findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(this);
        passwordField = findViewById(R.id.valPassword);
        passwordField.setText(password);
    }

    private boolean validatePassword() {
        // Stores the typed text in password so that onClick can compare it right afterwards.
        password = passwordField.getText().toString();
        if (TextUtils.isEmpty(password)) {
            passwordField.setError(resources.getString(R.string.errorEmpty));
            passwordField.requestFocus();
            return false;
        }
        return true;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        //handler OK button click
        if (v == confirmButton && validatePassword()) {
            // The comparison is exact and case-sensitive.
            if (expectedPassword.equals(password)) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            } else {
                //display error message
                passwordField.setError(resources.getString(R.string.errorLoginPassword));
                passwordField.requestFocus();
            }
           //handler button Cancel click
        } else if (v == cancelButton) {
            // Closing through cancel never calls the listener.
            dismiss();
        }
    }
    public interface OnConfirmListener{
        void onConfirm();
    }
}
