/*
 * Reads and writes rest_table and derives each table's live state from rest_order and
 * rest_reservation. Plain finders go through query, which reads only rest_table columns.
 * getTablesByGroup then fills open tables with fillOpenOrders and marks upcoming reservations with
 * isReserved. isOpen is written on insert and afterwards only by updateTableStatus, which recounts
 * the table's orders with status 0, so the flag follows the orders only when that method is
 * called.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.Table;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Tables, table rest_table. The table screens get each open table's guests, amount, times and
 * flags from its open orders (status 0).
 */
public class TableDao extends BaseDao {

    /**
     * Pasted into query's select. Cursor indexes 0 to 6 follow this order.
     */
    private static final String COLUMNS = "id, name, num, tableGroupId, isOpen, sequence, description";

    public TableDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Leaves out id and isOpen, so updateTable never changes whether a table is open.
     */
    private ContentValues toValues(Table table) {
        ContentValues values = new ContentValues();
        values.put("name", table.getName());
        values.put("num", table.getNum());
        values.put("tableGroupId", table.getTableGroupId());
        values.put("sequence", table.getSequence());
        values.put("description", table.getDescription());
        return values;
    }

    /**
     * An id of zero or less lets the database assign one.
     */
    public void insertTable(Table table) {
        ContentValues values = toValues(table);
        if (table.getId() > 0) {
            values.put("id", table.getId());
        }
        // isOpen is written only here, stored as 1 or 0.
        values.put("isOpen", table.isOpen());
        db.insert("rest_table", null, values);
    }

    public void insertTables(List<Table> tables) {
        for (Table table : tables) {
            insertTable(table);
        }
    }

    public void insertAll(List<Table> tables) {
        insertTables(tables);
    }

    public void updateTable(Table table) {
        db.update("rest_table", toValues(table), "id=?", new String[]{String.valueOf(table.getId())});
    }

