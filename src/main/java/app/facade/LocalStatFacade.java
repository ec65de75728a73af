/*
 * Exposes one database-version check, matchDbVersion, which always delegates to the DataService
 * instance without consulting service.isEnableServer().
 */
package app.facade;

import android.content.Context;

import java.util.Map;

import app.service.DataSyncService;
import app.service2.DataService;

public class LocalStatFacade extends BaseFacade {

    private final DataService mDataSyncService;

    private final DataSyncService mDataSyncService2;

    public LocalStatFacade(Context context) {
        super(context);
        mDataSyncService = new DataService(context);
        mDataSyncService2 = new DataSyncService(context);
    }

    /**
     * Returns the DataService result map unchanged.
     */
    public Map<String, Object> matchDbVersion() {
        return mDataSyncService.matchDbVersion();
    }
}
