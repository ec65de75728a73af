/*
 * Drives the payment method screen's list, add, update and delete requests through the payment
 * method facade. Each method builds a handler whose fetch makes one facade call and whose
 * onSuccess passes the whole reply map to the activity's refreshPaymentMethods. Every change
 * therefore ends on the same refresh path as the initial load. The progress task is built and
 * started in one expression on the shared AsyncTask thread pool, with the activity as context
 * throughout.
 */
package app.presenter;

import android.os.AsyncTask;

import app.facade.PaymentMethodFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import com.dormevo.pos.bean.PaymentMethod;
import com.dormevo.restpos.MgrPaymentMethodActivity;

import java.util.Map;

public class PaymentMethodTask extends BasePresenter<MgrPaymentMethodActivity> {
    private final MgrPaymentMethodActivity activity;
    /**
     * Created once from the activity and used by all four requests.
     */
    private final PaymentMethodFacade service;

    public PaymentMethodTask(MgrPaymentMethodActivity activity) {
        super(activity);
        this.activity = activity;
        this.service = new PaymentMethodFacade(this.activity);
    }

    /**
     * Calls the facade's addMethod with the given method; the reply, not the argument, is what
     * refreshes the list.
     */
    public void addPaymentMethod(final PaymentMethod paymentMethod) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.addMethod(paymentMethod);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.refreshPaymentMethods(result);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void deletePaymentMethod(final PaymentMethod paymentMethod) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // paymentMethod must not be null; getId is read when fetch runs, and only the id
                // goes to the facade.
                return service.deleteMethod(paymentMethod.getId());
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.refreshPaymentMethods(result);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadPaymentMethods() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.getMethods();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // The activity receives the full reply map, not just serviceData, and unpacks it
                // itself.
                activity.refreshPaymentMethods(result);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void updatePaymentMethod(final PaymentMethod paymentMethod) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The whole PaymentMethod goes to the facade, unlike delete, which sends only its
                // id.
                return service.updateMethod(paymentMethod);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.refreshPaymentMethods(result);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
