package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AbsListView;

import app.res3.StringIds;

/**
 * Single-choice list where one tap reports the checked index and closes the dialog. The only
 * button, labelled with the cancel string, closes the dialog through the AlertDialog's default
 * handling.
 */
public class SingleChoicePickerDialog extends PickerDialog {

    public SingleChoicePickerDialog(Context context, String[] items, int checkedIndex) {
        super(context);

        // Create a listener to monitor item selection.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index is read from the list's checked position rather than from which. With
                // no callback, the tap still closes the dialog.
                if (callback != null) {
                    AbsListView lv = SingleChoicePickerDialog.this.dialog.getListView();
                    int index = lv.getCheckedItemPosition();
                    callback.onValue(index);
                }
                dismiss();
            }
        };

        // Build the dialog.
        builder.setSingleChoiceItems(items, checkedIndex, listener);
        builder.setPositiveButton(StringIds.cancel, null);

        // Build dialog.
        dialog = builder.create();
    }

}
