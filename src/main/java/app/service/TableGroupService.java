/*
 * Manages table groups and their tables. Deletions first check isInUse and, when it reports true,
 * answer status "25" without deleting anything. Saves, updates and single deletions return the
 * refreshed group list. listTableGroupsWithTables fills each group with its tables using one
 * lookup per group. Two instance fields carry values out of anonymous actions, so a service
 * instance holds the last value it read.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.TableDao;
import app.dao.TableGroupDao;
import com.dormevo.pos.bean.TableGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableGroupService extends BaseService {

    /**
     * Set inside the action in isTableGroupInUse and read right after it. A field is used because
     * an anonymous class cannot assign a captured local.
     */
    private boolean inUse;
    /**
     * Holds the last list loaded by getTableGroups, which is the value that method returns.
     */
    private List<TableGroup> tableGroups;

    private final TableGroupDao tableGroupManager = daoManager.getTableGroupDao();
    private final TableDao tableManager = daoManager.getTableDao();

    private boolean isTableGroupInUse(final int tableGroupId) {
        // Runs its own runAndFinish even when called from inside another method's transact action,
        // as deleteTableGroup and clearTableGroups do.
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                inUse = tableGroupManager.isInUse(tableGroupId);
            }
        });
        return inUse;
    }

    public Map<String, Object> saveTableGroup(final TableGroup tableGroup) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                tableGroupManager.insertTableGroup(tableGroup);
                List<TableGroup> list = tableGroupManager.getAllTableGroups();
                result.put("serviceStatus", "1");
                result.put("serviceData", list);
            }
        });
        return result;
    }

    public Map<String, Object> deleteTableGroup(final int tableGroupId) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                if (isTableGroupInUse(tableGroupId)) {
                    result.put("serviceStatus", "25");
                } else {
                    tableGroupManager.deleteTableGroup(tableGroupId);
                    List<TableGroup> list = tableGroupManager.getAllTableGroups();
                    result.put("serviceStatus", "1");
                    result.put("serviceData", list);
                }
            }
        });
        return result;
    }

    public Map<String, Object> clearTableGroups() {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Asks about group id 0 and deletes nothing when that check reports in use.
                // Otherwise every group and then every table is deleted, and no serviceData is
                // returned.
                if (isTableGroupInUse(0)) {
                    result.put("serviceStatus", "25");
                } else {
                    tableGroupManager.deleteAll();
                    tableManager.deleteAll();
                    result.put("serviceStatus", "1");
                }
            }
        });
        return result;
    }

    public Map<String, Object> listTableGroupsWithTables() {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                List<TableGroup> list = tableGroupManager.getAllTableGroups();
                // Each group gets its table list by its own id, so n groups cost n extra DAO
                // calls. An empty group list returns an empty list.
                for (TableGroup tableGroup : list) {
                    tableGroup.setTableList(tableManager.getTablesByGroupId(tableGroup.getTableGroupId()));
                }
                result.put("serviceStatus", "1");
                result.put("serviceData", list);
            }
        });
        return result;
    }

    public List<TableGroup> getTableGroups() {
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Read through the shared field because the action cannot return a value. The
                // field keeps this list until the next call replaces it.
                tableGroups = tableGroupManager.getAllTableGroups();
            }
        });
        return tableGroups;
    }

    public Map<String, Object> updateTableGroup(final TableGroup tableGroup) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                tableGroupManager.updateTableGroup(tableGroup);
                List<TableGroup> list = tableGroupManager.getAllTableGroups();
                result.put("serviceStatus", "1");
                result.put("serviceData", list);
            }
        });
        return result;
    }

}
