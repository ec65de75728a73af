/*
 * Gathers the lookup data for the inventory screens into a single InventoryDTO. Each DAO is taken
 * from the DaoManager inherited from BaseService when the object is built. getInventoryData runs
 * every query inside a single runAndFinish action, then puts a status string and the filled DTO
 * into a map that the caller receives. If the action does not run, or stops partway, the returned
 * map may lack both entries.
 */
package app.service;

import com.dormevo.pos.bean.InventoryDTO;

import app.dao.CategoryDao;
import app.dao.InventoryAnalysisDao;
import app.dao.InventoryCategoryDao;
import app.dao.InventoryItemDao;
import app.dao.InventoryLocationDao;
import app.dao.InventoryOperationItemDao;
import app.dao.InventoryVendorDao;
import app.dao.ModifierGroupDao;
import app.dao.DaoManager;

import java.util.HashMap;
import java.util.Map;

public class LocalSummarySource extends BaseService {
  /**
   * Field initialisers run after the BaseService constructor, so daoManager is already set here.
   */
  private final InventoryAnalysisDao inventoryAnalysisDao = daoManager.getInventoryAnalysisDao();
  private final InventoryLocationDao inventoryLocationDao = daoManager.getInventoryLocationDao();
  private final InventoryCategoryDao inventoryCategoryDao = daoManager.getInventoryCategoryDao();
  private final CategoryDao categoryDao = daoManager.getCategoryDao();
  private final ModifierGroupDao modifierGroupDao = daoManager.getModifierGroupDao();
  private final InventoryVendorDao inventoryVendorDao = daoManager.getInventoryVendorDao();
  private final InventoryItemDao inventoryItemDao = daoManager.getInventoryItemDao();
  private final InventoryOperationItemDao inventoryOperationItemDao = daoManager.getInventoryOperationItemDao();

  public Map<String, Object> getInventoryData() {
    final Map<String, Object> result = new HashMap<>();
    // All the reads share one runAndFinish call, so they run as one unit of DAO work before the
    // manager finishes.
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        InventoryDTO dto = new InventoryDTO();
        dto.setCategorys(inventoryCategoryDao.getCategories());
        dto.setLocations(inventoryLocationDao.getLocations());
        dto.setVendors(inventoryVendorDao.getVendors());
        dto.setDishCate(categoryDao.getDishCategories());
        // The analysis list is queried with an empty-string argument, unlike the other calls,
        // which take no argument.
        dto.setAnalysis(inventoryAnalysisDao.getAnalysisList(""));
        dto.setItems(inventoryItemDao.queryItems());
        dto.setModifierGroups(modifierGroupDao.getModifierGroupSummaries());
        // The status is set only after every query has filled the DTO, so a present "1" means the
        // data was fully gathered.
        result.put("serviceStatus", "1");
        result.put("serviceData", dto);
      }
    });
    // The map is filled inside the action; it is returned whether or not the action added its
    // entries.
    return result;
  }
}
