/*
 * Sends add, delete and update of cash in/out records to the remote service when the server flag
 * is on and to the local source otherwise. Both sources are built once at construction.
 */
package app.facade;

import android.content.Context;

import app.service.LocalCashInOutSource;
import app.service2.CashInOutService;
import com.dormevo.pos.bean.CashInOut;

import java.util.Map;

public class CashInOutFacade extends BaseFacade {
    private final CashInOutService remoteSource;
    private final LocalCashInOutSource localSource;

    public CashInOutFacade(Context context) {
        super(context);
        remoteSource = new CashInOutService(context);
        localSource = new LocalCashInOutSource();
    }

    public Map<String, Object> addCashInOut(CashInOut cashInOut) {
        // The flag is checked on each call, so one facade instance can switch sides between two
        // calls.
        return service.isEnableServer()
                ? remoteSource.addCashInOut(cashInOut)
                : localSource.addCashInOut(cashInOut);
    }

    /**
     * The cash in/out id and its close-out id go through as given.
     */
    public Map<String, Object> deleteCashInOut(long cashInOutId, long closeOutId) {
        return service.isEnableServer()
                ? remoteSource.deleteCashInOut(cashInOutId, closeOutId)
                : localSource.deleteCashInOut(cashInOutId, closeOutId);
    }

    /**
     * Update takes the whole CashInOut record and returns the chosen side's result map unchanged.
     */
    public Map<String, Object> updateCashInOut(CashInOut cashInOut) {
        return service.isEnableServer()
                ? remoteSource.updateCashInOut(cashInOut)
                : localSource.updateCashInOut(cashInOut);
    }
}
