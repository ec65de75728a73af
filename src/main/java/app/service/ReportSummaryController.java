package app.service;

import app.dao.DaoManager;
import app.dao.MemberRewardLogDao;

import java.util.HashMap;
import java.util.Map;

/**
 * This class includes functionality for report summary.
 */
public class ReportSummaryController extends BaseService {

    /**
     * Report summaries are read and cleared through the member reward log DAO.
     */
    private final MemberRewardLogDao rewardLogDao;

    public ReportSummaryController() {
        rewardLogDao = daoManager.getMemberRewardLogDao();
    }

    /**
     * Clear report summary from date range, and keyword.
     *
     * @param startDate start date
     * @param endDate   end date
     * @param keyword   keyword
     */
    public Map<String, Object> deleteRewardLogs(final String startDate, final String endDate, final String keyword) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Clears every reward log row matching the date range and keyword in one
                // transaction; only the status is returned.
                rewardLogDao.deleteMemberRewardLogs(startDate, endDate, keyword);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    /**
     * Get report summary from date range, and keyword.
     *
     * @param startDate start date
     * @param endDate   end date
     * @param keyword   keyword
     */
    public Map<String, Object> listRewardLogs(final String startDate, final String endDate, final String keyword) {
        final Map<String, Object> result = new HashMap<>();
        // Read-only, so runAndFinish is used; the filter is the same as in deleteRewardLogs, so
        // clearing a range and then listing it should return nothing for that range.
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                result.put("serviceData", rewardLogDao.getMemberRewardLogs(startDate, endDate, keyword));
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

}
