/*
 * Loads every category, attaches each one's item details fetched by its id, and returns the list
 * under serviceData with serviceStatus "1". All queries run inside one runAndFinish action.
 */
package app.service;

import app.dao.CategoryDao;
import app.dao.DaoManager;
import app.dao.ItemDao;
import com.dormevo.pos.bean.Category;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryService extends BaseService {

  private final CategoryDao categoryDao = daoManager.getCategoryDao();
  private final ItemDao menuItemDao = daoManager.getItemDao();

  private List<Category> categoryList;

  public Map<String, Object> getCategoryList() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        categoryList = categoryDao.getCategories();
        for (Category category : categoryList) {
          // One item query runs per category, so three categories cost three
          // getCategoryItemsDetail calls after the category query.
          category.setItemList(menuItemDao.getCategoryItemsDetail(category.getId()));
        }
        result.put("serviceStatus", "1");
        result.put("serviceData", categoryList);
      }
    });
    return result;
  }
}
