/*
 * Drives expense records through the expense DAO, with a startDate, endDate and keyword filter
 * that the caller supplies on each call. Saving, deleting and updating one expense each make the
 * change inside the Action given to daoManager.transact. That same Action then queries getExpenses
 * with the caller's three filter values, so the returned serviceData is the filtered list after
 * the change. Bulk removal passes the same filter values to deleteExpenses and returns only
 * serviceStatus, and listing runs the query alone through runAndFinish.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.ExpenseDao;
import com.dormevo.pos.bean.Expense;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Coordinates expense workflows.
 */
public class ExpenseController extends BaseService {

    /**
     * Taken once from the inherited daoManager in the constructor; every method uses this same
     * instance.
     */
    private final ExpenseDao expenseDao;

    public ExpenseController() {
        expenseDao = daoManager.getExpenseDao();
    }

    /**
     * employeeId goes only to addExpense, while startDate, endDate and keyword only build the list
     * returned afterwards. A saved expense that getExpenses does not return for that filter is
     * still stored but may not appear in serviceData.
     */
    public Map<String, Object> saveExpense(final Expense expense, final long employeeId, final String startDate,
                                           final String endDate, final String keyword) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                expenseDao.addExpense(expense, employeeId);

                List<Expense> expenseList = expenseDao.getExpenses(startDate, endDate, keyword);

                result.put("serviceStatus", "1");
                result.put("serviceData", expenseList);
            }
        });
        return result;

    }

    /**
     * Deletes by id, then re-runs getExpenses with the caller's filter so the returned list
     * matches what the caller was viewing.
     */
    public Map<String, Object> deleteExpense(final int expenseId, final String startDate, final String endDate,
                                             final String keyword) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                expenseDao.deleteExpense(expenseId);

                List<Expense> expenseList = expenseDao.getExpenses(startDate, endDate, keyword);

                result.put("serviceStatus", "1");
                result.put("serviceData", expenseList);
            }
        });
        return result;
    }

    /**
     * Deletes by the filter values rather than by id, and puts no serviceData in the map, so a
     * caller that needs the list afterwards calls listExpenses with the same arguments.
     */
    public Map<String, Object> removeExpenses(final String startDate, final String endDate, final String keyword) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                expenseDao.deleteExpenses(startDate, endDate, keyword);
                result.put("serviceStatus", "1");

            }
        });
        return result;
    }

    public Map<String, Object> listExpenses(final String startDate, final String endDate, final String keyword) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                List<Expense> expenseList = expenseDao.getExpenses(startDate, endDate, keyword);
                result.put("serviceStatus", "1");
                result.put("serviceData", expenseList);
            }
        });
        return result;
    }

    /**
     * The expense object is passed as is to updateExpense; the three filter arguments only shape
     * the list re-read afterwards.
     */
    public Map<String, Object> updateExpense(final Expense expense, final String startDate, final String endDate,
                                             final String keyword) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                expenseDao.updateExpense(expense);
                List<Expense> expenseList = expenseDao.getExpenses(startDate, endDate, keyword);
                result.put("serviceStatus", "1");
                result.put("serviceData", expenseList);
            }
        });
        return result;
    }

}
