/*
 * Creates, updates, orders and deletes tables through the table DAO, returning only a status and
 * no data. Both delete paths first ask the order DAO whether the table is open. If it is, they
 * answer status "25" and leave the table in place. All work runs inside transact actions.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.OrderDao2;
import app.dao.TableDao;
import com.dormevo.pos.bean.Table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableService extends BaseService {

    private final TableDao tableManager = daoManager.getTableDao();
    /**
     * Consulted only for open-table checks.
     */
    private final OrderDao2 orderDao = daoManager.getOrderDao2();

    public Map<String, Object> saveTable(final Table table) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // No list is returned after insertion, so callers that need the new list must
                // reread it separately.
                tableManager.insertTable(table);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    public Map<String, Object> deleteTable(final long tableId) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // The open check and the delete run in the same action, so the table is removed
                // only when isTableOpen returns false for this id.
                if (orderDao.isTableOpen(tableId)) {
                    result.put("serviceStatus", "25");
                } else {
                    tableManager.deleteTable(tableId);
                    result.put("serviceStatus", "1");
                }
            }
        });
        return result;
    }

    public Map<String, Object> deleteTableByNumber(final int tableNumber) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Here the table number, not the id, is checked with isTableGroupOpen and then
                // used to delete. For example, number 5 is removed only when isTableGroupOpen(5)
                // is false.
                if (orderDao.isTableGroupOpen(tableNumber)) {
                    result.put("serviceStatus", "25");
                } else {
                    tableManager.deleteTableByNumber(tableNumber);
                    result.put("serviceStatus", "1");
                }
            }
        });
        return result;
    }

    public Map<String, Object> saveTables(final List<Table> tables) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // The whole list goes to insertTables in one call within a single transact action.
                tableManager.insertTables(tables);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    public Map<String, Object> updateTable(final Table table) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                tableManager.updateTable(table);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    public Map<String, Object> updateTableOrder(final Map<String, Integer> map) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // The map is handed through unchanged, and no per-table validation is done at this
                // level.
                tableManager.updateSequences(map);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

}
