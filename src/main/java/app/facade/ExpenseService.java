/*
 * Expense operations, each forwarded to the app.service2 client or the local ExpenseController
 * depending on the inherited server flag, read per call. Every method passes its date range and
 * filter straight through, in the same order it received them. That lets the chosen source reload
 * the matching expenses in the same request. Both sources are built in the constructor and kept
 * for the facade's lifetime.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Expense;

import java.util.Map;

import app.service.ExpenseController;

/**
 * Expenses, sent to the POS server or the local database by the server flag. The date range and
 * the user filter go along (the sources take the range first, then the filter) so each call can
 * answer with the matching expenses.
 */
public class ExpenseService extends BaseFacade {
    private final app.service2.ExpenseService remoteSource;
    private final ExpenseController localSource;

    public ExpenseService(Context context) {
        super(context);
        remoteSource = new app.service2.ExpenseService(context);
        localSource = new ExpenseController();
    }

    /**
     * Only this method carries closeOutId. Both sources receive it between the expense and the
     * start date.
     */
    public Map<String, Object> addExpense(Expense expense, long closeOutId, String startDate,
                                          String endDate, String filter) {
        return service.isEnableServer()
                ? remoteSource.addExpense(expense, closeOutId, startDate, endDate, filter)
                : localSource.saveExpense(expense, closeOutId, startDate, endDate, filter);
    }

    /**
     * Deletes the expense with this id.
     */
    public Map<String, Object> deleteExpense(int expenseId, String startDate, String endDate,
                                            String categoryName) {
        // The categoryName argument fills the filter position, which follows the range, so the
        // refreshed list is filtered by that category.
        return service.isEnableServer()
                ? remoteSource.deleteExpense(expenseId, startDate, endDate, categoryName)
                : localSource.deleteExpense(expenseId, startDate, endDate, categoryName);
    }

    /**
     * Locally this maps to removeExpenses. Only the range and the category name are passed, with
     * no expense id.
     */
    public Map<String, Object> deleteAllExpenses(String startDate, String endDate, String categoryName) {
        return service.isEnableServer()
                ? remoteSource.deleteAllExpenses(startDate, endDate, categoryName)
                : localSource.removeExpenses(startDate, endDate, categoryName);
    }

    /**
     * A read-only query: fetchExpenses on the server or listExpenses locally, with the same three
     * arguments in the same order.
     */
    public Map<String, Object> findExpenseReport(String startDate, String endDate, String categoryName) {
        return service.isEnableServer()
                ? remoteSource.fetchExpenses(startDate, endDate, categoryName)
                : localSource.listExpenses(startDate, endDate, categoryName);
    }

    /**
     * Unlike addExpense, no closeOutId is passed here. The edited expense is followed by the range
     * and the filter.
     */
    public Map<String, Object> updateExpense(Expense expense, String startDate, String endDate,
                                             String filter) {
        return service.isEnableServer()
                ? remoteSource.updateExpense(expense, startDate, endDate, filter)
                : localSource.updateExpense(expense, startDate, endDate, filter);
    }
}
