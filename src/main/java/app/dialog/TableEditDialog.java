/*
 * Edits a table's name and group. The given table is updated in place and returned through the
 * save listener. An id of 0 marks a new table, which gets no delete button and an empty name. The
 * group spinner lists tableGroups in order, starting at the group that matches the table's group
 * id.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormevo.pos.bean.Table;
import com.dormevo.pos.bean.TableGroup;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class TableEditDialog extends EditDialog {

    private final EditText nameInput;
    private final Spinner groupSpinner;
    private final List<TableGroup> tableGroups;
    private final LayoutInflater inflater;
    private Table table;

    /**
     * table must not be null, since its id is read at once.
     */
    public TableEditDialog(Context context,Table table,List<TableGroup> tableGroups) {
        super(context, R.layout.dialog_mgr_table);
        this.table = table;
        this.tableGroups = tableGroups;
        this.inflater = LayoutInflater.from(context);

        nameInput = findViewById(R.id.etTableName);
        groupSpinner = findViewById(R.id.spTableGroup);
        groupSpinner.setAdapter(new TableGroupAdapter());

        if (table.getId() == 0) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            nameInput.setText(table.getName());
        }
        // Stops at the first group with a matching id; if none matches, the spinner keeps its
        // default selection.
        for (int i = 0; i < tableGroups.size(); i++) {
            if (tableGroups.get(i).getTableGroupId() == table.getTableGroupId()) {
                groupSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * The spinner position indexes tableGroups directly, since the adapter serves that list in the
     * same order.
     */
    private void saveTable() {
        table.setName(nameInput.getText().toString());
        TableGroup tg = tableGroups.get(groupSpinner.getSelectedItemPosition());
        table.setTableGroupId(tg.getTableGroupId());
    }

    private boolean validateName() {
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            // Focus moves to the name field before the error is set, so the error appears where
            // the user types.
            nameInput.requestFocus();
            nameInput.setError(context.getString(R.string.errorEmpty));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The listener is checked before validation, so without one no error appears and nothing
        // changes; the click then reaches the base class.
        if (v == saveButton) {
            if (saveListener != null) {
                if (validateName()) {
                    saveTable();
                    saveListener.onSave(table);
                    dismiss();
                }
            }
        }
        super.onClick(v);
    }

    private class TableGroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tableGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return tableGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.adapter_spinner_item, parent, false);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.tvItem);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TableGroup tg = tableGroups.get(position);
            holder.nameView.setText(tg.getName());
            return convertView;
        }

        private class ViewHolder {
            TextView nameView;
        }
    }
}
