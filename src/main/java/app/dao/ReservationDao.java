/*
 * Keeps reservations in rest_reservation. toValues feeds insert and update, markDone changes only
 * the status, and query reads rows sorted by reservedDate, then reservedTime, then id. The finders
 * build on query with a status=0 filter, and findGrouped buckets that sorted list into a map keyed
 * by date.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.Reservation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reservations, table rest_reservation. Status 0 is waiting, 1 done.
 */
public class ReservationDao extends BaseDao {

    /**
     * The order fixes the cursor indexes query reads, 0 for id through 10 for status.
     */
    private static final String[] COLUMNS = {"id", "name", "phone", "email", "notes", "guestNumber",
            "tableId", "tableName", "reservedDate", "reservedTime", "status"};

    public ReservationDao(SQLiteDatabase db) {
        super(db);
    }

    private ContentValues toValues(Reservation r) {
        ContentValues values = new ContentValues();
        values.put("name", r.getName());
        values.put("phone", r.getPhone());
        values.put("email", r.getEmail());
        values.put("notes", r.getNotes());
        values.put("guestNumber", r.getGuestNumber());
        values.put("tableId", r.getTableId());
        values.put("tableName", r.getTableName());
        values.put("reservedDate", r.getReservedDate());
        values.put("reservedTime", r.getReservedTime());
        values.put("status", r.getStatus());
        return values;
    }

    /**
     * An id of zero or less lets the database assign one.
     */
    public void insert(Reservation r) {
        ContentValues values = toValues(r);
        if (r.getId() > 0) {
            values.put("id", r.getId());
        }
        db.insert("rest_reservation", null, values);
    }

    public void update(Reservation r) {
        // id is used only in the where clause, and every other column, status included, is
        // overwritten from the bean.
        db.update("rest_reservation", toValues(r), "id=?", new String[]{String.valueOf(r.getId())});
    }

    public void deleteById(int id) {
        db.delete("rest_reservation", "id=?", new String[]{String.valueOf(id)});
    }

    public void markDone(int id) {
        // Only status is written. Because the finders filter on status=0, a reservation marked
        // done drops out of them.
        ContentValues values = new ContentValues();
        values.put("status", 1);
        db.update("rest_reservation", values, "id=?", new String[]{String.valueOf(id)});
    }

    private List<Reservation> query(String selection, String[] args) {
        List<Reservation> list = new ArrayList<>();
        // Dates and times are sorted as text, so the result is chronological only while they keep
        // a fixed-width form such as the yyyy-MM-dd used by findGrouped.
        Cursor c = db.query("rest_reservation", COLUMNS, selection, args, null, null, "reservedDate, reservedTime, id");
        while (c.moveToNext()) {
            Reservation r = new Reservation();
            r.setId(c.getInt(0));
            r.setName(c.getString(1));
            r.setPhone(c.getString(2));
            r.setEmail(c.getString(3));
            r.setNotes(c.getString(4));
            r.setGuestNumber(c.getInt(5));
            r.setTableId(c.getInt(6));
            r.setTableName(c.getString(7));
            r.setReservedDate(c.getString(8));
            r.setReservedTime(c.getString(9));
            r.setStatus(c.getInt(10));
            list.add(r);
        }
        c.close();
        return list;
    }

    /**
     * The waiting reservations of one table.
     */
    public List<Reservation> findByTable(int tableId) {
        return query("tableId=? and status=0", new String[]{String.valueOf(tableId)});
    }

    /**
     * The open reservations (status 0; a seated one is 1) grouped by date, dates in ascending
     * order; todayOnly keeps today's alone.
     */
    public Map<String, List<Reservation>> findGrouped(boolean todayOnly) {
        List<Reservation> list = todayOnly
                ? query("reservedDate=? and status=0", new String[]{new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())})
                : query("status=0", null);
        // LinkedHashMap keeps first-seen order, and the list is already sorted, so keys come out
        // ascending and each day stays in time order. For example, rows (D2 10:00), (D1 12:00),
        // (D1 19:00) give D1 with 12:00 and 19:00, then D2 with 10:00.
        Map<String, List<Reservation>> map = new LinkedHashMap<>();
        for (Reservation r : list) {
            // A null reservedDate is grouped under a null key, which LinkedHashMap allows.
            List<Reservation> day = map.get(r.getReservedDate());
            if (day == null) {
                day = new ArrayList<>();
                map.put(r.getReservedDate(), day);
            }
            day.add(r);
        }
        return map;
    }
}
