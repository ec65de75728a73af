/*
 * Gives expandable list adapters the same shared setup as the flat base adapter: resources,
 * inflater, company, preferences, a currency formatter built from the company's sign, position and
 * decimal places, and the stored date and time patterns. Unlike the flat base it has no localized
 * date format, so subclasses format dates with the raw stored pattern.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import com.dormevo.pos.bean.Company;
import com.dormevo.restpos.POSApp;

import app.util.NumberFormatter;
import model.PosPreferences;

/**
 * Base class of custom expandable ListView adapter.
 */
public abstract class PosBaseExpandableAdapter extends BaseExpandableListAdapter {

    protected final Context context;
    protected final Resources resources;
    protected final LayoutInflater inflater;
    protected final POSApp posApp;
    protected final Company company;
    protected final PosPreferences settings;
    protected final NumberFormatter currencyFormat;
    protected final String dateFormat;
    protected final String timeFormat;

    public PosBaseExpandableAdapter(Context context) {
        this.context = context;
        this.resources = this.context.getResources();
        this.posApp = POSApp.getInstance();
        // Read once here, so a later change to the company does not reach adapters that are
        // already built.
        this.company = posApp.getCompany();
        this.settings = new PosPreferences(context);
        this.currencyFormat = new NumberFormatter(
                company.getCurrencySign(),
                company.getCurrencyPosition(), company.getDecimalPlace());
        dateFormat = settings.getDateFormat();
        timeFormat = settings.getTimeFormat();
        this.inflater = LayoutInflater.from(context);
    }

}
