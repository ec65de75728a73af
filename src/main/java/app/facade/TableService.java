/*
 * Routes table operations to a remote TableLocal or a local TableService, choosing by the
 * inherited service's isEnableServer on each call. Arguments pass through unchanged, and each
 * backend's result map is returned as is.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Table;

import app.service2.TableLocal;

import java.util.List;
import java.util.Map;

public class TableService extends BaseFacade {

    private final app.service.TableService localDao;
    private final TableLocal remoteDao;

    public TableService(Context context) {
        super(context);
        remoteDao = new TableLocal(context);
        localDao = new app.service.TableService();
    }

    public Map<String, Object> saveTable(Table table) {
        if (service.isEnableServer()) {
            return this.remoteDao.saveTable(table);
        } else {
            return this.localDao.saveTable(table);
        }
    }

    /**
     * This deletes by id, while deleteTableByNumber below is the other delete path.
     */
    public Map<String, Object> deleteTable(long id) {
        if (service.isEnableServer()) {
            return this.remoteDao.deleteTable(id);
        } else {
            return this.localDao.deleteTable(id);
        }
    }

    /**
     * The int goes unchanged to deleteTableByNumber on both sides.
     */
    public Map<String, Object> deleteTableByNumber(int status) {
        if (service.isEnableServer()) {
            return this.remoteDao.deleteTableByNumber(status);
        } else {
            return this.localDao.deleteTableByNumber(status);
        }
    }

    /**
     * The list is saved in one saveTables call rather than one saveTable per element.
     */
    public Map<String, Object> saveTables(List<Table> list) {
        if (service.isEnableServer()) {
            return this.remoteDao.saveTables(list);
        } else {
            return this.localDao.saveTables(list);
        }
    }

    /**
     * Remotely an update reuses saveTable; locally it calls updateTable.
     */
    public Map<String, Object> updateTable(Table table) {
        if (service.isEnableServer()) {
            return this.remoteDao.saveTable(table);
        } else {
            return this.localDao.updateTable(table);
        }
    }

    /**
     * The map is forwarded unchanged, and the facade does not check its keys or values.
     */
    public Map<String, Object> updateTableOrder(Map<String, Integer> idToStatus) {
        if (service.isEnableServer()) {
            return this.remoteDao.updateTableOrder(idToStatus);
        } else {
            return this.localDao.updateTableOrder(idToStatus);
        }
    }
}
