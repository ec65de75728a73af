/*
 * Edits the name text of a KitchenNote, or of a new one when null is passed. On save, empty text
 * is refused with an error on the input. Otherwise the text is written into the note, which is
 * handed to the save listener before the dialog closes.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dormevo.pos.bean.KitchenNote;
import com.dormevo.retail.pos.server.R;

public class KitchenNoteDialog2 extends EditDialog {

	private final EditText noteInput;
	private KitchenNote note;

	public KitchenNoteDialog2(Context context, KitchenNote n) {
		super(context, R.layout.dialog_mgr_kitchen_note);
		this.note = n;

		noteInput = (EditText) findViewById(R.id.etNote);
		// A null note means a new entry, so there is nothing to delete and the button is hidden.
		if (note == null) {
			deleteButton.setVisibility(View.GONE);
			note = new KitchenNote();
		} else {
			deleteButton.setVisibility(View.VISIBLE);
			noteInput.setText(note.getName());
		}
	}

	private void apply() {
		note.setName(noteInput.getText().toString());
	}

	private boolean validate() {
		if (TextUtils.isEmpty(noteInput.getText().toString())) {
			// Focus moves to the input so the error is shown where the text must be entered.
			noteInput.requestFocus();
			noteInput.setError(context.getString(R.string.errorEmpty));
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// The listener is checked before validate, so without a listener the input is never
		// validated or applied.
		if (v == saveButton && saveListener != null) {
			if (validate()) {
				apply();
				saveListener.onSave(note);
				dismiss();
			}
		}
		super.onClick(v);
	}

}
