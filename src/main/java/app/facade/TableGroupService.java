package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.TableGroup;

import app.service2.TableGroupLocal;

import java.util.List;
import java.util.Map;

public class TableGroupService extends BaseFacade {

    private final app.service.TableGroupService localDao;
    private final TableGroupLocal remoteDao;

    /**
     * Remote and local implementations share method names for most calls.
     */
    public TableGroupService(Context context) {
        super(context);
        remoteDao = new TableGroupLocal(context);
        localDao = new app.service.TableGroupService();
    }

    /**
     * Saves the group on both backends.
     */
    public Map<String, Object> saveTableGroup(TableGroup tableGroup) {
        if (service.isEnableServer()) {
            return this.remoteDao.saveTableGroup(tableGroup);
        } else {
            return this.localDao.saveTableGroup(tableGroup);
        }
    }

    /**
     * The int is passed as the argument to deleteTableGroup.
     */
    public Map<String, Object> deleteTableGroup(int floor) {
        if (service.isEnableServer()) {
            return this.remoteDao.deleteTableGroup(floor);
        } else {
            return this.localDao.deleteTableGroup(floor);
        }
    }

    /**
     * Clears all table groups on either backend.
     */
    public Map<String, Object> clearTableGroups() {
        if (service.isEnableServer()) {
            return this.remoteDao.clearTableGroups();
        } else {
            return this.localDao.clearTableGroups();
        }
    }

    /**
     * Returns the groups together with their tables.
     */
    public Map<String, Object> listTableGroupsWithTables() {
        if (service.isEnableServer()) {
            return this.remoteDao.listTableGroupsWithTables();
        } else {
            return this.localDao.listTableGroupsWithTables();
        }
    }

    /**
     * Always local, with no mode check. It returns a List, not a result map.
     */
    public List<TableGroup> listTableGroups() {
        return localDao.getTableGroups();
    }

    /**
     * Remotely an update reuses saveTableGroup; locally it calls updateTableGroup.
     */
    public Map<String, Object> updateTableGroup(TableGroup tableGroup) {
        if (service.isEnableServer()) {
            return this.remoteDao.saveTableGroup(tableGroup);
        } else {
            return this.localDao.updateTableGroup(tableGroup);
        }
    }
}
