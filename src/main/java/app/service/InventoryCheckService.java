/*
 * Records stock counts. A submitted check becomes one header row plus one operation item per
 * counted product, and each product's cost and quantity are overwritten with the counted analysis
 * values, all inside one transact action. The other methods delete checks, list checks filtered by
 * dates, category and location, and load the items for a given category and location.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.InventoryAnalysisDao;
import app.dao.InventoryCheckDao;
import app.dao.InventoryOperationItemDao;
import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryCheck;
import com.dormevo.pos.bean.InventoryOperationItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryCheckService extends BaseService {

    private final InventoryCheckDao inventoryCheckManager = daoManager.getInventoryCheckDao();
    private final InventoryOperationItemDao inventoryOperationManager = daoManager.getInventoryOperationItemDao();
    private final InventoryAnalysisDao inventoryAnalysisDao = daoManager.getInventoryAnalysisDao();

    public Map<String, Object> submitInventoryCheck(final InventoryCheck inventoryCheck, final List<InventoryOperationItem> items) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // The header goes in first because its returned transId links every item inserted
                // below. An empty items list leaves only the header.
                String transId = inventoryCheckManager.insertInventoryCheck(inventoryCheck);
                for (InventoryOperationItem item : items) {
                    // Each item is stored with its own amount plus the fixed values 3 and
                    // "inventory_check", which are the same for every row of a check.
                    inventoryOperationManager.insertItem(item, transId, item.getAmount(), 3, "inventory_check");
                    // getAnalysis() must not be null, because a null value would throw
                    // NullPointerException at i.getCost() and end the action partway through the
                    // loop.
                    InventoryAnalysis i = item.getAnalysis();
                    inventoryAnalysisDao.updateCostAndQty(i.getCost(), i.getQty(), item.getItemId());
                }
                result.put("serviceStatus", "1");
                // serviceData is read after the loop, so it shows the cost and quantity written
                // above.
                result.put("serviceData", inventoryAnalysisDao.getAnalysisList(""));
            }
        });
        return result;
    }

    public Map<String, Object> deleteInventoryChecks(final List<InventoryCheck> inventoryChecks) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // The whole list goes to the DAO in one call. Only the status is set; no
                // serviceData is returned.
                inventoryCheckManager.deleteInventoryChecks(inventoryChecks);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    public Map<String, Object> listInventoryChecks(final String startDate, final String endDate, final String category, final String location) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                result.put("serviceStatus", "1");
                result.put("serviceData", inventoryCheckManager.queryInventoryChecks(startDate, endDate, category, location));
            }
        });
        return result;
    }

    public Map<String, Object> getInventoryCheckItems(final long categoryId, final long location) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                result.put("serviceData", inventoryCheckManager.queryInventoryOperationItems(categoryId, location));
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

}
