/*
 * Shows the payment gateways in a grid and lets at most one be marked, tracked by selectedId,
 * which starts from the stored setting. Each tap toggles the tapped row and refreshes the grid,
 * and the adapter checks only the row whose id equals selectedId. Save returns selectedId through
 * the callback.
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

import com.dormevo.pos.bean.PaymentGateway;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * Dialog to pick the payment gateway.
 */
public class PaymentGatewayDialog2 extends ActionDialog implements AdapterView.OnItemClickListener {

    private final GridView gridView;
    private final List<PaymentGateway> gateways;
    private GatewayAdapter adapter;
    /**
     * Gateway id of the current choice; set to 0 when the checked row is tapped again.
     */
    private int selectedId;

    public PaymentGatewayDialog2(Context context, List<PaymentGateway> gateways) {
        super(context, R.layout.dialog_setting_gridview_select);
        this.gateways = gateways;


        gridView = findViewById(R.id.tableGridview);
        gridView.setOnItemClickListener(this);
        if (adapter == null) {
            adapter = new GatewayAdapter();
            gridView.setAdapter(adapter);
        }
        selectedId = settings.getPaymentGatewayId();

    }



    @Override
    public void onClick(View v) {
        // Without a callback the dialog stays open; the click always reaches the base class.
        if (v == saveButton) {
            if (null != callback) {
                callback.onResult(selectedId);
                dismiss();
            }
        }
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PaymentGateway gateway = gateways.get(position);
        CheckedTextView check = view.findViewById(R.id.image);
        if (check.isChecked()) {
            check.setChecked(false);
            gateway.setEnable(false);
            selectedId = 0;
        } else {
            check.setChecked(true);
            gateway.setEnable(true);
            selectedId = gateway.getId();
        }
        adapter.notifyDataSetChanged();
    }

    private final class GatewayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gateways.size();
        }

        @Override
        public Object getItem(int position) {
            return gateways.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a ViewHolder stored as the view tag; the check state is set on
         * every bind so a reused row never keeps an old mark.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(context);
                view = mInflater.inflate(R.layout.adapter_dialog_multiple_check_text, parent, false);
                holder = new ViewHolder();
                holder.nameView = view.findViewById(R.id.name);
                holder.checkView = view.findViewById(R.id.image);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            PaymentGateway gateway = gateways.get(position);
            holder.nameView.setText(gateway.getName());
            if (selectedId == gateway.getId()) {
                holder.checkView.setChecked(true);
                selectedId = gateway.getId();
            } else {
                holder.checkView.setChecked(false);
            }
            return view;
        }

        private class ViewHolder {
            TextView nameView;
            CheckedTextView checkView;
        }
    }
}
