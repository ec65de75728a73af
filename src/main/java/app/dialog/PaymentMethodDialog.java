/*
 * Edits a payment method's name, type, rounding step, rounding direction, and its drawer, default
 * and enabled flags, or creates a new method. The constructor builds the type and rounding
 * spinners from resource arrays and loads an existing method into the controls. Listeners then
 * keep selectedType, roundingIndex and roundType current. onClick validates the input and saves it
 * into the bean for the save listener, refuses to delete the default method, and logs each click
 * it receives.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.core.AnalyticsTracker;
import app.util.NumberParser;
import com.dormevo.pos.bean.PaymentMethod;
import com.dormevo.retail.pos.server.R;
import model.ToastHelper;

import java.util.List;

/**
 * A payment method dialog class.
 */
public class PaymentMethodDialog extends EditDialog {

    private final EditText nameEdit;
    private final CheckBox defaultCheck;
    private final CheckBox drawerCheck;
    private final SwitchCompat enableSwitch;

    private final Spinner roundSpinner;
    private final RadioButton allRadio;
    private final RadioButton upRadio;
    private final RadioButton downRadio;
    /**
     * Type values parallel to the paymentType labels, indexed by spinner position.
     */
    private final int[] typeValues;
    /**
     * Rounding steps parallel to the paymentRounding labels, looked up by roundingIndex on save.
     */
    private final double[] roundValues;

    private final List<PaymentMethod> existingMethods;
    private PaymentMethod method;

    /**
     * Type value for the selected spinner position, written to the bean on save.
     */
    private int selectedType;
    /**
     * Position in roundValues. Position 0 disables the direction radios.
     */
    private int roundingIndex;
    /**
     * Rounding direction code: 1 for rbAll, 2 for rbUp, 3 for rbDown.
     */
    private int roundType;

