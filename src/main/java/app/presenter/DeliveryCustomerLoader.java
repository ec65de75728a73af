/*
 * Loads delivery customer data for the delivery-customer screen. loadDeliveryCustomer wraps one
 * facade call in a progress task and, on success, passes the TakeOrderDeliveryDto stored under
 * serviceData to the activity.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.TakeOrderDeliveryDto;
import com.dormevo.restpos.OpOrderDeliveryCustomerActivity;

import java.util.Map;

import app.facade.ReportDataFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class DeliveryCustomerLoader extends BasePresenter<OpOrderDeliveryCustomerActivity> {
    private final ReportDataFacade service;
    private final OpOrderDeliveryCustomerActivity activity;

    public DeliveryCustomerLoader(OpOrderDeliveryCustomerActivity activity) {
        super(activity);
        this.activity = activity;
        this.service = new ReportDataFacade(activity);
    }

    /**
     * Each call starts an independent task, and each successful one calls showDeliveryCustomer.
     */
    public void loadDeliveryCustomer(){
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.fetchDeliveryCustomers();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // A missing serviceData entry yields null, which is passed on unchanged.
                TakeOrderDeliveryDto posData = (TakeOrderDeliveryDto) result.get("serviceData");
                activity.showDeliveryCustomer(posData);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
