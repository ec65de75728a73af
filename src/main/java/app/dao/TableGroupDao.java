/*
 * Reads and writes table groups in rest_table_group through the SQLiteDatabase held by BaseDao. It
 * also touches rest_table, which holds the tables that belong to a group. Inserts and updates
 * write only the id and name columns. Deleting one group also removes its tables, and isInUse
 * counts open tables to tell whether a group is occupied. Each method runs one statement, or one
 * per list element, and opens no transaction of its own.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.TableGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Table groups (areas), table rest_table_group. The key column is tableGroupId.
 */
public class TableGroupDao extends BaseDao {

    public TableGroupDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * A group id of zero or less lets the database assign one.
     */
    public void insertTableGroup(TableGroup tableGroup) {
        ContentValues values = new ContentValues();
        if (tableGroup.getTableGroupId() > 0) {
            values.put("tableGroupId", tableGroup.getTableGroupId());
        }
        // Name is the only other column written, so any other column keeps its default.
        values.put("name", tableGroup.getName());
        db.insert("rest_table_group", null, values);
    }

    public void insertAll(List<TableGroup> tableGroups) {
        for (TableGroup tableGroup : tableGroups) {
            // Each group is a separate insert call in list order.
            insertTableGroup(tableGroup);
        }
    }

    public void updateTableGroup(TableGroup tableGroup) {
        ContentValues values = new ContentValues();
        values.put("name", tableGroup.getName());
        // Only the name is rewritten. An id that matches no row updates nothing.
        db.update("rest_table_group", values, "tableGroupId=?",
                new String[]{String.valueOf(tableGroup.getTableGroupId())});
    }

    /**
     * Removes the group and its tables.
     */
    public void deleteTableGroup(int tableGroupId) {
        String[] args = {String.valueOf(tableGroupId)};
        // Both deletes share one argument array: the group row goes first, then every rest_table
        // row with that group id.
        db.delete("rest_table_group", "tableGroupId=?", args);
        db.delete("rest_table", "tableGroupId=?", args);
    }

    public void deleteAll() {
        // Clears only rest_table_group. Unlike deleteTableGroup, rows in rest_table stay as they
        // are.
        db.delete("rest_table_group", null, null);
    }

    public List<TableGroup> getAllTableGroups() {
        List<TableGroup> list = new ArrayList<>();
        // Sorting by id keeps the order stable between calls. An empty table gives an empty list,
        // never null.
        Cursor c = db.rawQuery("select tableGroupId, name from rest_table_group order by tableGroupId", null);
        while (c.moveToNext()) {
            TableGroup tableGroup = new TableGroup();
            tableGroup.setTableGroupId(c.getInt(0));
            tableGroup.setName(c.getString(1));
            list.add(tableGroup);
        }
        c.close();
        return list;
    }

    /**
     * A group is in use while one of its tables is open; id 0 asks about every group.
     */
    public boolean isInUse(int tableGroupId) {
        // The same id is bound to both placeholders: the first matches the group and the second,
        // cast to an integer, tests for 0, which makes the OR true for every row. For example, id
        // 3 counts open tables in group 3, and id 0 counts open tables in all groups.
        Cursor c = db.rawQuery("select count(id) from rest_table where isOpen=1 and (tableGroupId=? or cast(? as integer)=0)",
                new String[]{String.valueOf(tableGroupId), String.valueOf(tableGroupId)});
        // moveToFirst guards against a cursor without a row. Any count above zero means the group
        // is in use.
        boolean inUse = c.moveToFirst() && c.getInt(0) > 0;
        c.close();
        return inUse;
    }
}
