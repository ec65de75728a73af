/*
 * Adds, deletes, lists and updates payment gateways through the remote or local
 * PaymentGatewayService, chosen by the server flag. Two lookups always read the local service.
 */
package app.facade;

import android.content.Context;

import app.service.PaymentGatewayService;
import com.dormevo.pos.bean.PaymentGateway;

import java.util.List;
import java.util.Map;

public class PaymentGatewayFacade extends BaseFacade {
    /**
     * Both classes are named PaymentGatewayService, so both fields use fully qualified types.
     */
    private final app.service2.PaymentGatewayService remoteSource;
    private final app.service.PaymentGatewayService localSource;

    public PaymentGatewayFacade(Context context) {
        super(context);
        remoteSource = new app.service2.PaymentGatewayService(context);
        localSource = new app.service.PaymentGatewayService();
    }

    public Map<String, Object> addGateway(PaymentGateway gateway) {
        return service.isEnableServer()
                ? remoteSource.addPaymentGateway(gateway)
                : localSource.savePaymentGateway(gateway);
    }

    public Map<String, Object> deleteGateway(int gatewayId) {
        return service.isEnableServer()
                ? remoteSource.deletePaymentGateway(gatewayId)
                : localSource.deletePaymentGateway(gatewayId);
    }

    /**
     * Remotely the listing is fetchPaymentGateways, locally getPaymentGateways; both return a map.
     */
    public Map<String, Object> getGateways() {
        return service.isEnableServer()
                ? remoteSource.fetchPaymentGateways()
                : localSource.getPaymentGateways();
    }

    /**
     * Returns the gateway object itself from the local service and ignores the server flag.
     */
    public PaymentGateway findGateway(int gatewayId) {
        return localSource.getPaymentGateway(gatewayId);
    }

    /**
     * A local list of gateway objects, unlike getGateways, which returns a result map and may go
     * remote.
     */
    public List<PaymentGateway> listGateways() {
        return localSource.loadPaymentGateways();
    }

    public Map<String, Object> updateGateway(PaymentGateway gateway) {
        return service.isEnableServer()
                ? remoteSource.updatePaymentGateway(gateway)
                : localSource.updatePaymentGateway(gateway);
    }
}
