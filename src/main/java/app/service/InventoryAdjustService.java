/*
 * Records inventory adjustments. saveInventoryAdjust inserts the adjustment header, then one
 * operation item per line linked to the header's returned id, and writes each item's cost and
 * quantity to the analysis table, all inside one transact callback. The response data is the
 * analysis list, not the adjustment. Deletion and listing pass through to inventoryAdjustDao.
 */
package app.service;

import com.dormevo.pos.bean.InventoryAdjust;
import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryOperationItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dao.DaoManager.Action;
import app.dao.InventoryAdjustDao;
import app.dao.InventoryAnalysisDao;
import app.dao.InventoryOperationItemDao;

public class InventoryAdjustService extends BaseService {

	private final InventoryAdjustDao inventoryAdjustDao = daoManager.getInventoryAdjustDao();
	private final InventoryOperationItemDao inventoryOperationDao = daoManager
			.getInventoryOperationItemDao();
	private final InventoryAnalysisDao inventoryStockDao = daoManager.getInventoryAnalysisDao();

	public Map<String, Object> saveInventoryAdjust(
			final InventoryAdjust inventoryAdjust,
			final List<InventoryOperationItem> items) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// save inventoryAdjust.
				String inventoryAdjustId = inventoryAdjustDao
						.insertAdjust(inventoryAdjust);
				// save inventoryOperationItem.
				for (InventoryOperationItem operationItem : items) {
					// Each line is tied to the id that insertAdjust returned, so the header must
					// be inserted first. The amount, the constant 2 and the "inventory_adjust"
					// label go to the DAO unchanged.
					inventoryOperationDao
							.insertItem(operationItem, inventoryAdjustId,
									operationItem.getAmount(),
									2, "inventory_adjust");
					// update inventoryAnalysis
					InventoryAnalysis inventoryAnalysis = operationItem
							.getAnalysis();
					// Cost and quantity come from the InventoryAnalysis attached to the line,
					// which must be non-null, and are stored against that line's item id.
					inventoryStockDao.updateCostAndQty(
							inventoryAnalysis.getCost(),
							inventoryAnalysis.getQty(),
							operationItem.getItemId());
				}

				// get inventoryAnalysis list.
				result.put("serviceStatus", "1");
				// The response carries the analysis list rather than the saved adjustment.
				result.put("serviceData",
						inventoryStockDao.getAnalysisList(""));
			}
		});
		return result;
	}

	public Map<String, Object> deleteInventoryAdjusts(
			final List<InventoryAdjust> inventoryAdjustList) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// The whole list is handed to the DAO in one call; the result holds no data, only
				// status "1".
				inventoryAdjustDao.deleteByIds(inventoryAdjustList);
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<String, Object> getInventoryAdjusts(final String startDate,
			final String endDate, final String search) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				result.put("serviceStatus", "1");
				// startDate, endDate and search reach the DAO unchanged; this method does no
				// filtering or checks of its own.
				result.put("serviceData",
						inventoryAdjustDao.getAdjustList(startDate, endDate,
								search));
			}
		});
		return result;
	}

}
