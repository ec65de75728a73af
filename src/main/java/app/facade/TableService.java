package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Table;

import app.service2.TableLocal;

import java.util.List;
import java.util.Map;

public class TableService extends BaseFacade {

    private final app.service.TableService remoteDao;
    private final TableLocal localDao;

    /**
     * The mode is read on each call, so no backend choice is cached.
     */
    public TableService(Context context) {
        super(context);
        localDao = new TableLocal(context);
        remoteDao = new app.service.TableService();
    }

    /**
     * Saves the table on both backends.
     */
    public Map<String, Object> saveTable(Table table) {
        if (service.isEnableServer()) {
            return this.localDao.saveTable(table);
        } else {
            return this.remoteDao.saveTable(table);
        }
    }

    /**
     * Deletes the table with this id.
     */
    public Map<String, Object> deleteTable(long id) {
        if (service.isEnableServer()) {
            return this.localDao.deleteTable(id);
        } else {
            return this.remoteDao.deleteTable(id);
        }
    }

    /**
     * The int goes to deleteTableByNumber, so it is treated as a table number and the row is
     * removed.
     */
    public Map<String, Object> deleteTableByNumber(int status) {
        if (service.isEnableServer()) {
            return this.localDao.deleteTableByNumber(status);
        } else {
            return this.remoteDao.deleteTableByNumber(status);
        }
    }

    public Map<String, Object> saveTables(List<Table> list) {
        if (service.isEnableServer()) {
            return this.localDao.saveTables(list);
        } else {
            return this.remoteDao.saveTables(list);
        }
    }

    /**
     * Locally an update reuses saveTable; remotely it calls updateTable.
     */
    public Map<String, Object> updateTable(Table table) {
        if (service.isEnableServer()) {
            return this.localDao.saveTable(table);
        } else {
            return this.remoteDao.updateTable(table);
        }
    }

    /**
     * The map values are written as table order through updateTableOrder, not as statuses.
     */
    public Map<String, Object> updateTableOrder(Map<String, Integer> idToStatus) {
        if (service.isEnableServer()) {
            return this.localDao.updateTableOrder(idToStatus);
        } else {
            return this.remoteDao.updateTableOrder(idToStatus);
        }
    }
}
