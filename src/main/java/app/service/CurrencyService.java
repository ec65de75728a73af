/*
 * Adds, deletes, updates and lists currency records through the currency DAO. Each method wraps
 * its DAO calls in a DaoManager.Action and returns a map with serviceStatus "1" and serviceData
 * holding the full currency list, read again after any change. The three writes run through
 * transact; the read-only listing runs through runAndFinish.
 */
package app.service;

import app.dao.CurrencyDao;
import app.dao.DaoManager;
import com.dormevo.pos.bean.Currency;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrencyService extends BaseService {
	/**
	 * Taken from the daoManager inherited from BaseService while the instance is being built, so
	 * that daoManager must already be set by then.
	 */
	private final CurrencyDao currencyManager = daoManager.getCurrencyDao();

	public Map<String, Object> addCurrency(final Currency currency) {
		final Map<String, Object> result = new HashMap();
		// The result map is filled only inside the callback, so if the action has not run by the
		// time transact returns, the caller gets an empty map.
		this.daoManager.transact(new DaoManager.Action() {
			@Override
			public void execute() {
				CurrencyService.this.currencyManager.insert(currency);
				List<Currency> currencyList = CurrencyService.this.currencyManager
						.findAll();
				result.put("serviceStatus", "1");
				result.put("serviceData", currencyList);
			}
		});
		return result;
	}

	public Map<String, Object> deleteCurrency(final int currencyId) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.transact(new DaoManager.Action() {
			@Override
			public void execute() {
				// The list is read again after the delete inside the same action, so the reply no
				// longer holds the row if the DAO removed it.
				CurrencyService.this.currencyManager.deleteById(currencyId);
				List<Currency> currencyList = CurrencyService.this.currencyManager
						.findAll();
				result.put("serviceStatus", "1");
				result.put("serviceData", currencyList);
			}
		});

		return result;
	}

	public Map<String, Object> listCurrencies() {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				List<Currency> currencyList = CurrencyService.this.currencyManager
						.findAll();
				result.put("serviceStatus", "1");
				result.put("serviceData", currencyList);
			}
		});
		return result;
	}

	public Map<String, Object> updateCurrency(final Currency currency,
			final String currencyId) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.transact(new DaoManager.Action() {
			@Override
			public void execute() {
				// findAll runs after update, so the caller redraws from stored data and not from
				// the Currency object it passed in.
				CurrencyService.this.currencyManager.update(currency);
				List<Currency> currencies = CurrencyService.this.currencyManager
						.findAll();
				result.put("serviceStatus", "1");
				result.put("serviceData", currencies);
			}
		});

		return result;
	}
}
