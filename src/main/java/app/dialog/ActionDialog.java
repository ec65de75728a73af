/*
 * Base for dialogs with a save and a cancel button. The constructor finds both buttons in the
 * supplied layout and routes their clicks to onClick, which dismisses on cancel and logs each
 * click by the view's resource entry name. Subclasses override onClick, handle save themselves,
 * then call super.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.core.AnalyticsTracker;

import com.dormevo.retail.pos.server.R;

public abstract class ActionDialog extends BaseDialog
    implements View.OnClickListener {

    Button saveButton;
    Button cancelButton;
    public ValueCallback callback;

    public ActionDialog(Context context, int contentViewId) {
        super(context, contentViewId);
        saveButton = (Button) findViewById(R.id.btnSave);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setCallback(ValueCallback callback) {
        this.callback = callback;
    }

    public interface ValueCallback<T> {

        void onResult(T result);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        }
        AnalyticsTracker.logContentSelected("onClick", resources.getResourceEntryName(v.getId()));
    }
}
