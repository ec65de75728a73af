/*
 * Adds, deletes, lists and updates payment methods through PaymentMethodService2 or the local
 * PaymentMethodService, chosen by the server flag on each call.
 */
package app.facade;

import android.content.Context;

import app.service.PaymentMethodService;
import app.service2.PaymentMethodService2;
import com.dormevo.pos.bean.PaymentMethod;

import java.util.List;
import java.util.Map;

public class PaymentMethodFacade extends BaseFacade {
    private final PaymentMethodService2 remoteSource;
    private final PaymentMethodService localSource;

    public PaymentMethodFacade(Context context) {
        super(context);
        remoteSource = new PaymentMethodService2(context);
        localSource = new PaymentMethodService();
    }

    public Map<String, Object> addMethod(PaymentMethod method) {
        return service.isEnableServer()
                ? remoteSource.addPaymentMethod(method)
                : localSource.addPaymentMethod(method);
    }

    /**
     * The int id goes through unchanged to deletePaymentMethod on either side.
     */
    public Map<String, Object> deleteMethod(int methodId) {
        return service.isEnableServer()
                ? remoteSource.deletePaymentMethod(methodId)
                : localSource.deletePaymentMethod(methodId);
    }

    /**
     * Remotely the list comes from fetchPaymentMethods, locally from listPaymentMethods.
     */
    public Map<String, Object> getMethods() {
        return service.isEnableServer()
                ? remoteSource.fetchPaymentMethods()
                : localSource.listPaymentMethods();
    }

    /**
     * Always reads locally and returns PaymentMethod objects, while getMethods returns a result
     * map from whichever side the flag picks.
     */
    public List<PaymentMethod> listMethods() {
        return localSource.getPaymentMethods();
    }

    public Map<String, Object> updateMethod(PaymentMethod method) {
        return service.isEnableServer()
                ? remoteSource.updatePaymentMethod(method)
                : localSource.updatePaymentMethod(method);
    }
}
