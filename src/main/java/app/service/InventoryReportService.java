/*
 * Builds the inventory report by passing the date range and the target flag to
 * inventoryAnalysisDao inside runAndFinish, and wraps the result with status "1".
 */
package app.service;

import java.util.HashMap;
import java.util.Map;

import app.dao.DaoManager.Action;
import app.dao.InventoryAnalysisDao;

public class InventoryReportService extends BaseService {

	private final InventoryAnalysisDao inventoryAnalysisDao = daoManager.getInventoryAnalysisDao();

	public Map<String, Object> getInventoryReport(final String startDate,
			final String endDate, final boolean target) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				result.put("serviceStatus", "1");
				// Filtering by dates and target happens entirely in the DAO.
				result.put("serviceData", inventoryAnalysisDao
						.getFilteredAnalysisList(startDate, endDate, target));
			}
		});
		return result;
	}

}
