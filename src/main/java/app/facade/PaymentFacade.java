package app.facade;

import android.content.Context;

import java.util.Map;

import app.service.ExpenseSummaryController;
import app.service2.MemberGiftLogService;

/**
 * Payment queries go to the gift log service in remote mode and the expense summary locally.
 */
public class PaymentFacade extends BaseFacade {

    private final ExpenseSummaryController mExpenseSummaryController;

    private final MemberGiftLogService mExpenseSummaryController2;

    public PaymentFacade(Context context) {
        super(context);
        mExpenseSummaryController2 = new MemberGiftLogService(context);
        mExpenseSummaryController = new ExpenseSummaryController();
    }

    /**
     * Both branches delete or clear records with the same three arguments.
     */
    public Map<String, Object> queryPayments(String queryParam, String searchTerm, String outletId) {
        if (service.isEnableServer()) {
            return mExpenseSummaryController2.deleteAll(queryParam, searchTerm, outletId);
        } else {
            return mExpenseSummaryController.clearSummary(queryParam, searchTerm, outletId);
        }
    }

    /**
     * Both branches fetch records with the same three arguments.
     */
    public Map<String, Object> queryPaymentTotals(String queryParam, String searchTerm, String outletId) {
        if (service.isEnableServer()) {
            return mExpenseSummaryController2.fetch(queryParam, searchTerm, outletId);
        } else {
            return mExpenseSummaryController.listSummary(queryParam, searchTerm, outletId);
        }
    }
}
