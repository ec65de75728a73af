/*
 * Stores payment settlements and reads them back by date range. saveSettlements inserts a batch
 * inside one transact call. listSettlements and querySettlements both answer with findBetween for
 * the given startDate and endDate. listSettlements calls deleteBetween on that range first, under
 * transact; querySettlements is a plain read under runAndFinish.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.PaymentSettlementDao;
import com.dormevo.pos.bean.PaymentSettlement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentSettlementService extends BaseService {

	private final PaymentSettlementDao settlementManager = daoManager.getPaymentSettlementDao();

	public Map<String, Object> saveSettlements(final List<PaymentSettlement> settlements) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.transact(new DaoManager.Action() {
			@Override
			public void execute() {
				// The settlements are inserted one by one inside one action. An empty list inserts
				// nothing and still returns status "1".
				for (PaymentSettlement settlement : settlements) {
					PaymentSettlementService.this.settlementManager.insert(settlement);
				}
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<String, Object> listSettlements(final String startDate,
			final String endDate) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.transact(new DaoManager.Action() {
			@Override
			public void execute() {
				// deleteBetween and findBetween get the same startDate and endDate, and
				// findBetween runs second.
				PaymentSettlementService.this.settlementManager.deleteBetween(startDate,
						endDate);
				List<PaymentSettlement> settlements = PaymentSettlementService.this.settlementManager
						.findBetween(startDate, endDate);
				result.put("serviceStatus", "1");
				result.put("serviceData", settlements);

			}
		});
		return result;
	}

	public Map<String, Object> querySettlements(final String startDate,
			final String endDate) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// The dates reach findBetween as strings; nothing here parses them.
				List<PaymentSettlement> settlements = PaymentSettlementService.this.settlementManager
						.findBetween(startDate, endDate);
				result.put("serviceStatus", "1");
				result.put("serviceData", settlements);
			}
		});
		return result;
	}
}
