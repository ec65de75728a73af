/*
 * Shows the app name and a version string, filled into the versionNum format, on the about screen.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.widget.TextView;

import com.dormevo.retail.pos.server.R;

import app.presenter.Presenter;

/**
 * About: the program's name and version.
 */
public class AboutActivity extends BaseActivity<AboutActivity, Presenter<AboutActivity>> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they return null and
        // the setText calls throw.
        setContentView(R.layout.activity_about);
        setTitle(R.string.prefAboutTitle);
        ((TextView) findViewById(R.id.tvAppName)).setText(R.string.dormevo_app_name);
        ((TextView) findViewById(R.id.tvVersion)).setText(String.format(getString(R.string.versionNum), "11.4.18"));
    }
}
