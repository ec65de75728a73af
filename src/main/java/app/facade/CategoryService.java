/*
 * Forwards each category operation to one CategoryService2 created in the constructor and returns
 * its result map unchanged. No method here checks the server flag.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Category;

import java.util.List;
import java.util.Map;

import app.service.CategoryService2;

/**
 * Menu categories. The POS server has no category client, so both modes use the local database.
 */
public class CategoryService extends BaseFacade {
    private final CategoryService2 localSource;

    public CategoryService(Context context) {
        super(context);
        localSource = new CategoryService2();
    }

    public Map<String, Object> saveCategory(Category category) {
        return localSource.saveCategory(category);
    }

    public Map<String, Object> deleteCategory(long categoryId) {
        return localSource.deleteCategory(categoryId);
    }

    /**
     * Deletes every category and item; status "25" while an open order uses them.
     */
    public Map<String, Object> deleteAllCategories() {
        return localSource.deleteAllCategories();
    }

    public Map<String, Object> loadDefaultCategories() {
        // Returns the result of getCategories as it comes.
        return localSource.getCategories();
    }

    /**
     * Writes the sequence of each category in the list.
     */
    public Map<String, Object> saveCategories(List<Category> categories) {
        // Hands the whole list to the local sortCategories.
        return localSource.sortCategories(categories);
    }

    public Map<String, Object> updateCategory(Category category) {
        return localSource.updateCategory(category);
    }

    public Map<String, Object> sortCategories(Map<String, Integer> sortMap) {
        // Takes sort values in a map keyed by string, whereas saveCategories takes the category
        // list.
        return localSource.updateCategorySortOrder(sortMap);
    }
}
