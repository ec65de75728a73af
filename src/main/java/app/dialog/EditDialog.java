package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.core.AnalyticsTracker;

import com.dormevo.retail.pos.server.R;

/**
 * An extension of BaseDialog which adds support for a save,
 * cancel and delete button. It also supports a layout file which can be specified.
 * To use the Delete button, the delete listener must be set.
 * Likewise, the save listener must also be set to use it.
 */
public abstract class EditDialog extends BaseDialog implements
        android.view.View.OnClickListener {
    /**
     * Subclasses handle save themselves; this class handles only cancel and delete.
     */
    Button saveButton;
    Button cancelButton;
    Button deleteButton;

    DeleteListener deleteListener;
    SaveListener saveListener;

    EditDialog(Context context, int layoutResource) {
        super(context, layoutResource);
        saveButton = (Button) findViewById(R.id.btnSave);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        deleteButton = (Button) findViewById(R.id.btnDelete);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void onClick(View view) {
        // Delete closes the dialog only when a delete listener is set.
        if (view == cancelButton) {
            dismiss();
        } else if (view == deleteButton) {
            if (deleteListener != null) {
                deleteListener.onDelete();
                dismiss();
            }
        }
        // Logs every click, including save handled by subclasses; each clicked view needs a
        // resource id for the entry-name lookup.
        AnalyticsTracker.logContentSelected("onClick",resources.getResourceEntryName(view.getId()));
    }

    public interface DeleteListener {
        void onDelete();
    }

    public interface SaveListener<T> {
        void onSave(T result);
    }
}
