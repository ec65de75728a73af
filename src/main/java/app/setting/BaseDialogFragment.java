/*
 * Base class for the settings dialogs. It keeps the host Context on attach, then in onCreate
 * builds the shared helpers that subclasses read: resources, the POSApp instance and its Company,
 * a PosPreferences store, a NumberFormatter built from the company's currency sign, position and
 * decimal places, and the saved date and time formats. On resume it stretches the dialog window to
 * full width and lets its height follow the content.
 */
package app.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dormevo.pos.bean.Company;
import com.dormevo.restpos.POSApp;
import model.PosPreferences;
import androidx.fragment.app.DialogFragment;
import app.util.NumberFormatter;

public class BaseDialogFragment extends DialogFragment {

    PosPreferences settings;
    NumberFormatter formatter;
    POSApp app;
    Company company;
    Context context;
    String dateFormat;
    String timeFormat;
    Resources resources;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on context having been set by onAttach, which the fragment lifecycle calls before
        // onCreate.
        resources = context.getResources();
        app = POSApp.getInstance();
        company = app.getCompany();
        settings = new PosPreferences(context);
        formatter = new NumberFormatter(company.getCurrencySign(), company.getCurrencyPosition(), company.getDecimalPlace());
        // The end-of-day dialogs pass these two patterns to DateFormatter when they show the close
        // time.
        dateFormat = settings.getDateFormat();
        timeFormat = settings.getTimeFormat();
    }


    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        //  Wrap this here to avoid NullPointerException.
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }
}