    /**
     * Constructor.
     *
     * @param context        context
     * @param method         payment method object
     * @param existingMethods methods exist
     */
    public PaymentMethodDialog(Context context, PaymentMethod method,
                               List<PaymentMethod> existingMethods) {
        super(context, R.layout.dialog_mgr_payment_method);

        this.method = method;
        this.existingMethods = existingMethods;
        nameEdit = findViewById(R.id.etName);
        Spinner typeSpinner = findViewById(R.id.spType);
        roundSpinner = findViewById(R.id.spRound);
        drawerCheck = findViewById(R.id.cbDrawer);
        defaultCheck = findViewById(R.id.cbDefault);
        enableSwitch = findViewById(R.id.cbEnable);
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    enableSwitch.setText(R.string.enable);
                } else {
                    enableSwitch.setText(R.string.disable);
                }
            }
        });
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        allRadio = findViewById(R.id.rbAll);
        upRadio = findViewById(R.id.rbUp);
        downRadio = findViewById(R.id.rbDown);

        // intial spinners
        String[] typeArray = resources.getStringArray(R.array.paymentType);
        typeValues = resources.getIntArray(R.array.paymentTypeValue);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, typeArray);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                selectedType = typeValues[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String[] roundArray = resources.getStringArray(R.array.paymentRounding);
        roundValues = new double[roundArray.length];
        for (int i = 0; i < roundArray.length; i++) {
            // Entry 0 is set to 0 without parsing its label, so only entries from index 1 onward
            // need numeric text.
            if (i == 0) {
                roundValues[i] = 0;
            } else {
                roundValues[i] = NumberParser.toDouble(roundArray[i]);
            }
        }
        ArrayAdapter<String> roundAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, roundArray);
        roundSpinner.setAdapter(roundAdapter);
        roundSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                roundingIndex = position;
                updateRoundTypeEnabled();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (this.method != null) {
            deleteButton.setVisibility(View.VISIBLE);
            roundType = this.method.getRoundType();
            nameEdit.setText(this.method.getName());
            // Falls back to the first type position when the stored type is not in typeValues.
            int typePosition = 0;
            for (int i = 0; i < typeValues.length; i++) {
                if (typeValues[i] == method.getType()) {
                    typePosition = i;
                    break;
                }
            }
            typeSpinner.setSelection(typePosition);
            // Matches the stored rounding by exact double equality and does not break, so a later
            // equal entry wins. With no match the spinner keeps its current position.
            for (int i = 0; i < roundValues.length; i++) {
                if (method.getRounding() == roundValues[i]) {
                    roundSpinner.setSelection(i);
                }
            }
            // Only codes 1 to 3 check a radio; any other stored value leaves the group as the
            // layout set it.
            if (roundType == 1) {
                allRadio.setChecked(true);
                upRadio.setChecked(false);
                downRadio.setChecked(false);
            } else if (roundType == 2) {
                allRadio.setChecked(false);
                upRadio.setChecked(true);
                downRadio.setChecked(false);
            } else if (roundType == 3) {
                allRadio.setChecked(false);
                upRadio.setChecked(false);
                downRadio.setChecked(true);
            }
            drawerCheck.setChecked(this.method.isOpenDrawer());
            defaultCheck.setChecked(this.method.isBeDefault());
            enableSwitch.setChecked(this.method.isEnable());
        } else {
            deleteButton.setVisibility(View.GONE);
            // A new method starts enabled, with direction code 1.
            this.method = new PaymentMethod();
            enableSwitch.setChecked(true);
            // default all
            roundType = 1;
        }
        // Runs once here so the radios' enabled state matches roundingIndex even before the
        // rounding spinner reports a selection.
        updateRoundTypeEnabled();
        // Registered after the initial checks, so loading the method does not pass through this
        // listener. Any id other than rbAll or rbUp maps to 3.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbAll) {
                    roundType = 1;
                } else if (checkedId == R.id.rbUp) {
                    roundType = 2;
                } else {
                    roundType = 3;
                }
            }
        });
        // A default method cannot be un-defaulted or disabled here. This matches the rule in
        // validateInput that a default method must stay enabled.
        if (this.method.isBeDefault()) {
            defaultCheck.setEnabled(false);
            enableSwitch.setEnabled(false);
        }
    }

    /**
     * Save payment method to bean.
     */
    private void savePaymentMethod() {
        method.setName(nameEdit.getText().toString());
        method.setType(selectedType);
        method.setRoundType(roundType);
        // Stores the step for the chosen index, so index 0 stores 0.
        method.setRounding(roundValues[roundingIndex]);
        method.setOpenDrawer(drawerCheck.isChecked());
        method.setBeDefault(defaultCheck.isChecked());
        method.setEnable(enableSwitch.isChecked());
    }

    /**
     * Update roundType Enable.
     */
    private void updateRoundTypeEnabled() {
        if (roundingIndex == 0) {
            allRadio.setEnabled(false);
            upRadio.setEnabled(false);
            downRadio.setEnabled(false);
        } else {
            allRadio.setEnabled(true);
            upRadio.setEnabled(true);
            downRadio.setEnabled(true);
        }
    }

    /**
     * validate Input.
     *
     * @return result
     */
    private boolean validateInput() {

        String name = nameEdit.getText().toString();

        if (TextUtils.isEmpty(name)) {
            nameEdit.requestFocus();
            nameEdit.setError(context.getString(R.string.errorEmpty));
            return false;
        }

        // Duplicate names are checked only for new methods (id 0) and ignore case, so "Cash" is
        // rejected if "cash" exists. Renaming an existing method skips this check.
        if (method.getId() == 0) {
            for (PaymentMethod item : existingMethods) {
                if (name.equalsIgnoreCase(item.getName())) {
                    ToastHelper.showToastResource(R.string.msgIsExist);
                    return false;
                }
            }
        }

        // A method marked default must also be enabled.
        if (defaultCheck.isChecked() && !enableSwitch.isChecked()) {
            Toast.makeText(context, resources.getString(R.string.msgMustHaveDefault),
                    Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // Saving needs a listener and valid input; on failure the dialog stays open.
            if (saveListener != null) {
                if (validateInput()) {
                    savePaymentMethod();
                    saveListener.onSave(method);
                    dismiss();
                }
            }
        } else if (v == deleteButton) {
            if (deleteListener != null) {
                // The default method cannot be deleted; a toast is shown and the dialog stays
                // open.
                if (method.isBeDefault()) {
                    Toast.makeText(context, resources.getString(R.string.msgMustHaveDefault),
                            Toast.LENGTH_LONG).show();
                } else {
                    deleteListener.onDelete();
                    dismiss();
                }
            }
        } else if (v == cancelButton) {
            dismiss();
        }
        // Logs each click that reaches this method, handled or not, using the clicked view's
        // resource entry name. The parent onClick is not called here.
        AnalyticsTracker.logContentSelected("onClick", resources.getResourceEntryName(v.getId()));
    }
}
