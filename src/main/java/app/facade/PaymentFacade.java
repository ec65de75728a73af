/*
 * Lists or deletes member gift log records over a date range and keyword, using
 * MemberGiftLogService when service.isEnableServer() is true and ExpenseSummaryController
 * otherwise. Both methods pass the same three strings through unchanged, so their format is
 * whatever the chosen delegate expects.
 */
package app.facade;

import android.content.Context;

import java.util.Map;

import app.service.ExpenseSummaryController;
import app.service2.MemberGiftLogService;

public class PaymentFacade extends BaseFacade {

    private final ExpenseSummaryController mExpenseSummaryController;

    private final MemberGiftLogService mMemberGiftLogService;

    public PaymentFacade(Context context) {
        super(context);
        mMemberGiftLogService = new MemberGiftLogService(context);
        mExpenseSummaryController = new ExpenseSummaryController();
    }

    /**
     * Deletes every record matching the three filters in one call rather than by id.
     */
    public Map<String, Object> deleteAllGiftRecords(String startDate, String endDate, String keyword) {
        if (service.isEnableServer()) {
            return mMemberGiftLogService.deleteAll(startDate, endDate, keyword);
        } else {
            return mExpenseSummaryController.deleteGiftLogs(startDate, endDate, keyword);
        }
    }

    public Map<String, Object> fetchGiftRecords(String startDate, String endDate, String keyword) {
        if (service.isEnableServer()) {
            return mMemberGiftLogService.fetch(startDate, endDate, keyword);
        } else {
            return mExpenseSummaryController.listGiftLogs(startDate, endDate, keyword);
        }
    }
}
