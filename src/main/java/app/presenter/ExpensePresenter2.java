/*
 * Runs the expense screen's remote work: each public method starts a ProgressSyncTask on
 * AsyncTask's shared thread pool, wrapping a RemoteResponseHandler whose fetch makes one service
 * call and whose onSuccess passes the result to one activity callback. Most callbacks receive the
 * map's "serviceData" entry, cast to a list or a CashCloseOut. The add, update and delete calls
 * also carry the current date range and filter, and the list they return goes back to the
 * activity. The services are built once in the constructor from the activity and are shared by
 * every task.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.Expense;
import com.dormevo.restpos.OpExpenseListActivity;

import app.facade.CashCloseOutFacade;
import app.facade.CashCloseOutService;
import app.facade.ExpenseItemService;
import app.facade.ExpenseService;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import java.util.List;
import java.util.Map;

public class ExpensePresenter2 extends BasePresenter<OpExpenseListActivity> {
    private final OpExpenseListActivity activity;
    /**
     * Supplies the expense categories for loadCategories through fetchCategories.
     */
    private final ExpenseItemService expenseTypeService;
    /**
     * Read by loadExpenseItems through fetchExpenseItems.
     */
    private final CashCloseOutService expenseItemService;
    /**
     * Every expense write and report method of this class goes through this service.
     */
    private final ExpenseService expenseService;
    /**
     * It is used only to load the drawer's open cash close-out.
     */
    private final CashCloseOutFacade cashCloseOutService;

    public ExpensePresenter2(OpExpenseListActivity activity) {
        super(activity);
        this.activity = activity;
        this.cashCloseOutService = new CashCloseOutFacade(activity);
        this.expenseService = new ExpenseService(activity);
        this.expenseTypeService = new ExpenseItemService(activity);
        this.expenseItemService = new CashCloseOutService(activity);
    }

    /**
     * The expense, close-out id, range and filter all go to addExpense, and the list returned in
     * "serviceData" is passed with the submitted expense to onExpenseSaved.
     */
    public void saveExpense(final Expense expense, final long cashCloseOutId, final String startDate, final String endDate, final String filter) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return expenseService.addExpense(expense, cashCloseOutId, startDate, endDate, filter);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // An absent "serviceData" key yields null, which is handed on to the activity
                // unchanged.
                List<Expense> expenseList = (List) map.get("serviceData");
                activity.onExpenseSaved(expenseList, expense);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Deletes one expense by id, and the list returned for the given range and category goes to
     * onExpenseDeleted.
     */
    public void deleteExpense(final int expenseId, final String startDate, final String endDate, final String categoryName) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return expenseService.deleteExpense(expenseId, startDate, endDate, categoryName);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List<Expense> expenseList = (List) map.get("serviceData");
                activity.onExpenseDeleted(expenseList);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Deletes the expenses in the range. The screen is then cleared and nothing is read from the
     * result.
     */
    public void deleteAllExpenses(final String startDate, final String endDate, final String categoryName) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return expenseService.deleteAllExpenses(startDate, endDate, categoryName);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.clearExpenses();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadCashCloseOut(final int drawerId) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Cash in/out type 0 asks for the cash in/outs of every type.
                return cashCloseOutService.getCashCloseOutPage(drawerId, 0);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // The entry is cast straight to CashCloseOut, so any other type stored under
                // "serviceData" throws ClassCastException here, while null passes through.
                CashCloseOut cashCloseOut = (CashCloseOut) map.get("serviceData");
                activity.setCashCloseOut(cashCloseOut);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Read-only counterpart of the write methods: it takes the same range and category arguments,
     * and the returned list goes to onExpensesRefreshed.
     */
    public void loadExpenseReport(final String startDate, final String endDate, final String categoryName) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return expenseService.findExpenseReport(startDate, endDate, categoryName);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List<Expense> expenseList = (List) map.get("serviceData");
                activity.onExpensesRefreshed(expenseList);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadCategories() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Categories come from expenseTypeService. Expense items in loadExpenseItems come
                // from expenseItemService.
                return expenseTypeService.fetchCategories();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List expenseType = (List) map.get("serviceData");
                activity.onCategoriesLoaded(expenseType);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadExpenseItems() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return expenseItemService.fetchExpenseItems();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List expenseItems = (List) map.get("serviceData");
                activity.onExpenseItemsLoaded(expenseItems);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Unlike saveExpense, no close-out id is sent. The submitted expense and the returned list go
     * to onExpenseUpdated.
     */
    public void updateExpense(final Expense expense, final String startDate, final String endDate, final String filter) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return expenseService.updateExpense(expense, startDate, endDate, filter);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List<Expense> expenseList = (List) map.get("serviceData");
                activity.onExpenseUpdated(expenseList, expense);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * These static getters give other classes in the package access to the private fields,
     * returning the instances built in the constructor.
     */
    static CashCloseOutFacade getCashCloseOutService(ExpensePresenter2 presenter) {
        return presenter.cashCloseOutService;
    }

    static ExpenseItemService getExpenseTypeService(ExpensePresenter2 presenter) {
        return presenter.expenseTypeService;
    }

    static CashCloseOutService getExpenseItemService(ExpensePresenter2 presenter) {
        return presenter.expenseItemService;
    }

    static ExpenseService getExpenseService(ExpensePresenter2 presenter) {
        return presenter.expenseService;
    }

    static OpExpenseListActivity getActivity(ExpensePresenter2 presenter) {
        return presenter.activity;
    }
}
