/*
 * Sends table group calls to the POS server. Saving, deleting and fetching read the reply as the
 * full list of table groups through one shared type. Clearing all groups returns only a status.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.TableGroup;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * POS server side of app.service.TableGroupService: answers with the table groups.
 */
public class TableGroupLocal extends ServerBaseService {

    /**
     * Shared by save, delete and fetch, so each of them returns the current list of groups.
     */
    private static final Type LIST = new TypeToken<List<TableGroup>>() {
    }.getType();

    public TableGroupLocal(Context context) {
        super(context);
    }

    public Map<String, Object> saveTableGroup(TableGroup tableGroup) {
        return request("tableGroupService/save.action", params("tableGroup", tableGroup), "[", LIST);
    }

    public Map<String, Object> deleteTableGroup(int id) {
        return request("tableGroupService/delete.action", params("id", id), "[", LIST);
    }

    /**
     * Takes no parameters, and no reply type is passed. The result carries the status and no list.
     */
    public Map<String, Object> clearTableGroups() {
        return request("tableGroupService/deleteAll.action", null, null, null);
    }

    public Map<String, Object> listTableGroupsWithTables() {
        return request("tableGroupService/fetch.action", null, "[", LIST);
    }
}
