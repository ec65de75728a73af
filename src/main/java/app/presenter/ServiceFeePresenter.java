/*
 * Lists, saves, updates and deletes service fees for the management screen through
 * ServiceFeeFacade, each in a task started on AsyncTask's thread pool executor. Every operation
 * hands its result map to onServiceFeesLoaded. Each change first asks the app to reload its
 * service-fee data.
 */
package app.presenter;

import android.os.AsyncTask;

import app.facade.ServiceFeeFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import com.dormevo.pos.bean.ServiceFee;
import com.dormevo.restpos.MgrServiceFeeActivity;

import java.util.Map;

public class ServiceFeePresenter extends BasePresenter<MgrServiceFeeActivity> {

    private final ServiceFeeFacade serviceFeeHelper;
    private final MgrServiceFeeActivity activity;

    public ServiceFeePresenter(MgrServiceFeeActivity activity) {
        super(activity);
        this.activity = activity;
        this.serviceFeeHelper = new ServiceFeeFacade(activity);
    }

    /**
     * Fetches the fee list and passes the whole result map to the activity, the same callback used
     * after a change.
     */
    public void loadServiceFees() {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return getServiceFeeHelper().findServiceFees();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                getActivity().onServiceFeesLoaded(map);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Only the fee's id goes to the facade. On success the app's service fees are reloaded before
     * the screen receives the returned map.
     */
    public void deleteServiceFee(final ServiceFee serviceFee) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return getServiceFeeHelper().deleteServiceFee(serviceFee.getId());
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                posApp.reloadServiceFee();
                getActivity().onServiceFeesLoaded(map);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Update and save reload the app's service-fee cache as the delete path does.
     */
    public void updateServiceFee(final ServiceFee serviceFee) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return getServiceFeeHelper().updateServiceFee(serviceFee);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                posApp.reloadServiceFee();
                getActivity().onServiceFeesLoaded(map);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Follows the same flow as update, except that the facade's saveServiceFee handles the fee.
     */
    public void saveServiceFee(final ServiceFee serviceFee) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return getServiceFeeHelper().saveServiceFee(serviceFee);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                posApp.reloadServiceFee();
                getActivity().onServiceFeesLoaded(map);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    private ServiceFeeFacade getServiceFeeHelper() {
        return serviceFeeHelper;
    }

    private MgrServiceFeeActivity getActivity() {
        return activity;
    }
}
