/*
 * Drives the promotion discount screen's remote work through the promotion facade: listing
 * promotion stats, loading the name map, adding, updating and deleting promotions, and saving
 * their sequence. Each method wraps one facade call in a handler's fetch and runs it as a progress
 * task on the shared AsyncTask thread pool. Add, update and delete all report back through
 * onPromotionChanged with the whole reply, so a change to that callback affects all three.
 */
package app.presenter;

import android.os.AsyncTask;

import app.facade.PromotionFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import com.dormevo.pos.bean.PromotionDiscount;
import com.dormevo.restpos.PromotionDiscountFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Class manage promotion discounts.
 */
public class PromotionTask extends BasePresenter<PromotionDiscountFragment> {
    /**
     * The promotion screen, an activity despite its class name; it is also the context for the facade.
     */
    private final PromotionDiscountFragment activity;
    /**
     * Built from the screen as context and shared by all six requests.
     */
    private final PromotionFacade service;

    public PromotionTask(PromotionDiscountFragment activity) {
        super(activity);
        this.activity = activity;
        this.service = new PromotionFacade(this.activity);
    }

    public void addPromotion(final PromotionDiscount promotion) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.savePromotion(promotion);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onPromotionChanged(result);
            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void deletePromotion(final PromotionDiscount promotion) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // promotion must not be null; only its id is sent, and it is read when fetch runs.
                return service.deletePromotion(promotion.getId());
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onPromotionChanged(result);
            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadPromotionList() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.findPromotionStats();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // The full reply map goes to onDataLoaded; unpacking serviceData is left to the
                // screen.
                activity.onDataLoaded(result);
            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadPromotionConfig() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The config load calls getPromotionReport and shows its serviceData as names.
                return service.getPromotionReport();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // serviceData must be a HashMap, not just any Map, or this cast fails; a missing
                // key passes null to the screen.
                HashMap<String, String> names = (HashMap<String, String>) result.get("serviceData");
                activity.showServiceNames(names);

            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void updatePromotion(final PromotionDiscount promotion) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The whole PromotionDiscount is sent, as in addPromotion, while delete sends only
                // the id.
                return service.updatePromotion(promotion);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onPromotionChanged(result);
            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void updatePromotionSequence(final Map<String, Integer> quantities) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Only fetch is overridden here, so this method makes no call on the screen after
                // the sequence is saved.
                return service.updatePromotionSequence(quantities);
            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
