package app.service;

import app.dao.DaoManager;
import app.dao.MemberGiftLogDao;

import java.util.HashMap;
import java.util.Map;

/**
 * This class includes functionality for expense summary.
 */
public class ExpenseSummaryController extends BaseService {

    /**
     * Expense summaries are read and cleared through the member gift log DAO, so both methods act
     * on those log rows.
     */
    private final MemberGiftLogDao memberGiftLogDao;

    public ExpenseSummaryController() {
        memberGiftLogDao = daoManager.getMemberGiftLogDao();
    }

    /**
     * Clear expense summary from date range, and keyword.
     *
     * @param startDate start date
     * @param endDate   end date
     * @param keyword   keyword
     */
    public Map<String, Object> deleteGiftLogs(final String startDate, final String endDate, final String keyword) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Removes every log row that matches the date range and keyword in a single
                // transaction; no list is returned afterwards.
                memberGiftLogDao.deleteLogs(startDate, endDate, keyword);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    /**
     * Get expense summary from date range, and keyword.
     *
     * @param startDate start date
     * @param endDate   end date
     * @param keyword   keyword
     */
    public Map<String, Object> listGiftLogs(final String startDate, final String endDate, final String keyword) {
        final Map<String, Object> result = new HashMap<>();
        // Read-only, so runAndFinish is used rather than transact; "serviceData" is put before
        // "serviceStatus", and both are set only if getLogs returns without throwing.
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                result.put("serviceData", memberGiftLogDao.getLogs(startDate, endDate, keyword));
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

}
