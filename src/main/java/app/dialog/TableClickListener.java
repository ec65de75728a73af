/*
 * Click handler for one table cell in TablePickerDialog. In direct-select mode it hands the table
 * to the picker's callback and closes the picker, if a callback is set. Otherwise it opens a
 * two-button confirmation titled with the table's name, and its positive button goes through
 * ConfirmListener to do the same.
 */
package app.dialog;

import android.view.View;

import com.dormevo.pos.bean.Table;
import com.dormevo.retail.pos.server.R;

import app.dialog2.SelectionDialog;
import app.dialog2.TwoButtonDialog;

class TableClickListener implements View.OnClickListener {

    final TablePickerDialog dialog;
    final Table table;

    TableClickListener(TablePickerDialog dialog, Table table) {
        this.dialog = dialog;
        this.table = table;
    }

    @Override
    public void onClick(View v) {
        if (TablePickerDialog.isDirectSelect(dialog)) {
            SelectionDialog.SelectionCallback<Table> callback = dialog.callback;
            if (callback != null) {
                callback.onSelected(table);
                dialog.dismiss();
            }
        } else {
            TwoButtonDialog confirmDialog = new TwoButtonDialog(dialog.context);
            String format = dialog.context.getString(R.string.msgChooseTableConfirm);
            confirmDialog.setTitle(String.format(format, table.getName()));
            confirmDialog.setPositiveListener(new ConfirmListener(dialog, table));
            confirmDialog.show();
        }
    }
}
