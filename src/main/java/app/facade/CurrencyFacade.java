/*
 * Adds, deletes, lists and updates currencies, sending each call to the remote or the local
 * CurrencyService. The choice follows the server flag at call time.
 */
package app.facade;

import android.content.Context;

import app.service.CurrencyService;
import com.dormevo.pos.bean.Currency;

import java.util.Map;

public class CurrencyFacade extends BaseFacade {
    /**
     * Both service classes share the name CurrencyService, so both fields use fully qualified
     * types.
     */
    private final app.service2.CurrencyService remoteSource;
    private final app.service.CurrencyService localSource;

    public CurrencyFacade(Context context) {
        super(context);
        remoteSource = new app.service2.CurrencyService(context);
        localSource = new app.service.CurrencyService();
    }

    public Map<String, Object> addCurrency(Currency currency) {
        return service.isEnableServer()
                ? remoteSource.addCurrency(currency)
                : localSource.addCurrency(currency);
    }

    public Map<String, Object> deleteCurrency(int currencyId) {
        return service.isEnableServer()
                ? remoteSource.deleteCurrency(currencyId)
                : localSource.deleteCurrency(currencyId);
    }

    /**
     * Remotely the list comes from fetchCurrencies, locally from listCurrencies.
     */
    public Map<String, Object> getCurrencies() {
        return service.isEnableServer()
                ? remoteSource.fetchCurrencies()
                : localSource.listCurrencies();
    }

    /**
     * The code argument is passed only to the local update; the remote update receives the
     * currency alone.
     */
    public Map<String, Object> updateCurrency(Currency currency, String code) {
        return service.isEnableServer()
                ? remoteSource.updateCurrency(currency)
                : localSource.updateCurrency(currency, code);
    }
}
