/*
 * Records inventory returns with their item lines and updates stock cost and quantity for each
 * returned item, then replies with the refreshed stock analysis list. It also deletes and searches
 * returns. returnInventory uses the id returned by insertReturn to tie each item line to its
 * return, so the header insert has to come before the loop. Recording a return and deleting
 * returns both run under transact; the search runs under runAndFinish.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.InventoryAnalysisDao;
import app.dao.InventoryOperationItemDao;
import app.dao.InventoryReturnDao;
import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryReturn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryReturnService extends BaseService {

	/**
	 * Three DAOs from the inherited daoManager: return headers, operation item lines, and the
	 * stock analysis that holds cost and quantity per item.
	 */
	private final InventoryReturnDao returnManager = daoManager.getInventoryReturnDao();
	private final InventoryOperationItemDao operationManager = daoManager
			.getInventoryOperationItemDao();
	private final InventoryAnalysisDao stockManager = daoManager.getInventoryAnalysisDao();

	public Map<String, Object> returnInventory(final InventoryReturn inventoryReturn,
			final List<InventoryOperationItem> items) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.transact(new DaoManager.Action() {
			@Override
			public void execute() {
				String returnId = InventoryReturnService.this.returnManager
						.insertReturn(inventoryReturn);
				for (InventoryOperationItem item : items) {
					// Each line is stored against returnId with the item's amount, the literal 1
					// and the label "inventory_return".
					InventoryReturnService.this.operationManager.insertItem(
							item,
							returnId,
							item.getAmount(),
							1,
							"inventory_return");
					// Cost and quantity come from the analysis attached to the item, not from its
					// amount. An item whose getAnalysis() is null makes analysis.getCost() throw a
					// NullPointerException partway through the loop.
					InventoryAnalysis analysis = item.getAnalysis();
					InventoryReturnService.this.stockManager.updateCostAndQty(
							analysis.getCost(),
							analysis.getQty(),
							item.getItemId());
				}
				result.put("serviceStatus", "1");
				// The list is read after every item has been processed, with an empty string
				// passed as the filter argument.
				List<InventoryAnalysis> mAnalysis = InventoryReturnService.this.stockManager
						.getAnalysisList("");
				result.put("serviceData", mAnalysis);
			}
		});
		return result;
	}

	public Map<String, Object> deleteReturns(final List<InventoryReturn> returns) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.transact(new DaoManager.Action() {
			@Override
			public void execute() {
				// The whole list goes to the DAO in one call; no data is read back, so the reply
				// holds the status only.
				InventoryReturnService.this.returnManager.deleteReturns(returns);
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<String, Object> searchReturns(final String fromDate,
			final String toDate,
			final String keyword) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				result.put("serviceStatus", "1");
				// The two dates and the keyword go straight to queryReturns as strings.
				List<InventoryReturn> inventoryReturns = InventoryReturnService.this.returnManager
						.queryReturns(fromDate, toDate, keyword);
				result.put("serviceData", inventoryReturns);
			}
		});
		return result;
	}
}
