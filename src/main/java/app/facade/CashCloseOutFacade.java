/*
 * Routes cash close-out work (add, delete, bulk delete by date range, totals, detail, the current
 * page, and start) to either a remote service or a local source. The choice is made per call by
 * the preferences' server flag. Both sources are built once in the constructor and kept for the
 * facade's life. Each method forwards its arguments unchanged and returns the chosen source's map
 * as is.
 */
package app.facade;

import android.content.Context;

import app.service.LocalCashCloseOutSource;
import app.service2.CashCloseOutService;
import com.dormevo.pos.bean.CashCloseOut;

import java.util.Map;

public class CashCloseOutFacade extends BaseFacade {
    private final CashCloseOutService remoteSource;
    private final LocalCashCloseOutSource localSource;

    public CashCloseOutFacade(Context context) {
        super(context);
        remoteSource = new CashCloseOutService(context);
        localSource = new LocalCashCloseOutSource();
    }

    public Map<String, Object> addCashCloseOut(CashCloseOut closeout) {
        // The server flag is read on every call rather than stored, so a change in preferences
        // takes effect on the next call.
        return service.isEnableServer()
                ? remoteSource.addCashCloseOut(closeout)
                : localSource.addCashCloseOut(closeout);
    }

    public Map<String, Object> deleteCashCloseOut(long closeoutId) {
        return service.isEnableServer()
                ? remoteSource.deleteCashCloseOut(closeoutId)
                : localSource.deleteCashCloseOut(closeoutId);
    }

    /**
     * The date range goes as two strings to either side; any parsing of them is left to the chosen
     * source.
     */
    public Map<String, Object> deleteAllCashCloseOut(String dateFrom, String dateTo) {
        return service.isEnableServer()
                ? remoteSource.deleteAllCashCloseOut(dateFrom, dateTo)
                : localSource.deleteAllCashCloseOut(dateFrom, dateTo);
    }

    /**
     * Totals come from each source's fetch method; the facade does no summing of its own.
     */
    public Map<String, Object> getCashCloseOutTotals(String dateFrom, String dateTo) {
        return service.isEnableServer()
                ? remoteSource.fetchCashCloseOut(dateFrom, dateTo)
                : localSource.fetchCashCloseOut(dateFrom, dateTo);
    }

    /**
     * All five arguments, including the includeDetail flag, go to either side in the same order.
     */
    public Map<String, Object> getCashCloseOutDetail(String dateFrom, String dateTo, long reportId, int reportType, boolean includeDetail) {
        return service.isEnableServer()
                ? remoteSource.fetchCloseOutDetail(dateFrom, dateTo, reportId, reportType, includeDetail)
                : localSource.fetchCloseOutDetail(dateFrom, dateTo, reportId, reportType, includeDetail);
    }

    /**
     * The drawer id and cash in/out type go through as given; neither is checked here.
     */
    public Map<String, Object> getCashCloseOutPage(int drawerId, int cashInOutType) {
        return service.isEnableServer()
                ? remoteSource.fetchCurrentCloseOut(drawerId, cashInOutType)
                : localSource.fetchCurrentCloseOut(drawerId, cashInOutType);
    }

    /**
     * Starting a close-out hands the whole CashCloseOut to the chosen side, like add does.
     */
    public Map<String, Object> startCashCloseOut(CashCloseOut closeout) {
        return service.isEnableServer()
                ? remoteSource.startCashCloseOut(closeout)
                : localSource.startCashCloseOut(closeout);
    }
}
