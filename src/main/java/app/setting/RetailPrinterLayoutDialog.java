/*
 * Retail printer layout step built on PrinterSettingFragment. After the base class fills the
 * views, it hides the header, footer, show-field label, field chips and print count row. During
 * setup it validates, saves and moves to the next step without user input.
 */
package app.setting;

import android.os.Bundle;
import android.view.View;

import com.dormevo.retail.pos.server.R;

public class RetailPrinterLayoutDialog extends PrinterSettingFragment {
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
    void fillViews() {
        super.fillViews();
        rootView.findViewById(R.id.printHeaderLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.printFooterLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.tvLabelShowField).setVisibility(View.GONE);
        rootView.findViewById(R.id.chipGroupShowField).setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_print_num).setVisibility(View.GONE);

        // In setup mode, each fillViews call, including the one from initData, saves and advances
        // when the inputs are valid; invalid inputs keep the user on this step.
        if (activity.isSetupMode()) {
            if (isReady()) {
                activity.nextStep();
            }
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
