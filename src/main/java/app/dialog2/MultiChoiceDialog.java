/*
 * Shows checkable items and hands the checked-state array to the callback on OK.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;

import app.res3.StringIds;

public class MultiChoiceDialog extends ConfirmDialog {

    private final boolean[] checked;

    public MultiChoiceDialog(Context context, String[] items, final boolean[] checked) {
        super(context);

        // The caller's array is both the initial state and the storage, since each toggle writes
        // into it. The caller's array therefore reflects the toggles even if the dialog is
        // cancelled.
        this.checked = checked;
        builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                MultiChoiceDialog.this.checked[which] = isChecked;
            }
        })
                .setPositiveButton(StringIds.ok, null)
                .setNegativeButton(StringIds.cancel, null);

        // Build dialog.
        dialog = builder.create();
    }

    @Override
    protected void onPositive() {
        // Without a callback, OK neither reports nor closes the dialog.
        if (callback != null) {
            callback.onResult(checked);
            dismiss();
        }
    }

}
