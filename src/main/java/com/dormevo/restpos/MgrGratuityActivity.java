package com.dormevo.restpos;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import app.presenter.GratuityPresenter;
import app.util.NumberFormatter2;
import app.util.NumberParser;

import com.dormevo.retail.pos.server.R;

/**
 * Gratuity: whether it is offered and the three preset percentages, kept on the company.
 */
public class MgrGratuityActivity extends BaseActivity<MgrGratuityActivity, GratuityPresenter> {

    private SwitchCompat enableSwitch;
    private EditText[] percentageEdits;

    @Override
    protected GratuityPresenter createPresenter() {
        return new GratuityPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mgrGratuityTitle);
        setContentView(R.layout.activity_mgr_gratuity);
        enableSwitch = findViewById(R.id.cbEnable);
        percentageEdits = new EditText[]{findViewById(R.id.etPercentage1),
                findViewById(R.id.etPercentage2), findViewById(R.id.etPercentage3)};
        Button saveButton = findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
        loadPercentages();
    }

    /**
     * Shows what the company holds.
     */
    public void loadPercentages() {
        enableSwitch.setChecked(appConfig.isGratuityEnable());
        percentageEdits[0].setText(NumberFormatter2.formatPercentage(appConfig.getGratuityPercentage1()));
        percentageEdits[1].setText(NumberFormatter2.formatPercentage(appConfig.getGratuityPercentage2()));
        percentageEdits[2].setText(NumberFormatter2.formatPercentage(appConfig.getGratuityPercentage3()));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btnSave) {
            double[] values = new double[3];
            for (int i = 0; i < 3; i++) {
                values[i] = NumberParser.parseDouble(percentageEdits[i].getText().toString());
                if (values[i] < 0 || values[i] > 100) {
                    percentageEdits[i].setError(getString(R.string.mgrErrorPercentage));
                    return;
                }
            }
            // The company is the one POSApp holds, so the payment screens see the change.
            appConfig.setGratuityEnable(enableSwitch.isChecked());
            appConfig.setGratuityPercentage1(values[0]);
            appConfig.setGratuityPercentage2(values[1]);
            appConfig.setGratuityPercentage3(values[2]);
            presenter.saveCompany(appConfig);
        }
    }
}
