/*
 * Gathers, once per adapter, what list rows need in order to format values: resources, an
 * inflater, the app's company and the stored preferences. The currency formatter is built from the
 * company's sign, sign position and decimal places. The date and time patterns come from
 * preferences, so subclasses only need to bind data.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.dormevo.pos.bean.Company;
import com.dormevo.restpos.POSApp;

import app.util.NumberFormatter;
import app.util2.ResourceStrings;
import model.PosPreferences;

/**
 * Base class of custom ListView adapters.
 */
public abstract class PosBaseAdapter extends BaseAdapter {

    protected final Context context;
    protected final Resources resources;
    protected final LayoutInflater inflater;
    protected final POSApp posApp;
    protected final Company company;
    protected final PosPreferences settings;
    protected final NumberFormatter currencyFormat;
    protected final String dateFormat;
    protected final String timeFormat;
    protected final String localizedDateFormat;

    public PosBaseAdapter(Context context) {
        this.context = context;
        this.resources = this.context.getResources();
        this.posApp = POSApp.getInstance();
        this.company = posApp.getCompany();
        this.settings = new PosPreferences(context);
        this.currencyFormat = new NumberFormatter(
                company.getCurrencySign(),
                company.getCurrencyPosition(), company.getDecimalPlace());
        dateFormat = settings.getDateFormat();
        // Resolved from resources using the stored date format. Subclasses choose between this
        // value and the raw dateFormat.
        localizedDateFormat = ResourceStrings.findContainedString(resources, dateFormat);
        timeFormat = settings.getTimeFormat();
        this.inflater = LayoutInflater.from(context);
    }

}
