/*
 * Edits one of four service-fee settings of a Company, chosen by a type of 0 to 3 that maps to the
 * dine-in, take-out, delivery and bar-tab fields. A checkbox switches between automatic and manual
 * and shows or hides a spinner of fees. Checkbox changes and spinner selections both update
 * selectedFeeId. On save with a callback set, saveFee writes the checkbox state and selectedFeeId
 * into the fields for that type, and the same Company goes back through the callback. Any other
 * type leaves the controls at their defaults and saves nothing to the company.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.ServiceFee;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import app.util.NumberFormatter2;

/**
 * Choose a fee.
 */
public class ServiceFeeChooseDialog extends ActionDialog implements
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
    private final Company company;
    /**
     * Values 0 to 3 pick the company fields both in the constructor and in saveFee, so the two
     * mappings must stay in step.
     */
    private final int serviceFeeType;
    private final Spinner feeSpinner;
    private final CheckBox gratuityCheckBox;
    private final List<ServiceFee> fees;
    /**
     * This stays 0 until the spinner reports a selection or the checkbox is ticked, and it is
     * reset to 0 whenever the checkbox is cleared.
     */
    private int selectedFeeId;
    private final LayoutInflater inflater;

    public ServiceFeeChooseDialog(Context context, Company com, int type, List<ServiceFee> feeList) {
        super(context, R.layout.dialog_mgr_service_fee_choose);
        setTitle(R.string.dlgTitleServiceFree);

        company = com;
        serviceFeeType = type;
        fees = feeList;
        inflater = LayoutInflater.from(context);
        gratuityCheckBox = (CheckBox) findViewById(R.id.cbGratuity);
        feeSpinner = (Spinner) findViewById(R.id.spServiceFee);

        // Listeners are attached before the initial state is applied, so the setChecked calls
        // below run onCheckedChanged whenever they change the box.
        feeSpinner.setAdapter(new ServiceFeeAdapter());
        feeSpinner.setOnItemSelectedListener(this);

        gratuityCheckBox.setOnCheckedChangeListener(this);

        if (type == 0) {
            if (com.isIncludeServiceFeeDineIn()) {
                gratuityCheckBox.setText(R.string.lbSurchargeAuto);
                // Checking the box fires onCheckedChanged, which takes the id of the spinner's
                // current fee, shows the spinner and sets the automatic label.
                gratuityCheckBox.setChecked(true);
            } else {
                gratuityCheckBox.setText(R.string.lbSurchargeManual);
                // Setting an already unchecked box fires no listener, which is why the spinner is
                // hidden explicitly.
                gratuityCheckBox.setChecked(false);
                feeSpinner.setVisibility(View.GONE);

            }
            // Moves the spinner to the stored fee, or to the first entry if that id is not in the
            // list.
            feeSpinner.setSelection(indexOfFee(com.getServiceFeeIdDineIn()));
        } else if (type == 1) {
            if (com.isIncludeServiceFeeTakeOut()) {
                gratuityCheckBox.setText(R.string.lbSurchargeAuto);
            } else {
                gratuityCheckBox.setText(R.string.lbSurchargeManual);
                feeSpinner.setVisibility(View.GONE);
            }
            gratuityCheckBox.setChecked(com.isIncludeServiceFeeTakeOut());
            feeSpinner.setSelection(indexOfFee(com.getServiceFeeIdTakeOut()));
        } else if (type == 2) {
            if (com.isIncludeServiceFeeDelivery()) {
                gratuityCheckBox.setText(R.string.lbSurchargeAuto);
            } else {
                gratuityCheckBox.setText(R.string.lbSurchargeManual);
                feeSpinner.setVisibility(View.GONE);
            }
            gratuityCheckBox.setChecked(com.isIncludeServiceFeeDelivery());
            feeSpinner.setSelection(indexOfFee(com.getServiceFeeIdDelivery()));
        } else if (type == 3) {
            if (com.isIncludeServiceFeeBarTab()) {
                gratuityCheckBox.setText(R.string.lbSurchargeAuto);
            } else {
                gratuityCheckBox.setText(R.string.lbSurchargeManual);
                feeSpinner.setVisibility(View.GONE);
            }
            gratuityCheckBox.setChecked(com.isIncludeServiceFeeBarTab());
            feeSpinner.setSelection(indexOfFee(com.getServiceFeeIdBarTab()));
        }
    }

    /**
     * index of selected service fee, default return 0.
     *
     * @param feeId fee id
     * @return fee index
     */
    private int indexOfFee(int feeId) {
        // Returns the position of the first fee with that id; an unknown id or an empty list gives
        // 0, e.g. id 7 missing from the list selects the first fee.
        for (int i = 0; i < fees.size(); i++) {
            ServiceFee fee = fees.get(i);
            if (fee.getId() == feeId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Writes only the two fields for this dialog's type, storing whatever id the last checkbox or
     * spinner change left in selectedFeeId.
     */
    private void saveFee() {
        if (serviceFeeType == 0) {
            company.setIncludeServiceFeeDineIn(gratuityCheckBox.isChecked());
            company.setServiceFeeIdDineIn(selectedFeeId);
        } else if (serviceFeeType == 1) {
            company.setIncludeServiceFeeTakeOut(gratuityCheckBox.isChecked());
            company.setServiceFeeIdTakeOut(selectedFeeId);
        } else if (serviceFeeType == 2) {
            company.setIncludeServiceFeeDelivery(gratuityCheckBox.isChecked());
            company.setServiceFeeIdDelivery(selectedFeeId);
        } else if (serviceFeeType == 3) {
            company.setIncludeServiceFeeBarTab(gratuityCheckBox.isChecked());
            company.setServiceFeeIdBarTab(selectedFeeId);
        }
    }

    private boolean validateFee() {
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        if (checked) {
            Object selectedFee = feeSpinner.getSelectedItem();
            if (selectedFee != null) {
                selectedFeeId = ((ServiceFee) selectedFee).getId();
            }
            feeSpinner.setVisibility(View.VISIBLE);
            gratuityCheckBox.setText(R.string.lbSurchargeAuto);
        } else {
            // Turning automatic off stores fee id 0, yet the spinner keeps its position; turning
            // it back on takes the id of the fee the spinner shows.
            selectedFeeId = 0;
            feeSpinner.setVisibility(View.GONE);
            gratuityCheckBox.setText(R.string.lbSurchargeManual);
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing is saved without a callback; super.onClick runs for every click.
        if (v == saveButton) {
            if (validateFee()) {
                if (callback != null) {
                    saveFee();
                    callback.onResult(company);
                    dismiss();
                }
            }
        }
        super.onClick(v);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions map straight to the fee list, so position 2 stores the id of fees.get(2),
        // whatever the checkbox state.
        ServiceFee fee = fees.get(position);
        selectedFeeId = fee.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Backs the spinner with the fee list; BaseAdapter's default drop-down view also uses getView,
     * so the closed spinner and its list share one row layout.
     */
    private class ServiceFeeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fees.size();
        }

        @Override
        public Object getItem(int position) {
            return fees.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ServiceFeeViewHolder holder;
            // Rows are recycled: the holder is created only for a new view and read back from its
            // tag otherwise.
            if (v == null) {
                v = inflater.inflate(R.layout.adapter_spinner_item, parent, false);
                holder = new ServiceFeeViewHolder();
                holder.nameView = (TextView) v.findViewById(R.id.tvItem);
                v.setTag(holder);
            } else {
                holder = (ServiceFeeViewHolder) v.getTag();
            }
            ServiceFee fee = fees.get(position);
            // Fee id -1 shows the bare name. Other fees add the amount in parentheses, with a
            // percent sign for percentage fees or through the currency formatter otherwise.
            if (fee.getId() == -1) {
                holder.nameView.setText(fee.getName());
            } else {
                if (fee.isPercentage()) {
                    holder.nameView.setText(fee.getName() + "("
                            + NumberFormatter2.formatNumber(fee.getAmount()) + "%)");
                } else {
                    holder.nameView.setText(fee.getName() + "("
                            + currencyFormatter.format(fee.getAmount()) + ")");
                }
            }
            return v;
        }

        private class ServiceFeeViewHolder {
            TextView nameView;
        }
    }
}
