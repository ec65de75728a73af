package app.service;

import app.dao.DaoManager;
import app.dao.SyncDatabase;
import com.dormevo.pos.bean.SyncBean;

import java.util.List;

/**
 * This class includes functionality for sync data between server and local DB.
 */
public class SyncController extends BaseService {

    private final SyncDatabase syncDatabase;
    /**
     * Holds the result of the last loadSyncBeans call so the anonymous Action can pass it out;
     * because it is an instance field, concurrent callers on one controller share it.
     */
    private List<SyncBean> syncBeans;

    public SyncController() {
        syncDatabase = daoManager.getSyncDatabase();
    }

    /**
     * Reset the sync triggers.
     */
    public void startSync() {
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                syncDatabase.resetSyncTriggers();
            }
        });
    }

    /**
     * Apply the given sync results.
     *
     * @param syncBeans sync beans
     */
    public void uploadSync(final List<SyncBean> syncBeans) {
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // All sync results are applied in one transaction, so the whole list is committed
                // together.
                syncDatabase.applySyncResults(syncBeans);
            }
        });
    }

    /**
     * Create the sync triggers.
     */
    public void resetSync() {
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                syncDatabase.createSyncTriggers();
            }
        });
    }

    /**
     * Load the pending sync beans.
     *
     * @param lastSyncId last sync id
     */
    public List<SyncBean> loadSyncBeans(final Long lastSyncId) {
        // The Action cannot assign a local variable, so the loaded list goes through the syncBeans
        // field and is read back after runAndFinish returns.
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                syncBeans = syncDatabase.loadPendingSync(lastSyncId);
            }
        });
        return syncBeans;
    }

}
