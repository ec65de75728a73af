/*
 * Records a LogOrder through app.service2.LogOrderService.add when service.isEnableServer() is
 * true, otherwise through LogOrderService.archiveLogOrder, and returns that call's result map.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.LogOrder;

import java.util.Map;

import app.service.LogOrderService;

public class LogOrderFacade extends BaseFacade {

    private final LogOrderService mLogOrderService;

    /**
     * Fully qualified because it shares its simple name with the imported
     * app.service.LogOrderService.
     */
    private final app.service2.LogOrderService mLogOrderService2;

    public LogOrderFacade(Context context) {
        super(context);
        mLogOrderService2 = new app.service2.LogOrderService(context);
        mLogOrderService = new LogOrderService();
    }

    public Map<String, Object> addLogOrder(LogOrder logOrder) {
        if (service.isEnableServer()) {
            return mLogOrderService2.add(logOrder);
        } else {
            return mLogOrderService.archiveLogOrder(logOrder);
        }
    }
}
