/*
 * Base class for preference screens. onAttach builds each helper the subclasses use: resources, a
 * ConnectionChecker, PosPreferences, the POSApp instance and its Company, and a NumberFormatter
 * from the company's currency settings. These therefore exist before onCreate and
 * onCreatePreferences run. onCreatePreferences only caches the current preference screen.
 */
package app.setting;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.dormevo.pos.bean.Company;
import com.dormevo.restpos.POSApp;
import model.PosPreferences;
import app.util.NumberFormatter;
import app.util.ConnectionChecker;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    protected Context context;
    protected PosPreferences settings;
    protected NumberFormatter formatter;
    protected POSApp app;
    protected Company company;
    protected ConnectionChecker printerHelper;
    protected PreferenceScreen preferenceScreen;
    protected Resources resources;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        resources = context.getResources();
        printerHelper = new ConnectionChecker(this.context);
        settings = new PosPreferences(this.context);
        app = POSApp.getInstance();
        company = app.getCompany();
        formatter = new NumberFormatter(company.getCurrencySign(), company.getCurrencyPosition(), company.getDecimalPlace());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // getPreferenceScreen returns null until a screen has been set, so subclasses should load
        // their preferences before calling this.
        preferenceScreen = getPreferenceScreen();
    }
}
