/*
 * Manages service fees, each a name with an amount taken either as a percentage or as a money
 * value. The presenter loads the fees into onServiceFeesLoaded, which keeps them in items and
 * shows one text label per fee. Adding or tapping a row leads to showItem. There the dialog
 * callback checks the fields and sends a save, update or delete to the presenter.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.presenter.ServiceFeePresenter;
import app.util.NumberFormatter2;
import app.util.NumberParser;

import com.dormevo.pos.bean.ServiceFee;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Service fees: the list and a dialog to add, change or delete a fee (a percentage or an amount).
 */
public class MgrServiceFeeActivity extends MgrListActivity<MgrServiceFeeActivity, ServiceFeePresenter, ServiceFee> {

    @Override
    protected ServiceFeePresenter createPresenter() {
        return new ServiceFeePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupList(R.string.mgrServiceFeeTitle, R.layout.simple_list);
        presenter.loadServiceFees();
    }

    @Override
    protected void showItem(final ServiceFee serviceFee) {
        View view = getLayoutInflater().inflate(R.layout.dialog_mgr_rate, null);
        final EditText nameEdit = view.findViewById(R.id.etName);
        final EditText amountEdit = view.findViewById(R.id.etAmount);
        final CheckBox percentageCheck = view.findViewById(R.id.cbPercentage);
        // A null fee means adding: the fields stay blank and the percentage box stays unticked.
        if (serviceFee != null) {
            nameEdit.setText(serviceFee.getName());
            amountEdit.setText(NumberFormatter2.formatNumberUs(serviceFee.getAmount()));
            percentageCheck.setChecked(serviceFee.isPercentage());
        }
        showFormDialog(R.string.mgrServiceFeeTitle, view, serviceFee != null, new FormCallback() {
            @Override
            public boolean save() {
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    nameEdit.setError(getString(R.string.errorEmpty));
                    return false;
                }
                // The amount is checked on its raw, untrimmed text and only for emptiness; parsing
                // happens further down.
                if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                    amountEdit.setError(getString(R.string.errorEmpty));
                    return false;
                }
                // An existing fee is changed in place, so the object in items already holds the
                // new values when updateServiceFee is called.
                ServiceFee fee = serviceFee == null ? new ServiceFee() : serviceFee;
                fee.setName(name);
                fee.setAmount(NumberParser.parseDouble(amountEdit.getText().toString()));
                fee.setPercentage(percentageCheck.isChecked());
                // Save or update is chosen by whether the dialog opened with a fee, not by the
                // fee's id.
                if (serviceFee == null) {
                    presenter.saveServiceFee(fee);
                } else {
                    presenter.updateServiceFee(fee);
                }
                // True tells showFormDialog the form was accepted; the false returns above leave
                // the error shown on the field.
                return true;
            }

            @Override
            public void delete() {
                presenter.deleteServiceFee(serviceFee);
            }
        });
    }

    public void onServiceFeesLoaded(Map<String, Object> result) {
        items = rows(result);
        List<String> labels = new ArrayList<>();
        for (ServiceFee fee : items) {
            // Each label is the name, two spaces, then the amount. With the percentage flag set it
            // goes through formatPercentage and gets "%" appended, else through the currency
            // formatter. A fee of 10 flagged as a percentage ends in its formatted 10 followed by
            // "%".
            labels.add(fee.getName() + "  " + (fee.isPercentage()
                    ? NumberFormatter2.formatPercentage(fee.getAmount()) + "%"
                    : currencyFormatter.format(fee.getAmount())));
        }
        showLabels(labels);
    }
}
