/*
 * Supplies a save and cancel button pair found in the given layout, with a ResultCallback for
 * results. The constructor is package-private, so only classes in app.dialog can extend it. Cancel
 * dismisses, and each click that reaches onClick is logged by its resource entry name.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.core.AnalyticsTracker;

import com.dormevo.retail.pos.server.R;

public abstract class SaveCancelDialog extends BaseDialog implements View.OnClickListener{


    Button saveButton;
    Button cancelButton;
    ResultCallback callback;

    SaveCancelDialog(Context context, int layoutId) {
        super(context, layoutId);
        saveButton = (Button) findViewById(R.id.btnSave);
        cancelButton = (Button) findViewById(R.id.btnCancel);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public interface ResultCallback<T> {

        void onResult(T t);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        }

        AnalyticsTracker.logContentSelected("onClick", resources.getResourceEntryName(v.getId()));
    }
}
