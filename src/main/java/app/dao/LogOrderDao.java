/*
 * Writes order event rows to rest_log_order and removes ones older than a given timestamp.
 */
package app.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.LogOrder;

public class LogOrderDao extends BaseDao {

	public LogOrderDao(SQLiteDatabase db) {
		super(db);
	}

	public void insert(LogOrder logOrder) {
		ContentValues cv = new ContentValues();
		// An id of zero or less is left out of the insert.
		if (logOrder.getId() > 0) {
			cv.put("id",logOrder.getId());
		}
		cv.put("orderNum", logOrder.getOrderNum());
		cv.put("createTimestamp", logOrder.getCreateTimestamp());
		cv.put("createTime", logOrder.getCreateTime());
		cv.put("event", logOrder.getEvent());
		cv.put("details", logOrder.getDetails());
		cv.put("deviceNum", logOrder.getDeviceNum());
		database.insert("rest_log_order", null, cv);
	}

	/**
	 * Strictly older only: deleteBefore(1000) removes a row stamped 999 and keeps one stamped
	 * 1000.
	 */
	public void deleteBefore(long createTimestamp) {
		database.delete("rest_log_order", "createTimestamp<" + createTimestamp, null);
	}
}
