/*
 * Sends table calls to the POS server. Adding, deleting and reordering tables pass no reply type,
 * so each call returns only the status text. A single table, a list of tables, an id, a table
 * number or a sort map is sent as one named parameter.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Table;

import java.util.List;
import java.util.Map;

/**
 * POS server side of app.service.TableService: the reply text is the status ("1" on success,
 * "25" when the table is in use).
 */
public class TableLocal extends ServerBaseService {

    public TableLocal(Context context) {
        super(context);
    }

    public Map<String, Object> saveTable(Table table) {
        return request("tableService/add.action", params("table", table), null, null);
    }

    public Map<String, Object> saveTables(List<Table> tables) {
        return request("tableService/addList.action", params("tableList", tables), null, null);
    }

    /**
     * deleteTable picks the table by its long id, while deleteTableByNumber below picks it by its
     * table number.
     */
    public Map<String, Object> deleteTable(long id) {
        return request("tableService/delete.action", params("id", id), null, null);
    }

    public Map<String, Object> deleteTableByNumber(int number) {
        return request("tableService/deleteByNumber.action", params("number", number), null, null);
    }

    /**
     * The sort map is sent as it is under the name sortMap.
     */
    public Map<String, Object> updateTableOrder(Map<String, Integer> sortMap) {
        return request("tableService/updateSort.action", params("sortMap", sortMap), null, null);
    }
}
