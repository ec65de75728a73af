package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.TableGroup;

import app.service2.TableGroupLocal;

import java.util.List;
import java.util.Map;

public class TableGroupService extends BaseFacade {

    private final app.service.TableGroupService remoteDao;
    private final TableGroupLocal localDao;

    /**
     * Local and remote implementations share method names for most calls.
     */
    public TableGroupService(Context context) {
        super(context);
        localDao = new TableGroupLocal(context);
        remoteDao = new app.service.TableGroupService();
    }

    /**
     * Saves the group on both backends.
     */
    public Map<String, Object> saveTableGroup(TableGroup tableGroup) {
        if (service.isEnableServer()) {
            return this.localDao.saveTableGroup(tableGroup);
        } else {
            return this.remoteDao.saveTableGroup(tableGroup);
        }
    }

    /**
     * The int is passed as the argument to deleteTableGroup, so this deletes rather than queries.
     */
    public Map<String, Object> deleteTableGroup(int floor) {
        if (service.isEnableServer()) {
            return this.localDao.deleteTableGroup(floor);
        } else {
            return this.remoteDao.deleteTableGroup(floor);
        }
    }

    /**
     * Clears all table groups on either backend.
     */
    public Map<String, Object> clearTableGroups() {
        if (service.isEnableServer()) {
            return this.localDao.clearTableGroups();
        } else {
            return this.remoteDao.clearTableGroups();
        }
    }

    /**
     * Returns the groups together with their tables.
     */
    public Map<String, Object> listTableGroupsWithTables() {
        if (service.isEnableServer()) {
            return this.localDao.listTableGroupsWithTables();
        } else {
            return this.remoteDao.listTableGroupsWithTables();
        }
    }

    /**
     * Always remote, with no mode check. It returns a List, not a result map.
     */
    public List<TableGroup> listTableGroups() {
        return remoteDao.getTableGroups();
    }

    /**
     * Locally an update reuses saveTableGroup; remotely it calls updateTableGroup.
     */
    public Map<String, Object> updateTableGroup(TableGroup tableGroup) {
        if (service.isEnableServer()) {
            return this.localDao.saveTableGroup(tableGroup);
        } else {
            return this.remoteDao.updateTableGroup(tableGroup);
        }
    }
}