    public void deleteTable(long id) {
        db.delete("rest_table", "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes the tables of one group (TableService guards it with isTableGroupOpen of the same
     * number).
     */
    public void deleteTableByNumber(int tableGroupId) {
        // Deletes every table whose tableGroupId matches; the num column plays no part.
        db.delete("rest_table", "tableGroupId=?", new String[]{String.valueOf(tableGroupId)});
    }

    public void deleteAll() {
        db.delete("rest_table", null, null);
    }

    /**
     * New sequences keyed by table id.
     */
    public void updateSequences(Map<String, Integer> sequences) {
        // Keys are table ids as text. Each entry runs one update, and a key with no row changes
        // nothing.
        for (Map.Entry<String, Integer> entry : sequences.entrySet()) {
            ContentValues values = new ContentValues();
            values.put("sequence", entry.getValue());
            db.update("rest_table", values, "id=?", new String[]{entry.getKey()});
        }
    }

    /**
     * Opens the table while it has an open order and closes it otherwise.
     */
    public void updateTableStatus(long tableId) {
        String[] args = {String.valueOf(tableId)};
        Cursor c = db.rawQuery("select count(id) from rest_order where status=0 and tableId=?", args);
        // A count of 1 or more opens the table, for example two orders with status 0. No row or a
        // zero count closes it.
        boolean open = c.moveToFirst() && c.getInt(0) > 0;
        c.close();
        ContentValues values = new ContentValues();
        values.put("isOpen", open);
        // Both statements bind the same argument: it is tableId in rest_order and id in
        // rest_table.
        db.update("rest_table", values, "id=?", args);
    }

    private List<Table> query(String where, String[] args) {
        List<Table> tables = new ArrayList<>();
        Cursor c = db.rawQuery("select " + COLUMNS + " from rest_table"
                + (where == null ? "" : " where " + where) + " order by sequence, num, id", args);
        while (c.moveToNext()) {
            Table table = new Table();
            table.setId(c.getLong(0));
            table.setName(c.getString(1));
            table.setNum(c.getInt(2));
            table.setTableGroupId(c.getInt(3));
            table.setOpen(c.getInt(4) == 1);
            table.setSequence(c.getInt(5));
            table.setDescription(c.getString(6));
            tables.add(table);
        }
        c.close();
        return tables;
    }

    /**
     * The tables of one group, without order details.
     */
    public List<Table> getTablesByGroupId(int tableGroupId) {
        return query("tableGroupId=?", new String[]{String.valueOf(tableGroupId)});
    }

    /**
     * The tables of one area (group id as text), all of them for null, without order details.
     */
    public List<Table> findByArea(String tableArea) {
        // The area text is bound as the group id as given, with no parsing.
        return tableArea == null ? query(null, null) : query("tableGroupId=?", new String[]{tableArea});
    }

    /**
     * The tables of a group (0 for all groups) with their open orders' details; tables reserved
     * within the next reservationMinute minutes are marked.
     */
    public List<Table> getTablesByGroup(long groupId, int reservationMinute) {
        // A groupId of zero or less reads every table.
        List<Table> tables = groupId > 0
                ? query("tableGroupId=?", new String[]{String.valueOf(groupId)})
                : query(null, null);
        for (Table table : tables) {
            // Only the isOpen flag decides. A closed table keeps its order fields unset, and a
            // stale flag is not rechecked here.
            if (table.isOpen()) {
                fillOpenOrders(table);
            }
            // A reservationMinute of zero or less skips the reservation query and leaves the
            // reserved flag unset.
            if (reservationMinute > 0) {
                table.setReserved(isReserved(table.getId(), reservationMinute));
            }
        }
        return tables;
    }

    /**
     * The same as getTablesByGroup; reservations are looked at only when enableReservation is set.
     */
    public List<Table> getTables(int tableGroupId, boolean enableReservation, int reservationTime) {
        // When enableReservation is false, 0 is passed, which skips the reservation check.
        return getTablesByGroup(tableGroupId, enableReservation ? reservationTime : 0);
    }

    private void fillOpenOrders(Table table) {
        Cursor c = db.rawQuery("select personNum, amount, orderTime, waiterName, customerName, "
                + "openOrderStatus, hasHoldItem, hasCookedItem from rest_order where status=0 and tableId=? "
                + "order by orderTime, id", new String[]{String.valueOf(table.getId())});
        // Totals run across every open order of the table. Two orders with 2 and 3 guests and
        // amounts 10.5 and 20 give 5 guests and 30.5.
        int persons = 0;
        double amount = 0;
        StringBuilder status = new StringBuilder();
        while (c.moveToNext()) {
            persons += c.getInt(0);
            amount += c.getDouble(1);
            // Rows are sorted by orderTime, so the earliest order supplies the time, waiter and
            // customer name.
            if (c.isFirst()) {
                table.setOrderTime(c.getString(2));
                table.setWaiterName(c.getString(3));
                table.setCustomerName(c.getString(4));
            }
            // Each order's openOrderStatus is appended with no separator, so statuses 1 then 0
            // give "10".
            status.append(c.getInt(5));
            // These flags are only ever set to true here. Any one order with the item marked is
            // enough.
            if (c.getInt(6) == 1) {
                table.setHasHoldItem(true);
            }
            if (c.getInt(7) == 1) {
                table.setHasCookedItem(true);
            }
        }
        c.close();
        table.setPersonNum(persons);
        table.setAmount(amount);
        table.setOpenOrderStatus(status.toString());
    }

    private boolean isReserved(long tableId, int minutes) {
        Date now = new Date();
        // The L suffix keeps the product a long so it cannot overflow int. For example, 30 minutes
        // is 1,800,000 ms.
        Date until = new Date(now.getTime() + minutes * 60000L);
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
        // Counts waiting reservations for today whose HH:mm falls between now and until inclusive,
        // compared as text. At 18:40 with 30 minutes, a 19:00 reservation counts but 19:15 does
        // not.
        Cursor c = db.rawQuery("select count(id) from rest_reservation where tableId=? and status=0 "
                        + "and reservedDate=? and reservedTime>=? and reservedTime<=?",
                new String[]{String.valueOf(tableId), date.format(now), time.format(now), time.format(until)});
        boolean reserved = c.moveToFirst() && c.getInt(0) > 0;
        c.close();
        return reserved;
    }
}
