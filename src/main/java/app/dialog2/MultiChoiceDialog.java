package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;

import app.res3.StringIds;

/**
 * Dialog of checkboxes that returns the whole checked array on OK.
 */
public class MultiChoiceDialog extends ConfirmDialog {

    private final boolean[] checked;

    public MultiChoiceDialog(Context context, String[] items, final boolean[] checked) {
        super(context);

        this.checked = checked;
        // Toggles write straight into the caller's array, so it is changed even when the dialog is
        // cancelled.
        builder.h(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                MultiChoiceDialog.this.checked[which] = isChecked;
            }
        })
                .D(StringIds.ok, null)
                .A(StringIds.cancel, null);

        // Build dialog.
        dialog = builder.a();
    }

    @Override
    protected void onPositive() {
        // With no callback, OK leaves the dialog open.
        if (callback != null) {
            callback.onResult(checked);
            dismiss();
        }
    }

}
