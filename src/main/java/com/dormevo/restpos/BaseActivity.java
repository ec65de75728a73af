/*
 * Common setup for every screen. The context is wrapped with the saved locale before creation.
 * onCreate loads shared app state into protected fields, and only then makes the presenter and
 * links it back to the screen. On destroy the presenter is cleared. Every touch restarts the
 * session timer, and clicks on views that have an id are logged by their resource name.
 */
package com.dormevo.restpos;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AnalyticsTracker;
import app.presenter.WeakHolder;
import app.util.LocaleHelper;
import app.util.NumberFormatter;
import model.PosPreferences;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.User;

/**
 * Base of the screens: the saved language, the app state a screen reads (POSApp, settings,
 * company, logged-in user, formats), the presenter made by createPresenter and handed this view,
 * and the auto-logout timer that every touch restarts.
 *
 * @param <V> the screen, handed to the presenter
 * @param <P> its presenter
 */
public abstract class BaseActivity<V, P extends WeakHolder<V>> extends AppCompatActivity implements View.OnClickListener {

    protected P presenter;
    protected POSApp configSettings;
    protected PosPreferences appSettings;
    protected Company appConfig;
    protected User currentUser;
    protected Resources resources;
    protected NumberFormatter currencyFormatter;
    protected String dateFormat;
    protected String timeFormat;

    /**
     * The screen's presenter; screens without one keep this default.
     */
    protected P createPresenter() {
        return null;
    }

    /**
     * Makes the presenter at most once. The unchecked cast assumes each subclass names itself as V
     * in its type parameters.
     */
    @SuppressWarnings("unchecked")
    protected P initPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                presenter.setRef((V) this);
            }
        }
        return presenter;
    }

    public P getPresenter() {
        return presenter;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public Company getCompany() {
        return appConfig;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so every resource the screen loads comes in the saved language.
        super.attachBaseContext(LocaleHelper.applyLocale(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configSettings = POSApp.getInstance();
        appSettings = new PosPreferences(this);
        appConfig = configSettings.getCompany();
        currentUser = configSettings.getLoginUser();
        resources = getResources();
        // POSApp must already hold a company, or this line throws a NullPointerException before
        // the screen is built.
        currencyFormatter = new NumberFormatter(appConfig.getCurrencySign(),
                appConfig.getCurrencyPosition(), appConfig.getDecimalPlace());
        dateFormat = appSettings.getDateFormat();
        timeFormat = appSettings.getTimeFormat();
        // Called last, so createPresenter implementations and the presenter can rely on the fields
        // set above.
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Clear is called while the activity is still intact, before the framework tears it
            // down.
            presenter.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        configSettings.resetSessionTimer();
    }

    @Override
    public void onClick(View view) {
        // Views without an id are skipped, because getResourceEntryName needs a real resource id.
        if (view.getId() != View.NO_ID) {
            AnalyticsTracker.logContentSelected("onClick", resources.getResourceEntryName(view.getId()));
        }
    }
}
