/*
 * Signs the user in to or out of cloud reporting with one confirm button whose role is fixed when
 * the dialog is built: a cloud report company id other than -1 in settings counts as signed in.
 * When signed in, the fields show the stored email, both are disabled, and confirm becomes logout
 * and calls the logout listener. When signed out, confirm validates email and password, passes the
 * trimmed values to the login listener and dismisses. The dialog closes on confirm whether or not
 * a listener is set, and Cancel just closes it.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.util.ValidationPatterns;

import com.dormevo.retail.pos.server.R;

public class SyncLoginDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Filled by validateInput with trimmed text and read by onClick right after a passing check.
     */
    private String account;
    private String password;
    private Button confirmButton;
    private Button cancelButton;
    private EditText accountEdit, passwordEdit;
    private LoginListener loginListener;
    private LogoutListener logoutListener;
    /**
     * Set once in initViews; it decides what confirm does for the life of the dialog.
     */
    private boolean loggedIn = false;

    private LinearLayout accountRow;
    private LinearLayout passwordRow;

    public SyncLoginDialog(Context context) {
        super(context, R.layout.dialog_sync_login);
        initViews();
    }

    private void initViews() {
        accountEdit = (EditText) findViewById(R.id.editAccount);
        passwordEdit = (EditText) findViewById(R.id.editPassword);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        accountRow = (LinearLayout) findViewById(R.id.linearAccount);
        passwordRow = (LinearLayout) findViewById(R.id.linearPassword);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        if (settings.getCloudReportCompanyId().longValue() != -1L) {
            loggedIn = true;
            accountEdit.setText(settings.getCloudReportEmail());
            passwordEdit.setText("xxxxxxxx");
            confirmButton.setText(R.string.menuLogout);
            accountEdit.setEnabled(false);
            passwordEdit.setEnabled(false);
        } else {
            accountEdit.setText("");
            passwordEdit.setText("");
            confirmButton.setText(context.getString(R.string.btnLogin));
        }
    }

    private boolean validateInput() {
        account = accountEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();

        // Checks stop at the first failure, which gets the error and focus: an empty account, then
        // an account not matching the email pattern, then an empty password. Because input is
        // trimmed, whitespace-only text counts as empty.
        if (TextUtils.isEmpty(account)) {
            accountEdit.setError(context.getString(R.string.errorEmpty));
            accountEdit.requestFocus();
            return false;
        } else if (!account.equals("") && !ValidationPatterns.EMAIL
                .matcher(account).matches()) {
            accountEdit.setError(context.getString(R.string.errorEmailFormat));
            accountEdit.requestFocus();
            return false;
        } else {
            accountEdit.setError(null);
        }

        if (password.equals("")) {
            passwordEdit.setError(context.getString(R.string.errorEmpty));
            passwordEdit.requestFocus();
            return false;
        } else {
            passwordEdit.setError(null);
        }

        return true;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    /**
     * Both buttons are handled here; there is no superclass click handler to call.
     */
    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            if (!loggedIn) {
                // A failed validation keeps the dialog open with the error shown; a passing one
                // dismisses even when no login listener is set.
                if (validateInput()) {
                    if (loginListener != null) {
                        loginListener.onLogin(account, password);
                    }
                    dismiss();
                }
            } else {
                if (logoutListener != null) {
                    logoutListener.onLogout();
                }
                dismiss();
            }
        } else if (view == cancelButton) {
            dismiss();
        }
    }

    public interface LoginListener {
        /**
         * accountNumber receives the trimmed email from the account field.
         */
        public void onLogin(String accountNumber, String password);
    }

    public interface LogoutListener {
        void onLogout();
    }

}
