/*
 * Edits a payment gateway's name, URL, authentication key, register ID, type and enabled state, or
 * fills in a new one. The constructor loads an existing gateway into the fields, or creates an
 * empty bean when given null. The type spinner listener keeps selectedType in step with the chosen
 * entry. On save, onClick runs validateInput, copies the fields into the bean with saveGateway and
 * passes that same bean to saveListener.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.dormevo.pos.bean.PaymentGateway;
import com.dormevo.retail.pos.server.R;

public class PaymentGatewayDialog extends EditDialog implements View.OnClickListener {

    private final EditText nameEdit;
    private final EditText urlEdit;
    private final EditText keyEdit;
    private final EditText registerIdEdit;
    private final SwitchCompat enableSwitch;

    /**
     * Values parallel to the paymentGatewayType labels: spinner position i maps to typeValues[i],
     * so both resource arrays must share order and length.
     */
    private final int[] typeValues;
    private final Spinner typeSpinner;
    /**
     * The last chosen gateway type value, written to the bean by saveGateway. It stays 0 until the
     * spinner reports a selection or an existing type is matched.
     */
    private int selectedType;

    /**
     * The bean being edited. For an existing gateway this is the caller's object, so saving
     * changes it in place.
     */
    private PaymentGateway gateway;

    public PaymentGatewayDialog(Context context, PaymentGateway paymentGateway) {
        super(context, R.layout.dialog_mgr_payment_gateway);
        setTitle(R.string.lbPaymentGateway);
        this.gateway = paymentGateway;

        nameEdit = findViewById(R.id.etName);
        urlEdit = findViewById(R.id.et_url);
        keyEdit = findViewById(R.id.et_key);
        registerIdEdit = findViewById(R.id.et_register_id);
        enableSwitch =  findViewById(R.id.cbEnable);
        typeSpinner =  findViewById(R.id.spGatewayType);
        String[] typeArray = resources.getStringArray(R.array.paymentGatewayType);
        typeValues = resources.getIntArray(R.array.paymentGatewayTypeValue);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, typeArray);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                selectedType = typeValues[index];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A null argument means a new gateway; a fresh bean is created so saveGateway always has a
        // target.
        if (paymentGateway == null) {
            deleteButton.setVisibility(View.GONE);
            this.gateway = new PaymentGateway();
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            nameEdit.setText(this.gateway.getName());
            urlEdit.setText(this.gateway.getUrl());
            keyEdit.setText(this.gateway.getAuthenticationKey());
            registerIdEdit.setText(this.gateway.getRegisterId());
            // The type spinner is moved to the stored type here, so an edited gateway keeps its
            // type unless the user changes it.
            for (int i = 0; i < typeValues.length; i++) {
                if (typeValues[i] == this.gateway.getType()) {
                    typeSpinner.setSelection(i);
                    selectedType = typeValues[i];
                    break;
                }
            }
            enableSwitch.setChecked(this.gateway.isEnable());
        }

        deleteButton.setVisibility(View.VISIBLE);

        // Registered after the initial setChecked, so that call does not change the switch text;
        // only later toggles relabel it enable or disable.
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    enableSwitch.setText(R.string.enable);
                } else {
                    enableSwitch.setText(R.string.disable);
                }
            }
        });
    }


    /**
     * Save input to the gateway bean.
     */
    private void saveGateway() {
        gateway.setName(nameEdit.getText().toString());
        gateway.setUrl(urlEdit.getText().toString());
        gateway.setAuthenticationKey(keyEdit.getText().toString());
        gateway.setRegisterId(registerIdEdit.getText().toString());
        gateway.setEnable(enableSwitch.isChecked());
        // The mapped type value is stored, not the spinner position.
        gateway.setType(selectedType);
    }

    /**
     * Validate input.
     *
     * @return validation result
     */
    private boolean validateInput() {
        // Fields are checked in screen order. The first empty one gets focus and the error, so
        // only one error shows at a time.
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            nameEdit.requestFocus();
            nameEdit.setError(context.getString(R.string.errorEmpty));
            return false;
        }

        String url = urlEdit.getText().toString();
        if (TextUtils.isEmpty(url)) {
            urlEdit.requestFocus();
            urlEdit.setError(context.getString(R.string.errorEmpty));
            return false;
        }

        String key = keyEdit.getText().toString();
        if (TextUtils.isEmpty(key)) {
            keyEdit.requestFocus();
            keyEdit.setError(context.getString(R.string.errorEmpty));
            return false;
        }

        String registerId = registerIdEdit.getText().toString();
        if (TextUtils.isEmpty(registerId)) {
            registerIdEdit.requestFocus();
            registerIdEdit.setError(context.getString(R.string.errorEmpty));
            return false;
        }

        return true;
    }


    @Override
    public void onClick(View v) {
        // Nothing is saved without a saveListener, and invalid input keeps the dialog open with
        // the field error shown. super.onClick runs for every click, including save.
        if (v == saveButton && saveListener != null) {
            if (validateInput()) {
                saveGateway();
                saveListener.onSave(gateway);
                dismiss();
            }
        }
        super.onClick(v);
    }
}
