/*
 * Manages payment methods through the payment method DAO. Inserts, deletes and updates run under
 * transact and then read the full list again with query(null); listing uses runAndFinish.
 * getPaymentMethods differs from the rest: it returns a List instead of a reply map, passing the
 * result out through the paymentMethods field, which is set inside the action.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.PaymentMethodDao;
import com.dormevo.pos.bean.PaymentMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentMethodService extends BaseService {

	/**
	 * Holds the last list read by getPaymentMethods. Each call overwrites it, and all calls on one
	 * instance share it.
	 */
	private List<PaymentMethod> paymentMethods;
	private final PaymentMethodDao paymentMethodManager = daoManager.getPaymentMethodDao();

	public Map<String, Object> addPaymentMethod(final PaymentMethod paymentMethod) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.transact(new DaoManager.Action() {
			@Override
			public void execute() {
				PaymentMethodService.this.paymentMethodManager.insert(paymentMethod);
				// The reply list comes from query(null), while getPaymentMethods uses getAll().
				List<PaymentMethod> pmList = PaymentMethodService.this.paymentMethodManager
						.query(null);
				result.put("serviceStatus", "1");
				result.put("serviceData", pmList);
			}
		});

		return result;
	}

	public Map<String, Object> deletePaymentMethod(final int paymentId) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.transact(new DaoManager.Action() {
			@Override
			public void execute() {
				// The list is read after deleteById in the same action, so the reply no longer
				// shows the removed method if the DAO deleted it.
				PaymentMethodService.this.paymentMethodManager.deleteById(paymentId);
				List<PaymentMethod> pmList = PaymentMethodService.this.paymentMethodManager
						.query(null);
				result.put("serviceStatus", "1");
				result.put("serviceData", pmList);
			}
		});
		return result;
	}

	public Map<String, Object> listPaymentMethods() {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				List<PaymentMethod> pmList = PaymentMethodService.this.paymentMethodManager
						.query(null);
				result.put("serviceStatus", "1");
				result.put("serviceData", pmList);
			}
		});

		return result;
	}

	/**
	 * If the action has not run by the time runAndFinish returns, the previous value of
	 * paymentMethods comes back, which is null on the first call.
	 */
	public List<PaymentMethod> getPaymentMethods() {
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				PaymentMethodService.this.paymentMethods = PaymentMethodService.this.paymentMethodManager
						.getAll();
			}
		});
		return this.paymentMethods;
	}

	public Map<String, Object> updatePaymentMethod(final PaymentMethod paymentMethod) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.transact(new DaoManager.Action() {
			@Override
			public void execute() {
				// The whole PaymentMethod goes to update; the reply is the list read afterwards
				// with query(null).
				PaymentMethodService.this.paymentMethodManager.update(paymentMethod);
				List<PaymentMethod> paymentMethodTypes = PaymentMethodService.this.paymentMethodManager
						.query(null);
				result.put("serviceStatus", "1");
				result.put("serviceData", paymentMethodTypes);
			}
		});

		return result;
	}
}
