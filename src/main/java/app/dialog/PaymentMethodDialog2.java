/*
 * Lets the user choose which payment methods are offered and whether the feature is enabled. The
 * methods appear in a grid whose cells toggle each PaymentMethod's chosen flag, and the adapter
 * redraws the check marks from those flags. On save, the chosen ids are joined into one
 * comma-separated string and handed with the switch state to OnPaymentSelectedListener, once at
 * least one method is chosen. The flags are set on the caller's own objects, so the caller sees
 * the choices.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.dormevo.pos.bean.PaymentMethod;
import com.dormevo.retail.pos.server.R;

import model.PosHelper;

import java.util.List;

public class PaymentMethodDialog2 extends ActionDialog implements
        AdapterView.OnItemClickListener {

    private final GridView gridView;
    /**
     * The caller's list; grid positions index directly into it.
     */
    private final List<PaymentMethod> items;
    private final SwitchCompat enableSwitch;
    private PaymentMethodAdapter adapter;
    private OnPaymentSelectedListener listener;

    public PaymentMethodDialog2(Context context, List<PaymentMethod> items) {
        super(context, R.layout.dialog_setting_payment_method_select);
        this.items = items;
        gridView = (GridView) findViewById(R.id.tableGridview);

        gridView.setOnItemClickListener(this);
        if (adapter == null) {
            adapter = new PaymentMethodAdapter();
            gridView.setAdapter(adapter);
        }

        enableSwitch = findViewById(R.id.scEnable);
        // Off shows the overlay view and disables the grid so that methods cannot be toggled; on
        // hides the overlay and re-enables the grid. The listener is attached before setChecked,
        // so a saved setting that changes the state also applies these effects.
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    enableSwitch.setText(R.string.enable);
                    findViewById(R.id.viewBackground).setVisibility(View.GONE);
                }else{
                    enableSwitch.setText(R.string.disable);
                    findViewById(R.id.viewBackground).setVisibility(View.VISIBLE);
                }
                gridView.setEnabled(isChecked);
            }
        });
        enableSwitch.setChecked(settings.isPaymentMethodEnable());
        // The stored payment method ids and the items are passed to PosHelper.choosePaymentMethods
        // before the adapter's first getView reads each item's chosen flag.
        PosHelper.choosePaymentMethods(settings
                .getPaymentMethodIds(), items);
    }

    /**
     * Checks that at least one payment method is chosen.
     *
     * @param paymentStr pay method string.
     * @return flag.
     */
    private boolean validateSelection(String paymentStr) {
        // A null string, which is what onClick produces when nothing is chosen, also counts as
        // empty, so the toast appears and the save is refused.
        if (TextUtils.isEmpty(paymentStr)) {
            Toast.makeText(context, R.string.errorAtLeastOne, Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    public void setListener(OnPaymentSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == saveButton) {

            // Without a listener, save builds nothing and does nothing. Ids are joined in list
            // order: methods 3 and 7 chosen give "3,7", and a single choice gives just "3".
            if (this.listener != null) {
                String checkedId = null;
                for (PaymentMethod m : items) {
                    if (m.isChosen()) {
                        if (checkedId == null) {
                            checkedId = m.getId() + "";
                        } else {
                            checkedId = checkedId + "," + m.getId();
                        }
                    }
                }
                if (validateSelection(checkedId)) {
                    listener.onSelected(checkedId, enableSwitch.isChecked());
                    dismiss();
                }
            }
        }
        super.onClick(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell's own check mark decides the toggle and the item's flag is set to match;
        // notifyDataSetChanged then redraws every cell from the flags.
        PaymentMethod method = items.get(position);

        CheckedTextView imageView = view.findViewById(R.id.image);
        if (imageView.isChecked()) {
            imageView.setChecked(false);
            method.setChosen(false);
        } else {
            imageView.setChecked(true);
            method.setChosen(true);
        }
        adapter.notifyDataSetChanged();

    }

    public interface OnPaymentSelectedListener {
        void onSelected(String paymentStr, boolean enableInvoice);
    }

    /**
     * Row ids are positions; recycled rows reuse the ViewHolder kept in the view tag, so the child
     * lookups happen only on inflate.
     */
    private final class PaymentMethodAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.adapter_dialog_multiple_check_text, parent, false);

                holder = new ViewHolder();
                holder.nameView = view.findViewById(R.id.name);
                holder.checkView = view.findViewById(R.id.image);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            PaymentMethod s = items.get(position);
            holder.nameView.setText(s.getName());
            // The check is set in both branches because a recycled row may still carry another
            // method's mark.
            if (s.isChosen()) {
                holder.checkView.setChecked(true);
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
