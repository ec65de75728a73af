/*
 * Manages discounts for the discount screen. Saving, updating, deleting and loading each run one
 * DiscountFacade call through ProgressSyncTask on AsyncTask's thread pool executor. Every success
 * callback takes the serviceData list from the reply and passes it to showDiscounts. The screen is
 * therefore redrawn from the list the server returns rather than changed locally.
 */
package app.presenter;

import android.os.AsyncTask;

import app.facade.DiscountFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import com.dormevo.pos.bean.Discount;
import com.dormevo.restpos.MgrDiscountActivity;

import java.util.List;
import java.util.Map;

public class DiscountPresenter extends BasePresenter<MgrDiscountActivity> {

    private final MgrDiscountActivity activity;
    /**
     * Built once in the constructor, bound to the activity and shared by all four actions.
     */
    private final DiscountFacade discountService;

    public DiscountPresenter(MgrDiscountActivity activity) {
        super(activity);
        this.activity = activity;
        discountService = new DiscountFacade(activity);
    }

    /**
     * The whole discount object is sent, and the list in the reply replaces the one on screen.
     */
    public void saveDiscount(final Discount discount) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return discountService.saveDiscount(discount);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.showDiscounts((List<Discount>) map.get("serviceData"));
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Only the id of the discount is sent; the other fields of the passed object are not read.
     */
    public void deleteDiscount(final Discount discount) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return discountService.deleteDiscount(discount.getId());
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.showDiscounts((List<Discount>) map.get("serviceData"));
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    public void loadDiscounts() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return discountService.findDiscounts();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.showDiscounts((List<Discount>) map.get("serviceData"));
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Like saveDiscount, the whole discount goes to the facade, and the reply is shown the same
     * way.
     */
    public void updateDiscount(final Discount discount) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return discountService.updateDiscount(discount);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.showDiscounts((List<Discount>) map.get("serviceData"));
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

}
