package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AbsListView;

import app.res3.StringIds;

/**
 * Displays a list of items and a single choice of which may be invoked.
 */
public class SingleChoiceDialog extends ConfirmDialog {

    /**
     * Starts as the passed index and follows the list's checked position.
     */
    private int checkedIndex;

    public SingleChoiceDialog(Context context, String[] items, int selectedIndex) {
        super(context);

        // Store the currently selected item.
        checkedIndex = selectedIndex;

        // Create a listener to monitor item selection.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The checked index is only tracked while a callback is set; with none it keeps
                // its initial value.
                if (callback != null) {
                    AbsListView lv = SingleChoiceDialog.this.dialog.getListView();
                    // Read from the list rather than from which, giving -1 if nothing is checked.
                    checkedIndex = lv.getCheckedItemPosition();
                }
            }
        };

        // Build the dialog.
        builder.setSingleChoiceItems(items, selectedIndex, listener);
        builder.setPositiveButton(StringIds.ok, null);
        builder.setNegativeButton(StringIds.cancel, null);

        // Build dialog.
        dialog = builder.create();
    }

    @Override
    protected void onPositive() {
        // OK does nothing, and does not dismiss, until a callback is set.
        if (callback != null) {
            callback.onResult(checkedIndex);
            dismiss();
        }
    }

}
