/*
 * Backs the settings screen: loading and saving settings, devices, payment gateways and methods,
 * service fees and company data, plus data sync and reset. Nearly every method wraps one facade
 * call in a RemoteResponseHandler and runs it with ProgressSyncTask on the thread-pool executor.
 * syncData uses SilentSyncTask instead, and syncLocalData runs a DataSyncManager through
 * AsyncTaskRunner. Result maps are mostly passed to the activity whole rather than unpacked.
 * Resetting data and changing language both end by applying the locale and reopening the login
 * screen.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.Company;
import com.dormevo.restpos.SettingActivity;

import java.util.Map;

import app.dialog.ActionDialog;
import app.dialog.TaxSetupDialog;
import app.facade.PaymentGatewayFacade;
import app.facade.PaymentMethodFacade;
import app.facade.ScaleManager;
import app.facade.ServiceFeeFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.remote.SilentSyncTask;
import app.sync.DataSyncManager;
import app.task.AsyncTaskRunner;
import app.util.LocaleHelper;
import model.ActivityLauncher;

/**
 * Presenter for {@link SettingActivity}.
 */
public class SettingPresenter2 extends BasePresenter<SettingActivity> {

    private final SettingActivity activity;
    /**
     * ScaleManager instance that serves settings, device lists, tax flags, company saves, invoice
     * reset and the full data reset.
     */
    private final ScaleManager settingService;
    /**
     * Source of the fee list for all four service-fee loaders.
     */
    private final ServiceFeeFacade serviceFeeService;
    private final PaymentGatewayFacade paymentGatewayService;
    private final PaymentMethodFacade paymentMethodService;

    public SettingPresenter2(SettingActivity activity) {
        super(activity);
        this.activity = activity;
        this.settingService = new ScaleManager(activity);
        this.serviceFeeService = new ServiceFeeFacade(activity);
        this.paymentGatewayService = new PaymentGatewayFacade(activity);
        this.paymentMethodService = new PaymentMethodFacade(activity);
    }

    /**
     * Starts the local sync through AsyncTaskRunner and forwards its result to the activity's
     * onSynced.
     */
    public void syncLocalData() {
        DataSyncManager dataSyncManager = new DataSyncManager(this.activity);
        new AsyncTaskRunner(dataSyncManager, this.activity)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        // The listener's result is cast to String, so DataSyncManager must report a String or the
        // cast fails here.
        dataSyncManager.setListener(new DataSyncManager.SyncListener() {
            @Override
            public void onFinished(Object result) {
                activity.onSynced((String) result);
            }
        });
    }

    /**
     * SilentSyncTask with no onSuccess, so this method gives the activity no callback of its own.
     */
    public void syncData() {
        new SilentSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return settingService.syncAll();
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * The whole result map goes to showSettings, and the activity reads its own keys from it.
     */
    public void loadSettings() {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return settingService.getSettings();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showSettings(result);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadPaymentGateways() {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return paymentGatewayService.getGateways();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showPaymentGateways(result);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadPaymentMethods() {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return paymentMethodService.getMethods();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showPaymentMethods(result);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * type goes both to loadDevices and back to showPrinterChoices, so the activity can tell which
     * device kind the returned list belongs to.
     */
    public void loadPrinters(final int type) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return settingService.loadDevices(type);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showPrinterChoices(result, type);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Each of the four service-fee loaders sends its own findServiceFees request; none reuses
     * another's result.
     */
    public void loadBarTabServiceFees() {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return serviceFeeService.findServiceFees();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showBarTabServiceFees(result);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Uses the same service-fee query as loadBarTabServiceFees, loadDineInServiceFees and
     * loadDeliveryServiceFees; only the activity method that gets the result differs.
     */
    public void loadTakeoutServiceFees() {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return serviceFeeService.findServiceFees();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showTakeoutServiceFees(result);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadDineInServiceFees() {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return serviceFeeService.findServiceFees();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showDineInServiceFees(result);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadDeliveryServiceFees() {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return serviceFeeService.findServiceFees();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showDeliveryServiceFees(result);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * The three tax-required flags are read on the calling thread before the dialog opens. The
     * save starts only when the dialog returns a Company through its callback.
     */
    public void editCompany(Company company) {
        boolean isTax1Required = this.settingService.isTaxRequired(1);
        boolean isTax2Required = this.settingService.isTaxRequired(2);
        boolean isTax3Required = this.settingService.isTaxRequired(3);
        TaxSetupDialog dialog = new TaxSetupDialog(this.activity, company, isTax1Required, isTax2Required, isTax3Required);
        dialog.setCallback(new ActionDialog.ValueCallback<Company>() {
            @Override
            public void onResult(final Company updated) {
                new ProgressSyncTask(new RemoteResponseHandler(activity) {
                    @Override
                    public Map<String, Object> fetch() {
                        return settingService.saveCompany(updated);
                    }

                    @Override
                    public void onSuccess(Map<String, Object> result) {
                        // The app-wide company is replaced only after the save succeeds, and with
                        // the object the dialog returned.
                        SettingPresenter2.this.posApp.setCompany(updated);
                    }
                }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            }
        });
        dialog.show();
    }

    /**
     * company is typed Object and cast inside fetch, so anything other than a Company throws there
     * rather than at the call site.
     */
    public void saveBarTabServiceFee(final Object company, final int type) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return settingService.updateCompany((Company) company, type);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onBarTabServiceFeeSaved(type);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Same updateCompany call as the bar tab save, but with a typed Company; type is echoed to
     * onTakeoutServiceFeeSaved.
     */
    public void saveTakeoutServiceFee(final Company company, final int type) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return settingService.updateCompany(company, type);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onTakeoutServiceFeeSaved(type);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * fetch only resets the invoice number. The prefix, initial and suffix are not sent, and they
     * reach the activity only after the reset succeeds.
     */
    public void updateInvoiceNumber(final String prefix, final String initial, final String suffix) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return settingService.resetInvoiceNumber();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onInvoiceNumberReset(prefix, initial, suffix);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Wipes data through settingService, then re-applies the locale and opens login; both steps
     * live in onSuccess, so they wait for the reset to return.
     */
    public void resetData() {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return settingService.resetData();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                LocaleHelper.applyLocale(activity);
                ActivityLauncher.openLogin(activity);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * A new language takes effect from the login screen, as after resetData.
     */
    public void applyLanguage() {
        // Unlike resetData, nothing is saved or fetched first; both steps run at once on the
        // calling thread.
        LocaleHelper.applyLocale(activity);
        ActivityLauncher.openLogin(activity);
    }

    /**
     * Has no onSuccess, so only the shared handler reacts to the result.
     */
    public void saveSetting(final String key, final String value) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return settingService.saveSetting(key, value);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Same update call as saveDeliveryServiceFee; the two differ only in which activity callback
     * gets the flag.
     */
    public void saveDineInServiceFee(final Company company, final int flag) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return settingService.updateCompany(company, flag);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onDineInServiceFeeSaved(flag);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void saveDeliveryServiceFee(final Company company, final int flag) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return settingService.updateCompany(company, flag);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // flag is passed back unchanged, so the activity can match the callback to the fee
                // it saved.
                activity.onDeliveryServiceFeeSaved(flag);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
