/*
 * Manages payment gateways through PaymentGatewayFacade. Each of the four public methods runs one
 * facade call in a ProgressSyncTask and passes the full response map to the screen's showGateways.
 * Listing, adding, updating and deleting therefore all end in the same redraw, built from whatever
 * the facade returned.
 */
package app.presenter;

import com.dormevo.pos.bean.PaymentGateway;
import com.dormevo.restpos.MgrPaymentGatewayActivity;

import java.util.Map;

import app.facade.PaymentGatewayFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class PaymentGatewayPresenter extends BasePresenter<MgrPaymentGatewayActivity> {

    private final MgrPaymentGatewayActivity activity;
    private final PaymentGatewayFacade paymentGatewayRepository;

    public PaymentGatewayPresenter(MgrPaymentGatewayActivity activity) {
        super(activity);
        this.activity = activity;
        this.paymentGatewayRepository = new PaymentGatewayFacade(activity);
    }

    public void loadPaymentGateways() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The response map goes to showGateways whole; the screen does the unpacking.
                return getPaymentGatewayRepository(PaymentGatewayPresenter.this).getGateways();
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                getActivity(PaymentGatewayPresenter.this).showGateways(response);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Deleting one gateway refreshes the same view as the full list, so the response has to fit the
     * format showGateways expects.
     */
    public void deletePaymentGateway(final PaymentGateway gateway) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Only the gateway's id is sent for deletion.
                return getPaymentGatewayRepository(PaymentGatewayPresenter.this).deleteGateway( gateway.getId());
            }
            @Override
            public void onSuccess(Map<String, Object> response) {
                getActivity(PaymentGatewayPresenter.this).showGateways(response);
            }
        },activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void savePaymentGateway(final PaymentGateway gateway) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Always adds, because the gateway's id is not checked here; a change to an
                // existing gateway goes through updatePaymentGateway instead.
                return getPaymentGatewayRepository(PaymentGatewayPresenter.this).addGateway( gateway);
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                getActivity(PaymentGatewayPresenter.this).showGateways(response);
            }
         },activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void updatePaymentGateway(final PaymentGateway gateway) {

        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The whole gateway object is sent, so every field set on it goes with the update.
                return getPaymentGatewayRepository(PaymentGatewayPresenter.this).updateGateway(gateway);

            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                getActivity(PaymentGatewayPresenter.this).showGateways(response);
            }
        },activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }


    /**
     * Static accessors that let the anonymous handlers reach the screen and facade captured at
     * construction.
     */
    static MgrPaymentGatewayActivity getActivity(PaymentGatewayPresenter p) {
        return p.activity;
    }

    static PaymentGatewayFacade getPaymentGatewayRepository(PaymentGatewayPresenter p) {
        return p.paymentGatewayRepository;
    }
}
