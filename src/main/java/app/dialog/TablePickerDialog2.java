/*
 * Lets the user pick a table from a grid. If the list is empty, an empty-state view is shown and
 * no grid adapter is attached. Tapping a table opens a confirmation dialog naming it. Confirming
 * passes that table to the inherited result listener and closes the picker.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.Table;
import com.dormevo.retail.pos.server.R;

import app.dialog2.TwoButtonDialog;
import model.RecyclerViewHelper;

import java.util.List;

public class TablePickerDialog2 extends ResultDialog {
    /**
     * Kept by reference; the adapter reads its size and items from this list each time it binds a
     * cell.
     */
    private final List<Table> tables;

    public TablePickerDialog2(Context context, List<Table> tables) {
        super(context, R.layout.dialog_op_picker);
        this.tables = tables;
        if (tables.isEmpty()) {
            View emptyView=findViewById(R.id.emptyView);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            RecyclerViewHelper.setupGridLayout(context, resources, recyclerView, 0);
            recyclerView.setAdapter(new TableAdapter());
        }
    }

    final class TableAdapter extends RecyclerView.Adapter<TableAdapter.TableViewHolder> {

        class TableViewHolder extends RecyclerView.ViewHolder {
            final TextView nameView;

            TableViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(R.id.btnItem);
            }
        }

        /**
         * Each bound cell gets a new listener that holds the table for that position, so the
         * confirmation always refers to the tapped table.
         */
        final class TableClickListener implements View.OnClickListener {
            private final Table table;
            TableClickListener(Table table) {
                this.table = table;
            }

            @Override
            public void onClick(View v) {
                // show confirmation dialog
                TwoButtonDialog confirmDialog = new TwoButtonDialog(context);
                String msg = String.format(context.getString(R.string.msgChooseTableConfirm),
                        table.getName());
                confirmDialog.setTitle(msg);
                confirmDialog.setPositiveListener(new ConfirmListener());
                confirmDialog.show();
            }

            final class ConfirmListener implements TwoButtonDialog.PositiveListener {
                @Override
                public void onPositiveClick() {
                    // With no result listener, confirming closes only the confirmation dialog, and
                    // the picker stays open.
                    if (resultListener != null) {
                        resultListener.onResult(table);
                        dismiss();
                    }
                }
            }
        }

        @Override
        public TableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_picker, parent,
                    false);
            return new TableViewHolder(v);
        }

        @Override
        public void onBindViewHolder(TableViewHolder holder, int position) {
            Table table = tables.get(position);
            holder.nameView.setText(table.getName());
            // The listener is set again on every bind, so a recycled view always points at its
            // current table.
            holder.nameView.setOnClickListener(new TableClickListener(table));
        }

        @Override
        public int getItemCount() {
            return tables.size();
        }
    }
}
