/*
 * Saves, edits, deletes and queries print jobs through the print job DAO. Writes run under
 * transact. deletePrintJobs and queryPrintJobs return a list by storing it in the printJobs field
 * inside the action and returning that field afterwards. loadPrintJobs returns the usual reply map
 * with serviceStatus "1".
 */
package app.service;

import app.dao.DaoManager;
import app.dao.PrintJobDao;
import com.dormevo.pos.bean.PrintJob;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintJobService extends BaseService {

	/**
	 * Carries results out of the anonymous actions. It holds the last list read by deletePrintJobs
	 * or queryPrintJobs, and all calls on one instance share it.
	 */
	private List<PrintJob> printJobs;
	private final PrintJobDao printJobManager = daoManager.getPrintJobDao();

	/**
	 * Returns nothing; the caller gets no status or list back.
	 */
	public void addPrintJob(final PrintJob printJob) {
		this.daoManager.transact(new DaoManager.Action() {
			@Override
			public void execute() {
				PrintJobService.this.printJobManager.savePrintJob(printJob);
			}
		});
	}

	public void updatePrintJob(final long printJobId, final String orderItemIds) {
		this.daoManager.transact(new DaoManager.Action() {
			@Override
			public void execute() {
				// orderItemIds is a single string, handed to removeOrderItems as it is.
				PrintJobService.this.printJobManager.removeOrderItems(printJobId,
						orderItemIds);
			}
		});
	}

	public List<PrintJob> deletePrintJobs(final Map<Long, PrintJob> printJobMap) {
		this.daoManager.transact(new DaoManager.Action() {
			@Override
			public void execute() {
				PrintJobService.this.printJobManager.deleteJobs(printJobMap);
				// After the delete, jobs are queried again with a null keyword, and that list
				// becomes the return value.
				String keyword = null;
				PrintJobService.this.printJobs = PrintJobService.this.printJobManager
						.queryJobs(keyword);
			}
		});
		return this.printJobs;
	}

	public List<PrintJob> queryPrintJobs(final String keyword) {
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// If the action has not run by the time runAndFinish returns, the list stored by
				// an earlier call comes back, or null if there was none.
				PrintJobService.this.printJobs = PrintJobService.this.printJobManager
						.queryJobs(keyword);
			}
		});
		return this.printJobs;
	}

	public Map<String, Object> loadPrintJobs(final Map<Long, PrintJob> printJobMap) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// attachOrders builds the list from the map passed in; that list becomes
				// serviceData.
				List<PrintJob> jobs = PrintJobService.this.printJobManager
						.attachOrders(printJobMap);
				result.put("serviceStatus", "1");
				result.put("serviceData", jobs);
			}
		});
		return result;
	}
}
