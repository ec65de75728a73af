/*
 * Presents a forgotten-password window from its own layout with save and cancel buttons, each
 * given a click listener in the constructor; pressing cancel closes the window.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dormevo.retail.pos.server.R;

/**
 * A pop up dialog window for a forgotten password.
 *
 */
public class ForgetPasswordDialog extends BaseDialog {

	private final Button saveButton;
	private final Button cancelButton;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            context
	 */
	public ForgetPasswordDialog(Context context) {
		super(context, R.layout.dialog_forget_password);
		setTitle(R.string.lbForgetPassword);

		saveButton = (Button) findViewById(R.id.btnSave);
		cancelButton = (Button) findViewById(R.id.btnCancel);

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// Cancel just dismisses the dialog and takes no other action.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}
}
