/*
 * Holds the app singleton, its company and a preferences object built from the given context, for
 * subclass presenters to read.
 */
package app.presenter;

import android.content.Context;

import com.dormevo.pos.bean.Company;
import com.dormevo.restpos.POSApp;

import model.PosPreferences;

abstract class BasePresenter<V> extends Presenter<V> {
    final PosPreferences settings;
    final POSApp posApp;
    final Company company;

    BasePresenter(Context context) {
        posApp = POSApp.getInstance();
        company = posApp.getCompany();
        settings = new PosPreferences(context);
    }
}
