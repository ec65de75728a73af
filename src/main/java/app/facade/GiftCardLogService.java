/*
 * Gift card log operations, forwarded by the inherited server flag to the app.service2 client or
 * the app.service class of the same simple name. Because the names collide, both fields are typed
 * with fully qualified names. Both sources are built in the constructor, and the flag is checked
 * again on every call.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.GiftCardLog;

import java.util.Map;

/**
 * Gift card logs, sent to the POS server or the local database by the server flag.
 */
public class GiftCardLogService extends BaseFacade {
    private final app.service2.GiftCardLogService remoteSource;
    private final app.service.GiftCardLogService localSource;

    public GiftCardLogService(Context context) {
        super(context);
        remoteSource = new app.service2.GiftCardLogService(context);
        localSource = new app.service.GiftCardLogService();
    }

    /**
     * Stores the log and, for a pay in/out, the cash movement; answers with the card's logs.
     */
    public Map<String, Object> saveLog(GiftCardLog log, CashInOut cashInOut) {
        // The log and the cash movement are passed together in one call, so the chosen source
        // handles both in the same request.
        return service.isEnableServer()
                ? remoteSource.addGiftCardLog(log, cashInOut)
                : localSource.saveGiftCardLog(log, cashInOut);
    }

    /**
     * An alias of saveLog, so it takes the same route and returns the same map.
     */
    public Map<String, Object> addGiftCardLog(GiftCardLog log, CashInOut cashInOut) {
        return saveLog(log, cashInOut);
    }

    /**
     * The logs of the gift card with this id.
     */
    public Map<String, Object> fetchGiftCardLogs(int giftCardId) {
        // The card id reaches fetchGiftCardLogs or getGiftCardLogs unchanged.
        return service.isEnableServer()
                ? remoteSource.fetchGiftCardLogs(giftCardId)
                : localSource.getGiftCardLogs(giftCardId);
    }
}
