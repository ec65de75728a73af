/*
 * Gives each screen fragment one snapshot of the app, its company and the saved settings. onAttach
 * keeps the context, and onCreate, which the fragment lifecycle runs after it, reads everything
 * from that context and company once. Later changes to the company or settings reach a fragment
 * only when it is created again.
 */
package com.dormevo.restpos.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.AnalyticsTracker;
import app.util.NumberFormatter;
import model.PosPreferences;

import com.dormevo.pos.bean.Company;
import com.dormevo.restpos.POSApp;

/**
 * Base of the screen fragments: the app, its company and currency formatting, the settings and the
 * date and time formats, read when the fragment is created.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context context;
    protected Resources resources;
    protected POSApp app;
    protected Company company;
    protected PosPreferences preferences;
    protected NumberFormatter currencyFormatter;
    protected int decimalPlace;
    protected String currencySign;
    protected int currencyPosition;
    protected String dateFormat;
    protected String timeFormat;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the context stored in onAttach, which the lifecycle always runs before
        // onCreate.
        resources = context.getResources();
        app = POSApp.getInstance();
        company = app.getCompany();
        decimalPlace = company.getDecimalPlace();
        currencySign = company.getCurrencySign();
        currencyPosition = company.getCurrencyPosition();
        // The formatter is built from the three company values just read, so all money text in a
        // fragment shares one sign, position and decimal count.
        currencyFormatter = new NumberFormatter(currencySign, currencyPosition, decimalPlace);
        preferences = new PosPreferences(context);
        dateFormat = preferences.getDateFormat();
        timeFormat = preferences.getTimeFormat();
    }

    @Override
    public void onClick(View view) {
        // A view without an id has no resource name to look up, and getResourceEntryName would
        // throw for it, so such clicks are not logged.
        if (view.getId() != View.NO_ID) {
            AnalyticsTracker.logContentSelected("onClick", resources.getResourceEntryName(view.getId()));
        }
    }
}
