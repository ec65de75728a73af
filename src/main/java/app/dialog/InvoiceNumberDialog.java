/*
 * Lets the user edit the prefix, starting number and suffix of an invoice number, showing the
 * current number alongside, and passes the three strings to a listener once they pass validation.
 * The constructor fills the fields and makes each one keep the soft keyboard visible when it gains
 * focus. A click on the save button validates, calls the onBeforeConfirm hook, then notifies the
 * listener and dismisses.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevo.retail.pos.server.R;

public class InvoiceNumberDialog extends ActionDialog {

	private InvoiceNumberListener confirmListener;
	private final EditText prefixEdit;
	private final EditText initialEdit;
	private final EditText suffixEdit;

	public InvoiceNumberDialog(Context context, String prefix, String initial, String suffix, String current) {
		super(context, R.layout.dialog_setting_invoice_num);
		setTitle(R.string.dlgTitleInvoiceNum);
		prefixEdit = findViewById(R.id.etPrefix);
		initialEdit = findViewById(R.id.etInitial);
		suffixEdit = findViewById(R.id.etSuffix);
		TextView currentView = findViewById(R.id.tvCurrent);


		prefixEdit.setText(prefix);
		// Each of the three fields sets the window to keep the soft keyboard shown whenever it
		// gains focus.
		prefixEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});

		initialEdit.setText(initial);
		currentView.setText(current);
		initialEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});

		suffixEdit.setText(suffix);
		suffixEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});

	}

	public void setConfirmListener(InvoiceNumberListener listener) {
		this.confirmListener = listener;
	}

	/**
	 * Subclasses can override this to act just before the listener receives the values; it runs
	 * only when a listener is set.
	 */
	protected void onBeforeConfirm() {
		// Hook called before the listener is notified; does nothing here.
	}

	/**
	 * An empty starting number or a combined length above 13 blocks confirmation.
	 */
	protected boolean validateInput() {


		if (TextUtils.isEmpty(initialEdit.getText().toString())) {
			initialEdit.setError(resources.getString(R.string.errorEmpty));
			return false;
		} else {
			String prefixStr = prefixEdit.getText().toString();
			String suffixStr = suffixEdit.getText().toString();
			String showNumberStr = initialEdit.getText().toString();
			// The length counts all three parts: prefix "INV" (3), start "0001" (4) and suffix
			// "-A" (2) give 9, which passes; the error is always shown on the start field, even
			// when the prefix or suffix makes the total too long.
			int len = prefixStr.length() + showNumberStr.length() + suffixStr.length();
			// A combined length above 13 sets an error on the field and returns false, so the
			// values are not accepted.
			if (len > 13) {
				initialEdit.setError(resources.getString(R.string.msgNumber13));
				return false;
			}
			return true;
		}


	}

	@Override
	public void onClick(View v) {
		// If no listener is set nothing is confirmed and the dialog stays open; super.onClick runs
		// for every click either way.
		if (v == saveButton && validateInput()) {
			if (confirmListener != null) {
				onBeforeConfirm();
				String prefixStr = prefixEdit.getText().toString();
				String startStr = initialEdit.getText().toString();
				String suffixStr = suffixEdit.getText().toString();
				confirmListener.onConfirmed(prefixStr, startStr, suffixStr);
				dismiss();
			}
		}
		super.onClick(v);
	}

	public interface InvoiceNumberListener {
		void onConfirmed(String prefix, String startNum, String suffix);

	}

}
