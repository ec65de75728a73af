/*
 * Shows the printer header settings page, using the shared layout: it shows the header field and
 * the separate-item switch and hides the footer, language and show-field parts. fillViews puts the
 * stored header into the text box. It binds the separate-item checkbox to the
 * "displayPrintSeparate" entry of printerFlags. saveSettings writes the text box back into
 * printerSetting after the parent's own save. If the host activity reports a pending save,
 * fillViews validates, saves and asks the activity to store the printer.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.retail.pos.server.R;

public class PrinterHeaderFragment extends PrinterSettingFragment {

    private EditText headerEdit;

    private void findHeaderView() {
        headerEdit = rootView.findViewById(R.id.printHeader);
    }

    @Override
    protected boolean isReady() {
        if (validateInputs()) {
            saveSettings();
            return true;
        }
        return false;
    }

    @Override
    public void initData() {
        fillViews();
    }

    @Override
    void saveSettings() {
        super.saveSettings();
        printerSetting.setHeader(headerEdit.getText().toString());
    }

    @Override
    void fillViews() {
        super.fillViews();
        findHeaderView();
        rootView.findViewById(R.id.printHeaderLayout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.printFooterLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.printerLangLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.tvLabelShowField).setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_separate_item).setVisibility(View.VISIBLE);
        headerEdit.setText(printerSetting.getHeader());
        // The pending save runs here, after the header text has been filled in, so saveSettings
        // reads the stored header instead of an empty box.
        if (activity.isSaveRequested()) {
            if (isReady()) {
                activity.savePrinter();
            }
        }

        separateItemCheckBox.setChecked(printerFlags.get("displayPrintSeparate"));
        separateItemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                printerFlags.put("displayPrintSeparate", isChecked);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findHeaderView();
        headerEdit.setText(printerSetting.getHeader());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity. onCreate relies on
        // this field, which is set first because onAttach runs before onCreate.
        this.activity = (SettingPrinterActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setTitle(getString(R.string.lbPrinterLayout));
    }

}
