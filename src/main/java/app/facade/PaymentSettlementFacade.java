/*
 * Saves settlement lists and reads settlement data for a from/to range. Each call goes to the
 * remote or local PaymentSettlementService, chosen by the server flag.
 */
package app.facade;

import android.content.Context;

import app.service.PaymentSettlementService;
import com.dormevo.pos.bean.PaymentSettlement;

import java.util.List;
import java.util.Map;

public class PaymentSettlementFacade extends BaseFacade {
    /**
     * Both classes are named PaymentSettlementService, hence the fully qualified field types.
     */
    private final app.service2.PaymentSettlementService remoteSource;
    private final app.service.PaymentSettlementService localSource;

    public PaymentSettlementFacade(Context context) {
        super(context);
        remoteSource = new app.service2.PaymentSettlementService(context);
        localSource = new app.service.PaymentSettlementService();
    }

    /**
     * The whole list is saved in one call on either side.
     */
    public Map<String, Object> saveSettlements(List<PaymentSettlement> settlements) {
        return service.isEnableServer()
                ? remoteSource.addPaymentSettlements(settlements)
                : localSource.saveSettlements(settlements);
    }

    /**
     * Locally the report comes from listSettlements over the from/to range.
     */
    public Map<String, Object> getSettlementReport(String from, String to) {
        return service.isEnableServer()
                ? remoteSource.deletePaymentSettlements(from, to)
                : localSource.listSettlements(from, to);
    }

    /**
     * Totals use querySettlements locally and fetchPaymentSettlements remotely, with the same
     * range.
     */
    public Map<String, Object> getSettlementTotals(String from, String to) {
        return service.isEnableServer()
                ? remoteSource.fetchPaymentSettlements(from, to)
                : localSource.querySettlements(from, to);
    }
}
