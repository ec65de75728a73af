/*
 * Collects an email and a password typed twice, checks them, and on confirm hands a new Account to
 * the result listener and closes. validateInput checks the fields in order and stops at the first
 * failure, marking that field with an error; the account is only built once every check passes.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.util.ValidationPatterns;

import com.dormevo.pos.bean.Account;
import com.dormevo.retail.pos.server.R;

/**
 * A pop up dialog window for registering an account.
 *
 */
public class RegisterDialog extends ResultDialog implements android.view.View.OnClickListener {

	private final Button confirmButton;
	private final EditText emailField;
	private final EditText passwordField;
	private final EditText confirmPasswordField;
	/**
	 * Built by validateInput on success and passed to the result listener.
	 */
	private Account account;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            context
	 */
	public RegisterDialog(Context context) {
		super(context, R.layout.dialog_register);
		setTitle(R.string.lbRegister);

		emailField = (EditText) findViewById(R.id.etEmail);
		passwordField = (EditText) findViewById(R.id.etPwd);
		confirmPasswordField = (EditText) findViewById(R.id.etPwd2);

		confirmButton = (Button) findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(this);
	}

	private boolean validateInput() {
		// Inputs are trimmed, so spaces around the email or either password are dropped before the
		// checks and before they are stored.
		String email = emailField.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			emailField.setError(context.getString(R.string.errorEmpty));
			// Only the email field takes focus on failure; password errors just show the error
			// mark.
			emailField.requestFocus();
			return false;
		} else if (!TextUtils.isEmpty(email)) {
			if (!ValidationPatterns.emailPattern.matcher(email).matches()) {
				emailField.setError(context.getString(R.string.errorEmailFormat));
				emailField.requestFocus();
				return false;
			}
		}
		emailField.setError(null);

		String pwd = passwordField.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			passwordField.setError(context.getString(R.string.errorEmpty));
			return false;
		}
		passwordField.setError(null);

		String pwd2 = confirmPasswordField.getText().toString().trim();
		if (TextUtils.isEmpty(pwd2)) {
			confirmPasswordField.setError(context.getString(R.string.errorEmpty));
			return false;
		}

		confirmPasswordField.setError(null);
		// After trimming, the confirmation must equal the password exactly, including letter case.
		if (!pwd2.equals(pwd)) {
			confirmPasswordField.setError(context.getString(R.string.lbPwdFailMsg));
			return false;
		}
		confirmPasswordField.setError(null);

		account = new Account();
		account.setEmail(email);
		account.setPassword(pwd);

		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			if (validateInput()) {
				if (resultListener != null) {
					resultListener.onResult(account);
					// Without a result listener, a valid confirm leaves the dialog open.
					dismiss();
				}
			}
		}
	}
}
