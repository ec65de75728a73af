/*
 * Keeps payment gateway records through PaymentGatewayDao. Insert, update and delete run in
 * daoManager.transact and answer with the full gateway list re-read in the same action;
 * getPaymentGateways does that read alone in runAndFinish. getPaymentGateway and
 * loadPaymentGateways return bare values, passed out of the anonymous action through instance
 * fields.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.PaymentGatewayDao;
import com.dormevo.pos.bean.PaymentGateway;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentGatewayService extends BaseService {
	
	private final PaymentGatewayDao paymentGatewayDao = daoManager.getPaymentGatewayDao();
    /**
     * Written by getPaymentGateway; the anonymous action cannot assign the method's locals, so the
     * result is parked here and returned after runAndFinish.
     */
    private PaymentGateway paymentGateway;
    /**
     * Same role for loadPaymentGateways; it keeps the last list until the next load overwrites it.
     */
    private List<PaymentGateway> paymentGateways;

    public Map<String, Object> savePaymentGateway(final PaymentGateway p) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                paymentGatewayDao.insertGateway(p);
                // Read after the insert in the same action, so the returned list reflects the new
                // gateway.
                List<PaymentGateway> list = paymentGatewayDao.getAllGateways();
                map.put("serviceStatus", "1");
                map.put("serviceData", list);
            }
        });
        return map;
    }


    public Map<String, Object> deletePaymentGateway(final int id) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // The list is re-read after the delete, so the caller gets the gateways that
                // remain.
                paymentGatewayDao.deleteGateway(id);
                List<PaymentGateway> list = paymentGatewayDao.getAllGateways();
                map.put("serviceStatus", "1");
                map.put("serviceData", list);
            }
        });
        return map;
    }

    public Map<String, Object> getPaymentGateways() {
        final Map<String, Object> map = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                List<PaymentGateway> list = paymentGatewayDao.getAllGateways();
                map.put("serviceStatus", "1");
                map.put("serviceData", list);

            }
        });
        return map;
    }

    public PaymentGateway getPaymentGateway(final int id) {
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Overwritten on every call, so the return value comes from this call's read.
                paymentGateway = paymentGatewayDao.getGateway(id);
            }
        });
        return paymentGateway;
    }

    public List<PaymentGateway> loadPaymentGateways() {
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                paymentGateways = paymentGatewayDao.getAllGateways();
            }
        });
        return paymentGateways;
    }

    public Map<String, Object> updatePaymentGateway(final PaymentGateway p) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // As with insert and delete, the list that follows reflects this update.
                paymentGatewayDao.updateGateway(p);
                List<PaymentGateway> list = paymentGatewayDao.getAllGateways();
                map.put("serviceStatus", "1");
                map.put("serviceData", list);
            }
        });
        return map;
    }
}
