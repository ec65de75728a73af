/*
 * Records break start and end rows in rest_break_time and, in the same call, writes the matching
 * work row's punchStatus in rest_work_time.
 */
package app.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.BreakTime;
import com.dormevo.pos.bean.WorkTime;

public class BreakTimeDao extends BaseDao {

    public BreakTimeDao(SQLiteDatabase sqLiteDatabase) {
        super(sqLiteDatabase);
    }

    /**
     * Sets the end time on break breakId, then punchStatus on work row workIdIn; the two updates
     * are independent, so the work row still changes even if breakId matches nothing.
     */
    public void updateBreakEnd(String time, long breakId, int punchStatus, long workIdIn) {
        ContentValues values = new ContentValues();
        values.put("endBreakTime", time);
        String where = "id=" + breakId;
        database.update("rest_break_time", values, where, null);

        //update work time punch status;
        values.clear();
        values.put("punchStatus", punchStatus);
        where = "id=" + workIdIn;
        database.update("rest_work_time", values, where, null);
    }

    /**
     * The work row updated is chosen by workTime.getId(), not by workBreak.getWorkId(), so the two
     * arguments must refer to the same work session.
     */
    public void insertBreakTime(BreakTime workBreak, WorkTime workTime) {

        ContentValues values = new ContentValues();
        values.put("workId", workBreak.getWorkId());
        values.put("startBreakTime", workBreak.getStartBreakTime());
        values.put("endBreakTime", workBreak.getEndBreakTime());
        database.insert("rest_break_time", null, values);

        //update work time punch status;
        values.clear();
        values.put("punchStatus", workTime.getPunchStatus());
        String where = "id=" + workTime.getId();
        database.update("rest_work_time", values, where, null);
    }

}
