/*
 * Printer layout step built on PrinterSettingFragment. It reuses the base class's validation,
 * saving and view filling, and hides the header, footer, printer language and show-field label
 * sections.
 */
package app.setting;

import android.os.Bundle;
import android.view.View;

import com.dormevo.retail.pos.server.R;

public class PrinterLayoutDialog extends PrinterSettingFragment {

    @Override
    public boolean isReady() {
        // Settings are saved only when validation passes; when this returns false, nothing is
        // written.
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitle(getString(R.string.lbPrinterLayout));
        // activity and rootView are inherited fields, used here after super.onActivityCreated has
        // run.
        rootView.findViewById(R.id.printHeaderLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.printFooterLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.printerLangLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.tvLabelShowField).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
