/*
 * Company settings editor: it shows the company's name, email, currency, decimal places, opening
 * and closing times and currency position, and saves them through the presenter. onActivityCreated
 * reads the company from app and fills the fields, which relies on onCreateView having bound them
 * first. Picked times are written into company at once, while the other fields are copied into
 * company only after validateInput passes on save. The currency is chosen in a separate activity
 * under request code 10. Each plus, minus or currency change rebuilds the position spinner so its
 * samples use the current sign and precision.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import app.core.DateFormatter;
import app.presenter.CompanyPresenter;
import app.util.NumberParser;
import app.util.NumericEditTextHelper;
import app.util.TimePickerHelper;
import app.util.ValidationPatterns;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Currency;
import com.dormevo.restpos.SettingCompanyActivity;
import com.dormevo.restpos.SettingCurrencyActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

public class SettingCompanyFragment extends BaseAppFragment {

    private SettingCompanyActivity activity;
    private CompanyPresenter companyPresenter;

    private EditText etName;
    private EditText etEmail;
    private EditText etCurrency;
    private EditText etDecimalPlace;
    private EditText etTimeIn;
    private EditText etTimeOut;

    private Spinner spCurrencyPosition;

    /**
     * Upper bound for decimal places, used by the plus and minus buttons and by validateInput; the
     * lower bound is 0.
     */
    private int decimalLimit = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decimalLimit = 3;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SettingCompanyActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter comes from the host activity, so onAttach must already have stored it.
        companyPresenter = activity.getPresenter();
        company = app.getCompany();
        etName.setText(company.getName());
        etEmail.setText(company.getEmail());
        etCurrency.setText(company.getCurrency());
        // Concatenating an empty string turns the int into text for the field.
        etDecimalPlace.setText(company.getDecimalPlace() + "");
        // Times are kept in company in one format and shown in the user's preferred time format.
        etTimeIn.setText(
                DateFormatter.reformatTime(company.getTimeIn(), prefs.getTimeFormat()));
        etTimeOut.setText(
                DateFormatter.reformatTime(company.getTimeOut(), prefs.getTimeFormat()));
        // Builds the samples from the stored sign and decimal places, with the stored position
        // selected.
        setupCurrencySpinner(company.getCurrencySign(), company.getDecimalPlace());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_company, container, false);
        etName = rootView.findViewById(R.id.companyName);
        etEmail = rootView.findViewById(R.id.companyEmail);
        etCurrency = rootView.findViewById(R.id.companyCurrency);
        spCurrencyPosition = rootView.findViewById(R.id.spCurrencyPosition);
        etDecimalPlace = rootView.findViewById(R.id.decimalPlace);
        etTimeIn = rootView.findViewById(R.id.companyTimeIn);
        etTimeOut = rootView.findViewById(R.id.companyTimeOut);
        ImageView btnAdd = rootView.findViewById(R.id.addNumber);
        ImageView btnSubtract = rootView.findViewById(R.id.subtractNumber);
        Button btnSave = rootView.findViewById(R.id.btnSave);

        etTimeIn.setOnClickListener(this);
        etTimeOut.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        etDecimalPlace.setOnClickListener(this);
        btnSubtract.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        etCurrency.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Lower bound used by the checks below and shown in the range error text.
        Integer decimalPlace = 0;
        switch (v.getId()) {
            case R.id.companyCurrency:
                Intent newActivity = new Intent();
                newActivity.setClass(activity, SettingCurrencyActivity.class);
                // The currency picker's result is expected back under request code 10, matched in
                // onActivityResult.
                activity.startActivityForResult(newActivity, 10);
                break;
            case R.id.companyTimeIn:
                // 0 selects the opening time and 1 the closing time in pickTime.
                pickTime(0);
                break;
            case R.id.companyTimeOut:
                pickTime(1);
                break;
            //add button
            case R.id.addNumber:

                // Steps up only while the value is at least 0 and below decimalLimit; with a limit
                // of 3, a value of 2 can step, while 3 shows the range error instead.
                if (decimalLimit > NumberParser.parseInt(etDecimalPlace.getText().toString())
                        && NumberParser.parseInt(etDecimalPlace.getText().toString()) >= decimalPlace) {
                    NumericEditTextHelper.incrementDefault(etDecimalPlace);
                    etDecimalPlace.setError(null);
                } else {
                    etDecimalPlace.setError(String.format(getString(R.string.errorNumberLimit),
                            decimalPlace, decimalLimit));
                    etDecimalPlace.requestFocus();
                }
                // Refreshes the samples even after an error, using the sign from the currency text
                // and the field's current value.
                setupCurrencySpinner(NumberParser.getCurrencySign(etCurrency.getText().toString()),
                        NumberParser.parseInt(etDecimalPlace.getText().toString()));
                break;


            //Subtract Button
            case R.id.subtractNumber:

                // Steps down only when the value is from 1 to decimalLimit; at 0 the range error
                // is shown.
                if ((decimalLimit + 1) > NumberParser.parseInt(etDecimalPlace.getText().toString())
                        && NumberParser.parseInt(etDecimalPlace.getText().toString()) >= 1) {
                    NumericEditTextHelper.wrapFractionDefault(etDecimalPlace);
                    etDecimalPlace.setError(null);
                } else {
                    etDecimalPlace.setError(String.format(getString(R.string.errorNumberLimit),
                            decimalPlace, decimalLimit));
                    etDecimalPlace.requestFocus();
                }
                setupCurrencySpinner(NumberParser.getCurrencySign(etCurrency.getText().toString()),
                        NumberParser.parseInt(etDecimalPlace.getText().toString()));
                break;
            //save company setting
            case R.id.btnSave:
                // Nothing is saved unless every check passes and the values have been copied into
                // company.
                if (validateInput()) {
                    // An id above 0 means a stored company, which is saved directly. Otherwise the
                    // company goes through updateCompany.
                    if (company.getId() > 0) {
                        companyPresenter.saveCompany(company);
                    } else {
                        companyPresenter.updateCompany(company);
                    }
                }
                break;
            case R.id.decimalPlace:
                // Makes later focus select the whole text so a typed value replaces it.
                etDecimalPlace.setSelectAllOnFocus(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the currency picker's result is handled; other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            Bundle bundle = data.getExtras();
            Currency cur = bundle.getParcelable("currency");
            // The field reads code(sign), and validateInput later derives the sign from this text
            // through NumberParser.getCurrencySign.
            etCurrency.setText(cur.getCode() + "(" + cur.getSign() + ")");
            int code = NumberParser.parseInt(etDecimalPlace.getText().toString());

            // Redraws the samples with the new sign while keeping the current decimal places.
            setupCurrencySpinner(cur.getSign(), code);
        }
    }

    /**
     * Pick time.
     *
     * @param type in or out
     */
    private void pickTime(final int type) {
        String time;
        if (type == 0) {
            time = company.getTimeIn();
        } else {
            time = company.getTimeOut();
        }
        // The picker opens on the company's stored time for the chosen type.
        TimePickerHelper.showTimePicker(activity, time, new TimePickerHelper.TimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                if (type == 0) {
                    etTimeIn.setText(
                            DateFormatter.reformatTime(time, prefs.getTimeFormat()));
                    // Written to company right away, before any validation, so validateInput
                    // checks these values rather than the fields' text.
                    company.setTimeIn(time);
                } else {
                    etTimeOut.setText(
                            DateFormatter.reformatTime(time, prefs.getTimeFormat()));
                    company.setTimeOut(time);
                }
            }
        });
    }

    /**
     * Setup currency spinner.
     *
     * @param currencySign  currency sign
     * @param decimalPlaces decimal places
     */
    private void setupCurrencySpinner(String currencySign, int decimalPlaces) {
        // setup currency spinner
        List<String> currencyPositionList = new ArrayList<>();
        // Four renderings of 1234.56, one per position code 0 to 3; the list index is the position
        // code that validateInput saves.
        currencyPositionList.add(
                formatter.formatNumber(currencySign, 0, decimalPlaces, 1234.56));
        currencyPositionList.add(
                formatter.formatNumber(currencySign, 1, decimalPlaces, 1234.56));
        currencyPositionList.add(
                formatter.formatNumber(currencySign, 2,decimalPlaces ,1234.56));
        currencyPositionList.add(
                formatter.formatNumber(currencySign, 3, decimalPlaces,1234.56));
        ArrayAdapter<String> currencyPositionAdapter;
        currencyPositionAdapter =
                new ArrayAdapter<>(activity, R.layout.adapter_spinner_currency_position,
                        R.id.name, currencyPositionList);
        spCurrencyPosition.setAdapter(currencyPositionAdapter);

        // Selects the stored position; a stored value outside 0 to 3 matches no index, so no
        // selection is made here.
        for (int i = 0; i < currencyPositionList.size(); i++) {
            if (i == company.getCurrencyPosition()) {
                spCurrencyPosition.setSelection(i);
            }
        }
    }

    /**
     * Checks run in order: name, currency, decimal places, email, opening time, closing time. The
     * first failure sets an error on that field, focuses it and returns false.
     */
    private boolean validateInput() {
        String name = etName.getText().toString();
        String email = etEmail.getText().toString();
        String currency = etCurrency.getText().toString();
        String decimalPlace = etDecimalPlace.getText().toString();
        if (TextUtils.isEmpty(name)) {
            etName.setError(getString(R.string.errorEmpty));
            etName.requestFocus();
            return false;
        } else {
            etName.setError(null);
        }
        if (TextUtils.isEmpty(currency)) {
            etCurrency.setError(getString(R.string.errorEmpty));
            etCurrency.requestFocus();
            return false;
        } else {
            etCurrency.setError(null);
        }
        // An empty field is caught here with the empty-text error, before the range check.
        if(TextUtils.isEmpty(decimalPlace)){

            etDecimalPlace.setError(getString(R.string.errorEmpty));
            etDecimalPlace.requestFocus();
            return false;
        }
        // Accepts 0 to decimalLimit inclusive, for example 0 to 3.
        if ((NumberParser.parseInt(decimalPlace) >= 0)
                && (NumberParser.parseInt(decimalPlace) <= decimalLimit)) {
            etDecimalPlace.setError(null);

        } else {
            etDecimalPlace.requestFocus();
            etDecimalPlace.setError(String.format(getString(R.string.errorNumberLimit),0, decimalLimit));
            return false;
        }
        // Email is optional; only non-empty text must match the pattern.
        if (!TextUtils.isEmpty(email) && !ValidationPatterns.EMAIL.matcher(email).matches()) {
            etEmail.setError(getString(R.string.errorEmailFormat));
            etEmail.requestFocus();
            return false;
        } else {
            etEmail.setError(null);
        }
        // Times are read from company, where pickTime stored them, not from the fields.
        if (TextUtils.isEmpty(company.getTimeIn())) {
            etTimeIn.setError(getString(R.string.errorEmpty));
            etTimeIn.requestFocus();
            return false;
        } else {
            etTimeIn.setError(null);
        }
        if (TextUtils.isEmpty(company.getTimeOut())) {
            etTimeOut.setError(getString(R.string.errorEmpty));
            etTimeOut.requestFocus();
            return false;
        } else {
            etTimeOut.setError(null);
        }
        // Reached only when every check passes, so a failed validation leaves these company fields
        // unchanged.
        company.setName(name);
        company.setEmail(email);
        company.setCurrency(currency);
        company.setCurrencySign(NumberParser.getCurrencySign(currency));
        company.setDecimalPlace(NumberParser.parseDecimalPlace(decimalPlace));
        company.setCurrencyPosition(spCurrencyPosition.getSelectedItemPosition());
        return true;
    }


}
