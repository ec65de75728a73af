/*
 * Tracks opening and closing of operation periods in rest_operation_time. insertOpenInfo starts a
 * row with only open time and staff, getLatestOperation reads the row with the highest id, and
 * updateCloseInfo fills in the close fields of a row by its id.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.OperationTime;

public class OperationTimeDao extends BaseDao {

    /**
     * Cursor reads in getLatestOperation use these positions, so their order must match the
     * getters' indexes.
     */
    private static final String[] columns = new String[]{"id", "openTime",
            "openStaff", "closeTime", "closeStaff"};

    public OperationTimeDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * update closeInfo.
     *
     * @param operation operation
     */
    public void updateCloseInfo(OperationTime operation) {
        // The id comes from the passed object, so it must be a row already read, for example from
        // getLatestOperation.
        String where = "id=" + operation.getId();
        ContentValues cv = new ContentValues();
        cv.put("closeTime", operation.getCloseTime());
        cv.put("closeStaff", operation.getCloseStaff());
        db.update("rest_operation_time", cv, where, null);
    }

    /**
     * get Latest Operation .
     *
     * @return OperationTime
     */
    public OperationTime getLatestOperation() {
        OperationTime operation = null;
        // Orders by id descending with limit 1, so only the newest row is read.
        Cursor mCursor = db.query(false, "rest_operation_time", columns, null, null,
                null, null,
                "id desc", "1");
        // An empty table leaves operation null, which callers get back.
        if (mCursor.moveToFirst()) {
            operation = new OperationTime();
            operation.setId(mCursor.getInt(0));
            operation.setOpenTime(mCursor.getString(1));
            operation.setOpenStaff(mCursor.getString(2));
            operation.setCloseTime(mCursor.getString(3));
            operation.setCloseStaff(mCursor.getString(4));
        }
        mCursor.close();
        return operation;
    }

    /**
     * insert OpenInfo.
     *
     * @param operation operation
     */
    public void insertOpenInfo(OperationTime operation) {
        ContentValues cv = new ContentValues();
        cv.put("openTime", operation.getOpenTime());
        cv.put("openStaff", operation.getOpenStaff());
        // closeTime and closeStaff are not set, leaving them to the column defaults until
        // updateCloseInfo runs.
        db.insert("rest_operation_time", null, cv);

    }
}
