/*
 * Local data source for inventory purchases. addPurchase inserts a purchase, its operation items
 * and the matching stock updates in one transact call, then returns the analysis list.
 * deletePurchaseList removes purchases in one DAO call, and fetchPurchase lists them by dates and
 * filter. Results come in a map with "serviceStatus" "1" and, for reads, "serviceData".
 */
package app.service;

import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryPurchase;

import app.dao.InventoryAnalysisDao;
import app.dao.InventoryPurchaseDao;
import app.dao.DaoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalPurchaseSource extends BaseService {
  private final InventoryPurchaseDao purchaseDao = daoManager.getInventoryPurchaseDao();
  /**
   * The analysis DAO is used here only to write the stock changes of added purchases.
   */
  private final InventoryAnalysisDao inventoryDao = daoManager.getInventoryAnalysisDao();

  public Map<String, Object> addPurchase(final InventoryPurchase purchase, final List<InventoryOperationItem> items) {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // The id returned here links every operation item to this purchase, so the purchase must
        // be inserted first.
        String purchaseId = LocalPurchaseSource.this.purchaseDao.insertPurchase(purchase);
        // With two items this makes two operation-item inserts and two stock updates in list
        // order, then one analysis read; an empty list inserts only the purchase.
        for (InventoryOperationItem item : items) {
          // The amount comes from the item; 0 and "inventory_purchase" are passed as fixed values.
          purchaseDao.insertOperationItem(item, purchaseId, item.getAmount(), 0, "inventory_purchase");
          // Each item must carry a non-null analysis; its cost and qty update the item's stock
          // record.
          InventoryAnalysis analysis = item.getAnalysis();
          inventoryDao.updateCostAndQty(analysis.getCost(), analysis.getQty(), item.getItemId());
        }
        result.put("serviceStatus", "1");
        // The analysis list is read inside the same transact call, after all item updates.
        result.put("serviceData", purchaseDao.findAnalysis(""));
      }
    });
    return result;
  }

  /**
   * All given purchases are deleted in one call.
   */
  public Map<String, Object> deletePurchaseList(final List<InventoryPurchase> purchases) {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // The list itself goes to deleteByIds, which decides how ids are taken from it.
        LocalPurchaseSource.this.purchaseDao.deleteByIds(purchases);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> fetchPurchase(final String startDate, final String endDate, final String filter) {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        // As in checkAllOrderClose, the status is put before the query runs, so a failing query
        // can leave "1" without serviceData.
        result.put("serviceStatus", "1");
        result.put("serviceData", LocalPurchaseSource.this.purchaseDao.findPurchases(startDate, endDate, filter));
      }
    });
    return result;
  }
}
