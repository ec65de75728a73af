/*
 * Local data source that returns, in the usual status-and-data map, the inventory operation items
 * recorded for one item at one location, read through runAndFinish.
 */
package app.service;

import com.dormevo.pos.bean.InventoryOperationItem;

import app.dao.InventoryOperationItemDao;
import app.dao.DaoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalOrderReportSource extends BaseService {
  /**
   * Named costDao but holds the InventoryOperationItemDao, taken from daoManager once per
   * instance.
   */
  private final InventoryOperationItemDao costDao = daoManager.getInventoryOperationItemDao();

  /**
   * Returns the operation items found for one item at one location, with status "1" set only after
   * the lookup.
   */
  public Map<String, Object> fetchOperationItems(final long itemId, final int locationId) {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        List<InventoryOperationItem> acquireItems = LocalOrderReportSource.this.costDao.findItems(itemId, locationId);
        result.put("serviceData", acquireItems);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }
}
