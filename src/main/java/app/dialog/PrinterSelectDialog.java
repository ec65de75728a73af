/*
 * Lets the user pick a printer from a grid, starting from the default printer the settings hold
 * for the requested slot. The chosen id lives in selectedId, where 0 means none, and the adapter
 * draws each row's check mark from it, so only rows whose id matches appear checked after a
 * refresh. Saving passes selectedId to the callback and closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PrinterSetting;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class PrinterSelectDialog extends ActionDialog implements AdapterView.OnItemClickListener {

    private final GridView gridView;
    private final List<POSPrinterSetting> printerSettings;
    /**
     * Id of the chosen printer; 0 stands for no selection and is what the callback receives if
     * nothing is picked.
     */
    private int selectedId = 0;
    private PrinterAdapter adapter;

    public PrinterSelectDialog(Context context, List<POSPrinterSetting> settings, int curItemPos) {
        super(context, R.layout.dialog_setting_gridview_select);
        printerSettings = settings;
        this.gridView = findViewById(R.id.tableGridview);
        gridView.setOnItemClickListener(this);
        if (adapter == null) {
            adapter = new PrinterAdapter();
            gridView.setAdapter(adapter);
        }

        // preselect the default printer for the given slot
        if (curItemPos == 1) {
            selectedId = this.settings.getReceiptPrinterId();
        } else if (curItemPos == 2) {
            selectedId = this.settings.getKitchenPrinterId();
        } else if (curItemPos == 7) {
            selectedId = this.settings.getOrderPrinterId();
        } else if (curItemPos == 8) {
            selectedId = this.settings.getPickupPrinterId();
        }


    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            if (callback != null) {
                callback.onResult(selectedId);
                dismiss();
            }
        }
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        POSPrinterSetting bean = printerSettings.get(position);
        CheckedTextView checkedTextView = view.findViewById(R.id.image);
        // The clicked row's current check state decides the toggle: a checked row is cleared, its
        // bean disabled and selectedId reset to 0; otherwise the row's bean is enabled and becomes
        // the selection.
        if (checkedTextView.isChecked()) {

            checkedTextView.setChecked(false);
            bean.setEnable(false);
            selectedId = 0;
        } else {

            checkedTextView.setChecked(true);
            bean.setEnable(true);
            selectedId = bean.getId();
        }

        // Redrawing from selectedId unchecks the row that was selected before.
        adapter.notifyDataSetChanged();

    }

    private final class PrinterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return printerSettings.size();
        }

        @Override
        public Object getItem(int position) {
            return printerSettings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PrinterViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_multiple_check_text, parent, false);

                holder = new PrinterViewHolder();
                holder.nameView = convertView.findViewById(R.id.name);
                holder.checkedView = convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (PrinterViewHolder) convertView.getTag();
            }
            PrinterSetting bean = printerSettings.get(position);
            holder.nameView.setText(bean.getPrinterName());
            // Example: with selectedId 3, only rows whose printer id is 3 are drawn checked.
            if (selectedId == bean.getId()) {
                holder.checkedView.setChecked(true);
                selectedId = bean.getId();
            } else {
                holder.checkedView.setChecked(false);
            }
            return convertView;
        }

        private class PrinterViewHolder {
            TextView nameView;

            CheckedTextView checkedView;

        }
    }
}
