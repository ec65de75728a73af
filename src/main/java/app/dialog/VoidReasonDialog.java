/*
 * Asks for a void reason, either typed or copied by tapping one entry in an optional list of
 * notes. Save returns the text through the callback; an empty reason is refused only when the
 * void-reason setting is on.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import app.adapter.NoteAdapter;
import com.dormevo.pos.bean.Note;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class VoidReasonDialog extends SaveCancelDialog implements AdapterView.OnItemClickListener {

    private final EditText reasonInput;
    private final List<Note> reasons;

    public VoidReasonDialog(Context context, String name, List<Note> reasons) {
        super(context, R.layout.dialog_op_void_order_reason);
        this.reasons = reasons;
        reasonInput = findViewById(R.id.etReason);
        reasonInput.setText(name);
        // With a null list, no adapter or click listener is attached to the list view.
        if (reasons != null) {
            loadReasons();
        }
    }

    private void loadReasons() {
        ListView listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        NoteAdapter adapter = new NoteAdapter(context, reasons);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            String name = reasonInput.getText().toString();
            if (settings.isUseVoidReason() && TextUtils.isEmpty(name)) {
                reasonInput.setError(resources.getString(R.string.errorEmpty));
            } else {
                if (callback != null) {
                    callback.onResult(name);
                    dismiss();
                }
            }
        }
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Overwrites whatever was typed; the text can still be edited before saving.
        reasonInput.setText(reasons.get(position).getName());
    }
}
