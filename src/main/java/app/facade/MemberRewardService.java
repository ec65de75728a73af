/*
 * Member reward log operations, which go to MemberRewardLogService when the inherited server flag
 * is on, otherwise to the local ReportSummaryController. The range and keyword pass unchanged.
 */
package app.facade;

import android.content.Context;

import java.util.Map;

import app.service.ReportSummaryController;
import app.service2.MemberRewardLogService;

/**
 * Member reward records in a date range, filtered by name or phone.
 */
public class MemberRewardService extends BaseFacade {
    private final MemberRewardLogService remoteSource;
    private final ReportSummaryController localSource;

    public MemberRewardService(Context context) {
        super(context);
        remoteSource = new MemberRewardLogService(context);
        localSource = new ReportSummaryController();
    }

    /**
     * Deletes the records in the range.
     */
    public Map<String, Object> deleteAllRewardRecords(String startDate, String endDate, String keyword) {
        return service.isEnableServer()
                ? remoteSource.deleteAllMemberRewardLogs(startDate, endDate, keyword)
                : localSource.deleteRewardLogs(startDate, endDate, keyword);
    }

    /**
     * The same three arguments, in the same order as for the delete, reach fetchMemberRewardLogs
     * or listRewardLogs.
     */
    public Map<String, Object> loadRewardRecords(String startDate, String endDate, String keyword) {
        return service.isEnableServer()
                ? remoteSource.fetchMemberRewardLogs(startDate, endDate, keyword)
                : localSource.listRewardLogs(startDate, endDate, keyword);
    }
}
