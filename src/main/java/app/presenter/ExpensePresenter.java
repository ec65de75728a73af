/*
 * Manages expense categories and expense items for the settings screen. Category actions go
 * through expenseCategoryService, which is an ExpenseItemService. Item actions go through
 * expenseItemService, which is a CashCloseOutService. Each action runs one call through
 * ProgressSyncTask on AsyncTask's thread pool executor. Category results always go to showList,
 * while item results go to a different activity method for each action, so a new item action must
 * pick the matching one.
 */
package app.presenter;

import android.os.AsyncTask;

import app.facade.CashCloseOutService;
import app.facade.ExpenseItemService;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import com.dormevo.pos.bean.ExpenseCategory;
import com.dormevo.pos.bean.ExpenseItem;
import com.dormevo.restpos.SettingExpenseActivity;

import java.util.List;
import java.util.Map;

public class ExpensePresenter extends BasePresenter<SettingExpenseActivity> {

    private final SettingExpenseActivity activity;
    /**
     * Handles every item call: save, update, delete one, delete all and list.
     */
    private final CashCloseOutService expenseItemService;
    /**
     * Handles every category call: save, update, delete and list.
     */
    private final ExpenseItemService expenseCategoryService;

    public ExpensePresenter(SettingExpenseActivity activity) {
        super(activity);
        this.activity = activity;
        expenseItemService = new CashCloseOutService(activity);
        expenseCategoryService = new ExpenseItemService(activity);
    }

    /**
     * Saves a category through expenseCategoryService and shows the returned categories.
     */
    public void saveCategory(final ExpenseCategory category) {
        // The reply's serviceData is cast unchecked to a category list, and the activity redraws
        // from it.
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return expenseCategoryService.saveCategory(category);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List<ExpenseCategory> categories = (List<ExpenseCategory>) map.get("serviceData");
                activity.showList(categories);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Saves an item through expenseItemService.
     */
    public void saveItem(final ExpenseItem item) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return expenseItemService.saveItem(item);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // Saved items go to showItems, not to showItemList or refreshItems, which the load
                // and update paths use.
                List<ExpenseItem> items = (List<ExpenseItem>) map.get("serviceData");
                activity.showItems(items);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * No data is read from the reply. On success the activity is only told, through
     * onItemsDeleted, that the items were removed.
     */
    public void deleteItems() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return expenseItemService.deleteItems();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onItemsDeleted();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Only the numeric id is sent. The returned categories replace the shown list, as in
     * saveCategory.
     */
    public void deleteCategory(final int categoryId) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return expenseCategoryService.deleteCategory(categoryId);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List<ExpenseCategory> categories = (List<ExpenseCategory>) map.get("serviceData");
                activity.showList(categories);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Deletes one item and hands the remaining items to onItemDeleted.
     */
    public void deleteItem(final int itemId) {
        // Sends only the id, and the reply's serviceData is cast to an item list before it is
        // handed over.
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return expenseItemService.deleteItem(itemId);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List<ExpenseItem> items = (List<ExpenseItem>) map.get("serviceData");
                activity.onItemDeleted(items);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * The loaded categories go to the same showList used after every category change.
     */
    public void loadCategories() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return expenseCategoryService.listCategories();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List<ExpenseCategory> categories = (List<ExpenseCategory>) map.get("serviceData");
                activity.showList(categories);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Loaded items go to showItemList, a separate entry point from the showItems used after a
     * save.
     */
    public void loadItemList() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return expenseItemService.listItems();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List<ExpenseItem> items = (List<ExpenseItem>) map.get("serviceData");
                activity.showItemList(items);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Updates a category and shows the categories that come back from the call.
     */
    public void updateCategory(final ExpenseCategory category) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return expenseCategoryService.updateCategory(category);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List<ExpenseCategory> categories = (List<ExpenseCategory>) map.get("serviceData");
                activity.showList(categories);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * The updated list goes to refreshItems, and this is the only action here that calls it.
     */
    public void updateItem(final ExpenseItem item) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return expenseItemService.updateItem(item);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List<ExpenseItem> items = (List<ExpenseItem>) map.get("serviceData");
                activity.refreshItems(items);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }
}
