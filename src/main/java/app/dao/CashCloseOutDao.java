/*
 * Keeps cash close-out records in rest_cash_close_out. Each record is a drawer session that stays
 * open while its endDate is empty and is closed once its end fields are written. openDrawer and
 * saveAndReopen insert open rows, and findOpenByDrawer reads one back by drawer. saveAndReopen
 * closes a session, stamps its cash orders with the session id and opens the next session from its
 * end values. Both delete methods also remove the rest_cash_in_out rows tied to a close-out
 * through closeOutId.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dormevo.pos.bean.CashCloseOut;

import java.util.ArrayList;
import java.util.List;

public class CashCloseOutDao extends BaseDao {
    /**
     * findByRange reads values by position with a running index, so this order and the setter
     * order there must change together.
     */
    private final static String[] columns = new String[] {"id", "startDate",
            "startTime", "inAmount", "outAmount", "cashSaleAmount", "endDate",
            "endTime", "startAmount", "endAmount", "overShortAmount", "note", "cashExpected","endCashTotal","waiterName","drawerName"};


    public CashCloseOutDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * save cashCloseOut to DATABASE.
     *
     * @param cashCloseOut CashCloseOut object which need save
     */
    public void saveAndReopen(CashCloseOut cashCloseOut) {
        ContentValues args = new ContentValues();
        args.put("startDate", cashCloseOut.getStartDate());
        args.put("startTime", cashCloseOut.getStartTime());
        args.put("inAmount", cashCloseOut.getInAmount());
        args.put("outAmount", cashCloseOut.getOutAmount());
        args.put("cashSaleAmount", cashCloseOut.getCashSaleAmount());
        args.put("endDate", cashCloseOut.getEndDate());
        args.put("endTime", cashCloseOut.getEndTime());
        args.put("startAmount", cashCloseOut.getStartAmount());
        args.put("endCashTotal", cashCloseOut.getEndCashTotal());
        args.put("cashExpected", cashCloseOut.getCashExpected());
        args.put("endAmount", cashCloseOut.getEndAmount());
        args.put("overShortAmount", cashCloseOut.getOverShortAmount());
        args.put("note", cashCloseOut.getNote());
        args.put("waiterName", cashCloseOut.getWaiterName());
        args.put("drawerName", cashCloseOut.getDrawerName());
        // Only the row whose id matches the bean is closed; if no row matches, nothing is updated
        // here, but the order update and the insert below still run.
        String where = "id=" + cashCloseOut.getId();
        db.update("rest_cash_close_out", args, where, null);

        ContentValues argsCloseOut = new ContentValues();
        argsCloseOut.put("cashCloseOutId", cashCloseOut.getId());
        // getOrderIds is spliced into the IN list as text, so it must be a comma-separated id list
        // like CashInOutDao.findOrderIds builds; a non-zero cashCloseOutId takes these orders out
        // of the "cashCloseOutId = 0" filter in CashInOutDao's cash queries.
        db.update("rest_order", argsCloseOut, "id in (" + cashCloseOut.getOrderIds() + ")", null);


        // open the next cash close out, starting where this one ended
        ContentValues cashCloseOutAfter = new ContentValues();
        // The new row has no end fields, so findOpenByDrawer treats it as the drawer's open
        // session; its startAmount is this session's endAmount, e.g. closing at 150.0 opens the
        // next at 150.0, and waiterName is not carried over.
        cashCloseOutAfter.put("startDate", cashCloseOut.getEndDate());
        cashCloseOutAfter.put("startTime", cashCloseOut.getEndTime());
        cashCloseOutAfter.put("startAmount", cashCloseOut.getEndAmount());
        cashCloseOutAfter.put("drawerId", cashCloseOut.getDrawerId());
        cashCloseOutAfter.put("drawerName", cashCloseOut.getDrawerName());
        db.insert("rest_cash_close_out", null, cashCloseOutAfter);
    }

    /**
     * delete cashCloseOut by closeOutId.
     *
     * @param closeOutId close out id
     */
    public void deleteById(long closeOutId) {
        // No existence check is made; an unknown id simply deletes nothing in either table.
        String where = "id=" + closeOutId;
        db.delete("rest_cash_close_out", where, null);
        where = "closeOutId=" + closeOutId;
        db.delete("rest_cash_in_out", where, null);
    }

    /**
     * delete a range of cashCloseOut by between startDateTime and endDateTime.
     *
     * @param startDateTime start Date Time
     * @param endDateTime end Date Time
     */
    public void deleteBetween(String startDateTime,
            String endDateTime) {
        // Date and time are joined as "endDate endTime" text and compared as strings, so the
        // bounds need the same format, and that format must sort in time order; both bounds are
        // inclusive, and a NULL endDate makes the joined value NULL, so such rows never match.
        String sql = "select id from rest_cash_close_out where endDate||' '||endTime"
                + ">=?"
                + " and endDate||' '||endTime"
                + "<=?";
        Cursor c = db.rawQuery(sql, new String[] {startDateTime, endDateTime});
        if (c.moveToFirst()) {
            // Each matching close-out and its cash in/out rows are deleted one id at a time while
            // the id cursor is still open.
            do {
                long id = c.getLong(0);
                String where = "id=" + id;
                db.delete("rest_cash_close_out", where, null);
                where = "closeOutId=" + id;
                db.delete("rest_cash_in_out", where, null);
            } while (c.moveToNext());
        }
        c.close();
    }

    /**
     * find a range of cashCloseOut by between dateTime.
     *
     * @param startDateTime start dateTime
     * @param endDateTime end dateTime
     * @param waiterName waiter name, ignored when empty
     * @return {@code List<CashCloseOut>}
     */
    public List<CashCloseOut> findByRange(String startDateTime,
            String endDateTime, String waiterName) {
        List<CashCloseOut> list = new ArrayList<CashCloseOut>();
        String where;
        List<String> args = new ArrayList<String>();
        // A null start drops the lower bound, returning every close-out that ended at or before
        // endDateTime; endDateTime is bound in both branches.
        if (startDateTime!=null) {
            where = " endDate||' '||endTime"
                    + ">=?"
                    + " and endDate||' '||endTime"
                    + "<=?";
            args.add(startDateTime);
            args.add(endDateTime);
        } else {
            where = " endDate||' '||endTime"
                    + "<=?";
            args.add(endDateTime);
        }
        // TextUtils.isEmpty treats both null and "" as no waiter filter.
        if(!TextUtils.isEmpty(waiterName)){
            where = where + " and waiterName=?";
            args.add(waiterName);
        }
        String[] whereArgs = args.toArray(new String[0]);
        String sortOrder = "id desc";
        String groupBy = null;
        String having = null;
        String limit = null;
        boolean distinct = false;
        Cursor c = db.query(distinct, "rest_cash_close_out", columns,
                where, whereArgs, groupBy, having, sortOrder, limit);
        if (c.moveToFirst()) {
            do {
                int i = 0;
                CashCloseOut cashCloseOut = new CashCloseOut();
                // i steps through the columns array in order, so each getter reads the column at
                // the same position there.
                cashCloseOut.setId(c.getLong(i++));
                cashCloseOut.setStartDate(c.getString(i++));
                cashCloseOut.setStartTime(c.getString(i++));
                cashCloseOut.setInAmount(c.getDouble(i++));
                cashCloseOut.setOutAmount(c.getDouble(i++));
                cashCloseOut.setCashSaleAmount(c.getDouble(i++));
                cashCloseOut.setEndDate(c.getString(i++));
                cashCloseOut.setEndTime(c.getString(i++));
                cashCloseOut.setStartAmount(c.getDouble(i++));
                cashCloseOut.setEndAmount(c.getDouble(i++));
                cashCloseOut.setOverShortAmount(c.getDouble(i++));
                cashCloseOut.setNote(c.getString(i++));
                cashCloseOut.setCashExpected(c.getDouble(i++));
                cashCloseOut.setEndCashTotal(c.getDouble(i++));
                cashCloseOut.setWaiterName(c.getString(i++));
                cashCloseOut.setDrawerName(c.getString(i++));
                list.add(cashCloseOut);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /**
     * Never returns null: when the drawer has no row with an empty or NULL endDate, the unfilled
     * new bean comes back, so callers must inspect its fields to tell the cases apart. If several
     * rows are open, the first one SQLite returns is used, and only start and drawer fields are
     * set.
     */
    public CashCloseOut findOpenByDrawer(int drawerId) {
        CashCloseOut cashCloseOut = new CashCloseOut();
        String sql = "select id,startDate,startTime,startAmount, drawerId, drawerName from rest_cash_close_out"
                + " where (endDate is null or endDate='')" + " and drawerId=" + drawerId;
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
            int i = 0;
            cashCloseOut.setId(c.getLong(i++));
            cashCloseOut.setStartDate(c.getString(i++));
            cashCloseOut.setStartTime(c.getString(i++));
            cashCloseOut.setStartAmount(c.getDouble(i++));
            cashCloseOut.setDrawerId(c.getInt(i++));
            cashCloseOut.setDrawerName(c.getString(i++));

        }
        c.close();
        return cashCloseOut;
    }

    /**
     * Only start, drawer and waiter fields are written, leaving endDate unset, which is what lets
     * findOpenByDrawer find this row.
     */
    public void openDrawer(CashCloseOut cashCloseOut) {
        ContentValues args = new ContentValues();
        args.put("startDate", cashCloseOut.getStartDate());
        args.put("startTime", cashCloseOut.getStartTime());
        args.put("startAmount", cashCloseOut.getStartAmount());
        args.put("drawerId", cashCloseOut.getDrawerId());
        args.put("drawerName", cashCloseOut.getDrawerName());
        args.put("waiterName", cashCloseOut.getWaiterName());
        db.insert("rest_cash_close_out", null, args);
    }
}
