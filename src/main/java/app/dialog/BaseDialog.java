/*
 * Snapshots app-wide values once, when a dialog is built: the POSApp singleton, the company's
 * decimal places, a currency formatter made from its sign, position and decimals, and the
 * preferences. Subclasses in this package read these fields directly.
 */
package app.dialog;

import android.content.Context;

import com.dormevo.pos.bean.Company;
import com.dormevo.restpos.POSApp;

import app.dialog2.BaseActivity;
import app.util.NumberFormatter;
import model.PosPreferences;

public abstract class BaseDialog extends BaseActivity {

    final POSApp pos;
    final int decimalPlace;
    final NumberFormatter currencyFormatter;
    final PosPreferences settings;
    final String currentDate;
    final String currentTime;

    BaseDialog(Context context, int resLayoutId) {
        super(context, resLayoutId);
        pos = POSApp.getInstance();
        Company c = pos.getCompany();
        decimalPlace = c.getDecimalPlace();
        currencyFormatter = new NumberFormatter(c.getCurrencySign(),
                c.getCurrencyPosition(), c.getDecimalPlace());
        settings = new PosPreferences(context);
        // Holds the preferred date format that is passed to DateFormatter, not today's date;
        // currentTime likewise holds a time format.
        currentDate = settings.getDateFormat();
        currentTime = settings.getTimeFormat();
    }

}
