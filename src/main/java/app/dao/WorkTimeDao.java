/*
 * Stores staff clock-in and clock-out rows in rest_work_time and their breaks in rest_break_time,
 * linked by workId. Rows are inserted on punch in, updated on punch out or edit, and closed by
 * autoPunchOut when left open too long. Reads map rows into WorkTime objects, some with their
 * BreakTime lists loaded by one extra query per work row. Deletes remove break rows together with
 * their work rows. punchStatus 1 marks rows counted as punched in, and 3 marks rows that
 * findActiveByUserId skips.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.BreakTime;
import com.dormevo.pos.bean.WorkTime;

import java.util.ArrayList;
import java.util.List;

public class WorkTimeDao extends BaseDao {

    /**
     * Positions here match the cursor indexes in every read method, so reordering breaks all of
     * them.
     */
    private static final String[] columns = new String[]{"id", "userId",
            "userName", "punchIn", "punchOut", "punchStatus", "hourlyPay"};

    public WorkTimeDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * insert work time.
     *
     * @param workTime workTime
     */
    public void insertWorkTime(WorkTime workTime) {
        ContentValues cv = new ContentValues();
        cv.put("userId", workTime.getUserId());
        cv.put("userName", workTime.getUserName());
        cv.put("punchIn", workTime.getPunchIn());
        cv.put("punchOut", workTime.getPunchOut());
        cv.put("punchStatus", workTime.getPunchStatus());
        cv.put("hourlyPay", workTime.getHourlyPay());
        db.insert("rest_work_time", null, cv);
    }

    public void autoPunchOut(double maxPunchHour) {
        // Rows still at status 1 with no punchOut and a punchIn older than now minus maxPunchHour
        // get punchOut equal to punchIn and status 3. With maxPunchHour 12.0 the modifier is
        // '-12.0 hours' in local time; punchIn is compared as text against datetime output, so it
        // must use the same "YYYY-MM-DD HH:MM:SS" form.
        String sql = "update rest_work_time set punchOut=punchIn, punchStatus=3 where punchOut IS NULL and punchStatus=1 and punchIn<datetime('now', '-" + maxPunchHour + " hours', 'localtime')";
        db.execSQL(sql);
    }

    public boolean isPunchedIn() {
        // Checks all users: one status 1 row of anyone makes this true.
        String sql = "select id from rest_work_time where punchStatus=1";
        Cursor mCursor = db.rawQuery(sql, null);
        boolean isPunchIn = mCursor.moveToFirst();
        mCursor.close();
        return isPunchIn;
    }

    public void deleteByUserAndDate(long user, String start, String end) {
        String where;
        // A user of 0 means all users; any other value limits the rows to that userId.
        if (user == 0) {
            where = " punchIn >= ? and punchIn <= ?";
        } else {
            where = "userId = " + user + " and  punchIn >= ? and punchIn <= ?";
        }
        String[] whereArgs = new String[]{start, end};
        // Work rows are read before they are deleted so their ids can be used to remove their
        // break rows first; once the work rows are gone, those ids could no longer be found.
        Cursor mCursor = db.query(false, "rest_work_time", columns, where, whereArgs,
                null, null,
                null, null);
        if (mCursor.moveToFirst()) {
            do {
                long workTimeId = mCursor.getLong(0);
                db.delete("rest_break_time", "workId = '" + workTimeId + "'", null);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        // Reuses the same where clause and arguments so exactly the rows whose breaks were removed
        // are deleted.
        db.delete("rest_work_time", where, whereArgs);
    }

    public void deleteById(long id) {
        String where = "id = " + id;
        db.delete("rest_work_time", where, null);
        // Removes the work row and then its breaks by the same id.
        db.delete("rest_break_time", "workId = " + id, null);
    }

    /**
     * get PunchedIn workTime List .
     *
     * @return workTime List
     */
    public List<WorkTime> getPunchedInList() {
        List<WorkTime> workTimes = new ArrayList<>();
        // Returns every status 1 row of all users, with no ordering and no breaks loaded.
        Cursor mCursor = db.query(false, "rest_work_time", columns,
                "punchStatus=1", null,
                null, null,
                null, null);
        if (mCursor.moveToFirst()) {
            do {
                WorkTime workTime = new WorkTime();
                workTime.setId(mCursor.getLong(0));
                workTime.setUserId(mCursor.getLong(1));
                workTime.setUserName(mCursor.getString(2));
                workTime.setPunchIn(mCursor.getString(3));
                workTime.setPunchOut(mCursor.getString(4));
                workTime.setPunchStatus(mCursor.getInt(5));
                workTime.setHourlyPay(mCursor.getDouble(6));
                workTimes.add(workTime);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return workTimes;
    }

    /**
     * get clockInOut List And breakTime .
     *
     * @param user user
     * @param start start
     * @param end end
     * @return clockInOut  And breakTime List
     */
    public List<WorkTime> getWorkTimesWithBreaks(long user, String start, String end) {
        List<WorkTime> workTimes = new ArrayList<>();
        String where = "punchIn >= ? and  punchIn <= ?";
        // Unlike deleteByUserAndDate, any user value of 0 or less means all users.
        if (user > 0) {
            where = "userId=" + user + " and " + where;
        }
        Cursor mCursor = db.query(false, "rest_work_time", columns, where, new String[]{start, end},
                null, null, null, null);
        if (mCursor.moveToFirst()) {
            do {
                WorkTime workTime = new WorkTime();
                workTime.setId(mCursor.getLong(0));
                workTime.setUserId(mCursor.getLong(1));
                workTime.setUserName(mCursor.getString(2));
                workTime.setPunchIn(mCursor.getString(3));
                workTime.setPunchOut(mCursor.getString(4));
                workTime.setPunchStatus(mCursor.getInt(5));
                workTime.setHourlyPay(mCursor.getDouble(6));
                List<BreakTime> breakTimeList = new ArrayList<>();
                String[] columns1 = new String[]{"id", "workId",
                        "startBreakTime", "endBreakTime"};
                // One break query runs per work row; a row with no breaks still gets an empty
                // list.
                Cursor breakCursor = db.query(false, "rest_break_time", columns1, "workId=" + workTime.getId(), null,
                        null, null, null, null);
                if (breakCursor.moveToFirst()) {
                    do {
                        BreakTime breakTime = new BreakTime();
                        breakTime.setId(breakCursor.getLong(0));
                        breakTime.setWorkId(breakCursor.getLong(1));
                        breakTime.setStartBreakTime(breakCursor.getString(2));
                        breakTime.setEndBreakTime(breakCursor.getString(3));
                        breakTimeList.add(breakTime);
                    } while (breakCursor.moveToNext());
                }
                breakCursor.close();
                workTime.setBreakTimeList(breakTimeList);
                workTimes.add(workTime);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return workTimes;
    }

    public WorkTime findActiveByUserId(long userId) {
        // Rows with status 3 are skipped; with no order clause, if several rows match, only the
        // first one SQLite returns is used.
        String where = "userId=" + userId + " and punchStatus!=3";
        Cursor mCursor = db.query(false, "rest_work_time", columns, where, null,
                null, null,
                null, null);
        WorkTime workTime = null;
        // hourlyPay is not read here, so the returned object keeps its default value for that
        // field.
        if (mCursor.moveToFirst()) {
            workTime = new WorkTime();
            workTime.setId(mCursor.getLong(0));
            workTime.setUserId(mCursor.getLong(1));
            workTime.setUserName(mCursor.getString(2));
            workTime.setPunchIn(mCursor.getString(3));
            workTime.setPunchOut(mCursor.getString(4));
            workTime.setPunchStatus(mCursor.getInt(5));

            List<BreakTime> breakTimeList = new ArrayList<>();
            String[] columns1 = new String[]{"id", "workId",
                    "startBreakTime", "endBreakTime"};
            Cursor breakCursor = db.query(false, "rest_break_time", columns1, "workId=" + workTime.getId(), null,
                    null, null, null, null);
            if (breakCursor.moveToFirst()) {
                do {
                    BreakTime breakTime = new BreakTime();
                    breakTime.setId(breakCursor.getLong(0));
                    breakTime.setWorkId(breakCursor.getLong(1));
                    breakTime.setStartBreakTime(breakCursor.getString(2));
                    breakTime.setEndBreakTime(breakCursor.getString(3));
                    breakTimeList.add(breakTime);
                } while (breakCursor.moveToNext());
            }
            breakCursor.close();
            workTime.setBreakTimeList(breakTimeList);
        }
        mCursor.close();
        return workTime;
    }

    /**
     * Writes only punchOut and punchStatus; updateWorkTime below also rewrites punchIn.
     */
    public void updatePunchOut(WorkTime workTime) {
        String where = "id=" + workTime.getId();
        ContentValues cv = new ContentValues();
        cv.put("punchOut", workTime.getPunchOut());
        cv.put("punchStatus", workTime.getPunchStatus());
        db.update("rest_work_time", cv, where, null);
    }

    public void updateWorkTime(WorkTime workTime) {
        String where = "id=" + workTime.getId();
        ContentValues cv = new ContentValues();
        cv.put("punchIn", workTime.getPunchIn());
        cv.put("punchOut", workTime.getPunchOut());
        cv.put("punchStatus", workTime.getPunchStatus());
        db.update("rest_work_time", cv, where, null);
    }
}
