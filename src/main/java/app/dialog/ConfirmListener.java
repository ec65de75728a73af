/*
 * Positive-button handler for the table confirmation prompt: it hands the chosen table to the
 * picker dialog's callback and closes the picker, doing nothing when no callback is set.
 */
package app.dialog;

import com.dormevo.pos.bean.Table;

import app.dialog2.SelectionDialog;
import app.dialog2.TwoButtonDialog;

class ConfirmListener implements TwoButtonDialog.PositiveListener {

    final TablePickerDialog dialog;
    final Table table;

    ConfirmListener(TablePickerDialog dialog, Table table) {
        this.dialog = dialog;
        this.table = table;
    }

    @Override
    public void onPositiveClick() {
        SelectionDialog.SelectionCallback<Table> callback = dialog.callback;
        if (callback != null) {
            callback.onSelected(table);
            dialog.dismiss();
        }
    }
}
