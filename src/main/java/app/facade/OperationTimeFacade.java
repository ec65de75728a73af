/*
 * Opens, closes and fetches the last operation time record through OperationTimeService or
 * LocalOperationTimeSource. The source is chosen by the server flag on each call.
 */
package app.facade;

import android.content.Context;

import app.service.LocalOperationTimeSource;
import app.service2.OperationTimeService;
import com.dormevo.pos.bean.OperationTime;

import java.util.Map;

public class OperationTimeFacade extends BaseFacade {
    private final OperationTimeService remoteSource;
    private final LocalOperationTimeSource localSource;

    public OperationTimeFacade(Context context) {
        super(context);
        remoteSource = new OperationTimeService(context);
        localSource = new LocalOperationTimeSource();
    }

    /**
     * Open and close both take the full OperationTime and forward it unchanged.
     */
    public Map<String, Object> closeOperationTime(OperationTime operationTime) {
        return service.isEnableServer()
                ? remoteSource.closeOperationTime(operationTime)
                : localSource.closeOperationTime(operationTime);
    }

    /**
     * Takes no arguments; each source decides which record counts as the last one.
     */
    public Map<String, Object> fetchLastOperationTime() {
        return service.isEnableServer()
                ? remoteSource.fetchLastOperationTime()
                : localSource.fetchLastOperationTime();
    }

    public Map<String, Object> openOperationTime(OperationTime operationTime) {
        return service.isEnableServer()
                ? remoteSource.openOperationTime(operationTime)
                : localSource.openOperationTime(operationTime);
    }
}
