/*
 * Label-printer variant of the printer settings screen. It offers three field chips bound to
 * printerFlags and shows a single-line footer field limited to 45 characters, while the header
 * stays hidden. isReady copies the footer text into printerSetting before calling
 * super.saveSettings, so the saved setting includes it. As with the other variants, fillViews
 * completes a pending save when validation passes.
 */
package app.setting;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util2.StringCleaner;

public class PrinterLabelFragment extends PrinterSettingFragment {
    private EditText footerField;

    /**
     * The footer is limited to one line of at most 45 characters. A stored footer is passed
     * through StringCleaner.joinLines before display. A null or empty footer leaves the field
     * untouched.
     */
    private void bindFooter(EditText footerField, POSPrinterSetting printerSetting) {
        footerField.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        footerField.setSingleLine(true);
        footerField.setLines(1);
        footerField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(45)});
        if (!TextUtils.isEmpty(printerSetting.getFooter())) {
            footerField.setText(StringCleaner.joinLines(printerSetting.getFooter()));
        }
    }

    @Override
    protected boolean isReady() {
        if (validateInputs()) {
            // Reads footerField, which fillViews assigns, so fillViews must have run before this
            // is called.
            printerSetting.setFooter(footerField.getText().toString());
            super.saveSettings();
            return true;
        }
        return false;
    }

    @Override
    public void initData() {
        fillViews();
    }

    @Override
    void fillViews() {
        super.fillViews();

        ChipGroup layoutGroup = rootView.findViewById(R.id.chipGroupShowField);
        // Three keys that line up position by position with the labelKitchenPrintField labels.
        // Each must be present in printerFlags, or unboxing it fails when a chip is checked.
        List<String> flagKeys = new ArrayList<>(
                Arrays.asList("displayCustomerName", "displayCustomerDetail", "displayKitchenAmount"));
        List<String> labels = Arrays.asList(resources.getStringArray(R.array.labelKitchenPrintField));
        List<String> fields = new ArrayList<>(labels);

        List<Boolean> values = new ArrayList<>();
        for (String item : flagKeys){
            values.add(printerFlags.get(item));
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Clears old chips so that a repeated fillViews does not add them twice.
        layoutGroup.removeAllViews();
        // The loop is bounded by the label count, so that array must not have more entries than
        // flagKeys.
        for (int i = 0; i < fields.size(); i++) {
            Chip chip = (Chip) inflater.inflate(R.layout.adapter_chip, layoutGroup, false);
            chip.setText(fields.get(i));
            chip.setChecked(values.get(i));
            int finalI = i;
            chip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    printerFlags.put( flagKeys.get(finalI),chip.isChecked());
                }
            });
            layoutGroup.addView(chip);
        }

        rootView.findViewById(R.id.printHeaderLayout).setVisibility(View.GONE);
        // Only the footer is shown, and its caption is swapped to the label-footer text.
        rootView.findViewById(R.id.printFooterLayout).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.tvFooter)).setText(getString(R.string.lbPrintLabelFooter));

        footerField = (EditText) rootView.findViewById(R.id.printFooter);
        bindFooter(footerField, printerSetting);

        // Completes a save that the activity flagged as pending, once validation and saving
        // succeed.
        if(activity.isSavePending() && isReady()){
            activity.onSettingSaved();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitle(getString(R.string.lbPrinterLayout));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
