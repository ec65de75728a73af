/*
 * Adds, deletes, updates and searches print jobs in the local PrintJobService only. Only the
 * summary, built from a map of jobs keyed by a long, can go to OrderListService when the server
 * flag is on.
 */
package app.facade;

import android.content.Context;

import app.service.PrintJobService;
import app.service2.OrderListService;
import com.dormevo.pos.bean.PrintJob;

import java.util.List;
import java.util.Map;

public class PrintJobFacade extends BaseFacade {
    private final PrintJobService localSource;
    private final OrderListService remoteSource;

    public PrintJobFacade(Context context) {
        super(context);
        localSource = new PrintJobService();
        remoteSource = new OrderListService(context);
    }

    /**
     * Returns nothing, so a caller sees no result of the add.
     */
    public void addPrintJob(PrintJob job) {
        localSource.addPrintJob(job);
    }

    /**
     * Always local, and returns the jobs that are left.
     */
    public List<PrintJob> deletePrintJobs(Map<Long, PrintJob> jobMap) {
        return localSource.deletePrintJobs(jobMap);
    }

    /**
     * orderItemIds is a single string passed as is; its format is left to the local service.
     */
    public void updatePrintJob(long id, String orderItemIds) {
        localSource.updatePrintJob(id, orderItemIds);
    }

    /**
     * The keyword goes unchanged to queryPrintJobs.
     */
    public List<PrintJob> findPrintJobs(String keyword) {
        return localSource.queryPrintJobs(keyword);
    }

    /**
     * The same job map goes to fetchPrintJobDetail remotely or loadPrintJobs locally.
     */
    public Map<String, Object> getPrintJobSummary(Map<Long, PrintJob> jobMap) {
        if (service.isEnableServer()) {
            return remoteSource.fetchPrintJobDetail(jobMap);
        }
        return localSource.loadPrintJobs(jobMap);
    }
}
