/*
 * Wraps the expense category DAO in four service methods that each fill a fresh result map with a
 * serviceStatus entry and the full category list as serviceData. Adding, deleting and updating
 * pass an Action to daoManager.transact, which makes the change and then re-reads all categories
 * in that same Action, so the caller gets the list as it stands after its own change. Listing uses
 * runAndFinish with only the read.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.ExpenseCategoryDao;
import com.dormevo.pos.bean.ExpenseCategory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class includes functionality for expense category.
 */
public class ExpenseCategoryController extends BaseService {

    /**
     * Fetched once from the inherited daoManager in the constructor and shared by every method of
     * this instance.
     */
    private final ExpenseCategoryDao expenseCategoryDao;

    public ExpenseCategoryController() {
        expenseCategoryDao = daoManager.getExpenseCategoryDao();
    }

    /**
     * Save expense category.
     *
     * @param category category
     */
    public Map<String, Object> saveCategory(final ExpenseCategory category) {
        // Declared final so the anonymous Action can capture it; nothing else writes to it, so it
        // holds only what execute puts in.
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                expenseCategoryDao.addCategory(category);
                // Re-read after the insert so serviceData holds the whole category list, not just
                // the new category.
                List<ExpenseCategory> list = expenseCategoryDao.getCategories();
                result.put("serviceData", list);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    /**
     * Delete category.
     *
     * @param categoryId category id to delete
     */
    public Map<String, Object> deleteCategory(final int categoryId) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                expenseCategoryDao.deleteCategory(categoryId);
                // Same order as saveCategory: delete first, then return the full remaining list.
                List<ExpenseCategory> list = expenseCategoryDao.getCategories();
                result.put("serviceData", list);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    /**
     * Retrieve list of category.
     */
    public Map<String, Object> listCategories() {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                List<ExpenseCategory> expenseCategories = expenseCategoryDao.getCategories();
                result.put("serviceData", expenseCategories);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    /**
     * Update expense category.
     *
     * @param category {@link ExpenseCategory}
     */
    public Map<String, Object> updateCategory(final ExpenseCategory category) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                expenseCategoryDao.updateCategory(category);
                // The list is read after updateCategory within the same Action, so serviceData
                // reflects the edited category.
                List<ExpenseCategory> list = expenseCategoryDao.getCategories();
                result.put("serviceData", list);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

}
