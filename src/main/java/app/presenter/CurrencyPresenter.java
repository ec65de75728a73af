/*
 * Runs the currency settings actions (add, delete, list, update) against the currency facade, each
 * in a ProgressSyncTask on AsyncTask's shared thread pool. All four success callbacks pass the raw
 * response map to showCurrencies. The activity, not this class, therefore picks the currency list
 * out of it, and whatever map a facade call returns is what the screen renders.
 */
package app.presenter;

import android.os.AsyncTask;

import app.facade.CurrencyFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import com.dormevo.pos.bean.Currency;
import com.dormevo.restpos.SettingCurrencyActivity;

import java.util.Map;

public class CurrencyPresenter extends BasePresenter<SettingCurrencyActivity> {

    private final SettingCurrencyActivity activity;
    private final CurrencyFacade currencyService;

    public CurrencyPresenter(SettingCurrencyActivity activity) {
        super(activity);
        this.activity = activity;
        this.currencyService = new CurrencyFacade(activity);
    }

    public void saveCurrency(final Currency currency) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return currencyService.addCurrency(currency);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.showCurrencies(r);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void deleteCurrency(final Currency currency) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Only the id is sent; a null currency throws NullPointerException inside fetch
                // rather than at the call site.
                return currencyService.deleteCurrency(currency.getId());
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.showCurrencies(r);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadCurrencies() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return currencyService.getCurrencies();
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.showCurrencies(r);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void updateCurrency(final Currency currency, final String format) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                // The format string travels as a separate argument instead of being set on the
                // currency object.
                return currencyService.updateCurrency(currency, format);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.showCurrencies(r);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
