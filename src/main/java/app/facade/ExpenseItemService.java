/*
 * Expense category operations, sent to ExpenseCategoryService on the server or
 * ExpenseCategoryController locally, chosen by the inherited server flag at the moment of each
 * call. The constructor builds both sources up front, so switching modes needs no new facade.
 * Arguments pass through unchanged, and the source's map is returned as is.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.ExpenseCategory;

import java.util.Map;

import app.service.ExpenseCategoryController;
import app.service2.ExpenseCategoryService;

/**
 * Expense categories, sent to the POS server or the local database by the server flag. Each call
 * answers with the category list.
 */
public class ExpenseItemService extends BaseFacade {
    private final ExpenseCategoryService remoteSource;
    private final ExpenseCategoryController localSource;

    public ExpenseItemService(Context context) {
        super(context);
        remoteSource = new ExpenseCategoryService(context);
        localSource = new ExpenseCategoryController();
    }

    /**
     * A new category goes to add on the server and to saveCategory locally. Editing an existing
     * one uses updateCategory instead.
     */
    public Map<String, Object> saveCategory(ExpenseCategory category) {
        return service.isEnableServer()
                ? remoteSource.add(category)
                : localSource.saveCategory(category);
    }

    /**
     * Deletes the category with this id.
     */
    public Map<String, Object> deleteCategory(int categoryId) {
        return service.isEnableServer()
                ? remoteSource.delete(categoryId)
                : localSource.deleteCategory(categoryId);
    }

    public Map<String, Object> listCategories() {
        return service.isEnableServer()
                ? remoteSource.fetch()
                : localSource.listCategories();
    }

    /**
     * An alias that delegates to listCategories, so both names follow the same flag check and give
     * the same result.
     */
    public Map<String, Object> fetchCategories() {
        return listCategories();
    }

    /**
     * Writes the edited category.
     */
    public Map<String, Object> updateCategory(ExpenseCategory category) {
        return service.isEnableServer()
                ? remoteSource.update(category)
                : localSource.updateCategory(category);
    }
}
