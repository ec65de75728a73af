/*
 * Presenter for the cash drawer settings screen; it only passes that screen's activity to its base
 * presenter.
 */
package app.presenter;

import com.dormevo.restpos.SettingCashDrawerActivity;

public class CashDrawerPresenter extends BasePresenter<SettingCashDrawerActivity> {

    public CashDrawerPresenter(SettingCashDrawerActivity activity) {
        super(activity);
    }
}
