/*
 * Member transaction operations over a date range and keyword. They go to MemberTransactionService
 * when the inherited server flag is on, otherwise to the local OrderReportController.
 */
package app.facade;

import android.content.Context;

import java.util.Map;

import app.service.OrderReportController;
import app.service2.MemberTransactionService;

/**
 * Member transactions (the members' orders) in a date range, filtered by name or phone.
 */
public class MemberTransactionFacade extends BaseFacade {
    private final MemberTransactionService remoteSource;
    private final OrderReportController localSource;

    public MemberTransactionFacade(Context context) {
        super(context);
        remoteSource = new MemberTransactionService(context);
        localSource = new OrderReportController();
    }

    /**
     * Deletes the transactions in the range.
     */
    public Map<String, Object> deleteAllTransactions(String startDate, String endDate, String keyword) {
        // Locally the delete maps to deleteOrders with the same range and keyword.
        return service.isEnableServer()
                ? remoteSource.deleteAllTransactions(startDate, endDate, keyword)
                : localSource.deleteOrders(startDate, endDate, keyword);
    }

    /**
     * Locally the lookup maps to listOrderReports. The start date, end date and keyword keep their
     * order on both paths.
     */
    public Map<String, Object> findTransactions(String startDate, String endDate, String keyword) {
        return service.isEnableServer()
                ? remoteSource.fetchTransactions(startDate, endDate, keyword)
                : localSource.listOrderReports(startDate, endDate, keyword);
    }
}
