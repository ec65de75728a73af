/*
 * Manages categories for callers that read a result map. Every public method runs its DAO work
 * inside an Action callback handed to daoManager, then sets a string status under "serviceStatus"
 * and, in most cases, the reread category list under "serviceData". Deletions first ask
 * categoryDao whether the category is in use. They refuse with status "25" when it is; otherwise
 * they remove categories and their items in the same callback.
 */
package app.service;

import com.dormevo.pos.bean.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dao.CategoryDao;
import app.dao.DaoManager.Action;
import app.dao.ItemDao;

public class CategoryService2 extends BaseService {

	/**
	 * Carries the answer of isCategoryInUse out of its callback, since the anonymous Action cannot
	 * assign a local of the enclosing method; it only holds a meaningful value right after that
	 * call returns.
	 */
	private boolean categoryInUse;
	private final CategoryDao categoryDao = daoManager.getCategoryDao();
	private final ItemDao itemDao = daoManager.getItemDao();

	/**
	 * Runs the in-use query in its own runAndFinish callback and returns the flag that callback
	 * stored. Both delete methods call it from inside their transact callback, before deleting
	 * anything.
	 */
	private boolean isCategoryInUse(final long categoryId) {
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				categoryInUse = categoryDao.isInUse(categoryId);
			}
		});
		return categoryInUse;
	}

	public Map<String, Object> saveCategory(final Category category) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// save category.
				categoryDao.insertCategory(category);

				// Rereads the whole list after the insert, so the response includes the new
				// category.
				List<Category> categoryList = categoryDao
						.getAllCategories();
				result.put("serviceStatus", "1");
				result.put("serviceData", categoryList);
			}
		});
		return result;
	}

	public Map<String, Object> deleteCategory(final long categoryId) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// Only an unused category is removed. The category row goes first, then every item
				// filed under the same id, both within this one transact callback.
				if (!isCategoryInUse(categoryId)) {
					// delete category.
					categoryDao.deleteCategory(categoryId);
					//delete items in category
					itemDao.deleteByCategory(categoryId);
					List<Category> categoryList = categoryDao
							.getAllCategories();
					result.put("serviceStatus", "1");
					result.put("serviceData", categoryList);
				} else {
					// No "serviceData" is set on refusal, so callers must check the status before
					// reading a list.
					result.put("serviceStatus", "25");
				}
			}
		});
		return result;
	}

	public Map<String, Object> deleteAllCategories() {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// Uses id 0 rather than a real category id; what isInUse does with 0 is decided
				// inside the DAO.
				if (!isCategoryInUse(0)) {
					// delete categories.
					categoryDao.deleteAll();
					// delete items.
					itemDao.deleteAll();
					
					// An empty list is returned instead of a fresh query, since all categories
					// were just deleted.
					List<Category> categoryList = new ArrayList<Category>();
					result.put("serviceStatus", "1");
					result.put("serviceData", categoryList);
				} else {
					result.put("serviceStatus", "25");
				}
			}
		});
		return result;
	}
	
	public Map<String, Object> getCategories() {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				List<Category> categoryList = categoryDao
						.getAllCategories();
				result.put("serviceStatus", "1");
				result.put("serviceData", categoryList);
			}
		});
		return result;
	}

	public Map<String, Object> sortCategories(final List<Category> categories) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// The order carried by the given category objects is written first, so the reread
				// list reflects it.
				categoryDao.updateSortOrders(categories);

				List<Category> categoryList = categoryDao
						.getAllCategories();
				result.put("serviceStatus", "1");
				result.put("serviceData", categoryList);
			}
		});
		return result;
	}

	public Map<String, Object> updateCategory(final Category category) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				categoryDao.updateCategory(category);

				List<Category> categoryList = categoryDao
						.getAllCategories();
				result.put("serviceStatus", "1");
				result.put("serviceData", categoryList);
			}
		});
		return result;
	}

	public Map<String, Object> updateCategorySortOrder(
			final Map<String, Integer> categoryIdSortOrder) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// Unlike sortCategories, this takes an id-to-order map and returns only the
				// status, with no list.
				categoryDao.updateSortOrderMap(categoryIdSortOrder);

				result.put("serviceStatus", "1");
			}
		});
		return result;
	}
}
