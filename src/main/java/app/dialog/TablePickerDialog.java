/*
 * Shows tables as a grid of buttons, or the empty view instead when the list is empty. Each bound
 * cell gets a TableClickListener that holds this dialog and its table. The listener reads
 * directSelect through isDirectSelect, and the inherited callback, to choose between selecting at
 * once and asking for confirmation first.
 */
package app.dialog;

import app.dialog2.SelectionDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.Table;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import model.RecyclerViewHelper;

public class TablePickerDialog extends SelectionDialog {

    private final List<Table> tables;
    private final boolean directSelect;

    public TablePickerDialog(Context context, List<Table> tables, boolean directSelect) {
        super(context, R.layout.dialog_op_picker);
        this.directSelect = directSelect;
        this.tables = tables;
        // With no tables, the RecyclerView is given no layout manager or adapter at all.
        if (tables.isEmpty()) {
            findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
        } else {
            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            RecyclerViewHelper.setupGridLayout(context, resources, recyclerView, 0);
            recyclerView.setAdapter(new TableAdapter());
        }
    }

    /**
     * A static package-level accessor lets TableClickListener, a separate class, read the private
     * flag.
     */
    static boolean isDirectSelect(TablePickerDialog dialog) {
        return dialog.directSelect;
    }

    final class TableAdapter extends RecyclerView.Adapter<TableAdapter.TableViewHolder> {

        /**
         * The private constructor keeps adapter creation inside this dialog.
         */
        private TableAdapter() {
        }

        @NonNull
        @Override
        public TableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_picker, parent, false);
            return new TableViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return tables.size();
        }

        @Override
        public void onBindViewHolder(@NonNull TableViewHolder holder, int position) {
            final Table table = tables.get(position);
            holder.label.setText(table.getName());
            // A new listener is made on every bind, so a recycled cell always reports the table
            // now at its position.
            holder.label.setOnClickListener(new TableClickListener(TablePickerDialog.this, table));
        }


        class TableViewHolder extends RecyclerView.ViewHolder {

            final TextView label;

            TableViewHolder(View view) {
                super(view);
                label = view.findViewById(R.id.btnItem);
            }
        }
    }

}
