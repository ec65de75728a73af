/*
 * Response handler that, besides the fetch its subclasses supply, stores a given log order locally
 * once the server reports success.
 */
package app.remote;

import android.content.Context;

import app.facade.LogOrderFacade;

import com.dormevo.pos.bean.LogOrder;

import java.util.Map;

public abstract class LogOrderResponseHandler extends RemoteResponseHandler {

    private final LogOrder logOrder;

    public LogOrderResponseHandler(Context context, LogOrder logOrder) {
        super(context);
        this.logOrder = logOrder;
    }

    /**
     * Adds logOrder through LogOrderFacade only when serviceStatus is "1" and a log order was
     * supplied; any other status, or a null order, does nothing.
     */
    public void saveLogOrder(Map<String, Object> map) {

        String status = (String) map.get("serviceStatus");

        if ("1".equals(status)) {
            if (logOrder != null) {
                LogOrderFacade facade = new LogOrderFacade(context);
                facade.addLogOrder(logOrder);
            }
        }
    }
}
