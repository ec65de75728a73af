/*
 * Sets up a printer settings screen on top of BasePrinterSettingFragment, adding a required
 * printer-name field and hiding several shared controls. onCreateView inflates and stores
 * rootView. onActivityCreated then runs initViews, which fills the name before the base setup and
 * hides the extra views after it. Validation checks the name before delegating to the base.
 * Applying writes the name and sets BtName to an empty string.
 */
package com.dormevo.restpos.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dormevo.retail.pos.server.R;

public class SunmiPrinterFragment extends BasePrinterSettingFragment {

    private EditText printNameEdit;

    /**
     * Validate inputs.
     *
     * @return True if validation success
     */
    @Override
    public boolean validateInputs() {
        // An empty name flags the field, focuses it and returns false without running the base
        // validation.
        if (TextUtils.isEmpty(printNameEdit.getText().toString())) {
            printNameEdit.setError(getString(R.string.errorEmpty));
            printNameEdit.requestFocus();
            return false;
        } else {
            // Clears any error left from an earlier failed attempt.
            printNameEdit.setError(null);
        }
        return super.validateInputs();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_printer_sunmi_api, container, false);
        return rootView;
    }

    @Override
    public void initViews() {
        printNameEdit = (EditText) rootView.findViewById(R.id.printName);
        printNameEdit.setText(printerSetting.getPrinterName());
        super.initViews();
        // Hiding runs after super.initViews, so these GONE states are the last visibility changes
        // made here.
        hideUnusedViews();
    }

    private void hideUnusedViews() {
        rootView.findViewById(R.id.tvPaperWidthHint).setVisibility(View.GONE);
        rootView.findViewById(R.id.commInitialLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.commCutLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.drawerCommLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.beepCommLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.isCbRasterImage).setVisibility(View.GONE);

    }

    /**
     * Apply inputs to settings.
     */
    @Override
    protected void applyInputsToSettings() {
        super.applyInputsToSettings();
        printerSetting.setPrinterName(printNameEdit.getText().toString());
        // BtName is always reset to an empty string for this printer type.
        printerSetting.setBtName("");
    }
}
