/*
 * Records and queries member reward-point log entries in rest_member_reward_log. Deleting and
 * listing share one filter: an inclusive operationTime range plus an optional exact match on
 * customer name or phone. That filter is built as placeholder text with a parallel argument list,
 * and reads follow the column order fixed by the columns field.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dormevo.pos.bean.MemberRewardLog;

import java.util.ArrayList;
import java.util.List;

public class MemberRewardLogDao extends BaseDao {

	/**
	 * Order matters: getMemberRewardLogs reads the cursor by index, so position 0 is id and
	 * position 10 is notes.
	 */
	private final String[] columns = new String[] { "id", "customerId",
			"customerName", "customerPhone", "memberTypeName", "rewardPoint",
			"remainingRewardPoint", "operation", "operationTime", "operator",
			"notes" };

	public MemberRewardLogDao(SQLiteDatabase db) {
		super(db);
	}

	public void insertMemberRewardLog(MemberRewardLog log) {
		ContentValues values = new ContentValues();
		values.put("rewardPoint", log.getRewardPoint());
		values.put("remainingRewardPoint", log.getRemainingRewardPoint());
		values.put("operation", log.getOperation());
		values.put("operationTime", log.getOperationTime());
		values.put("operator", log.getOperator());
		values.put("notes", log.getNotes());
		values.put("customerId", log.getCustomerId());
		values.put("customerName", log.getCustomerName());
		values.put("customerPhone", log.getCustomerPhone());
		values.put("memberTypeName", log.getMemberTypeName());
		db.insert("rest_member_reward_log", null, values);
	}

	public void deleteMemberRewardLogs(String fromDate, String toDate,
			String keyword) {
		String where;
		List<String> args = new ArrayList<String>();
		where = " operationTime >=? and operationTime<=?";
		args.add(String.valueOf(fromDate));
		args.add(String.valueOf(toDate));
		// A null or empty keyword skips the name/phone filter. Otherwise the same keyword fills
		// both placeholders; for example, "Ann" gives the args [from, to, "Ann", "Ann"].
		if (!TextUtils.isEmpty(keyword)) {
			where += " and  (customerName= ? or  customerPhone= ?)";
			args.add(keyword);
			args.add(keyword);
		}
		db.delete("rest_member_reward_log", where,
				args.toArray(new String[0]));
	}

	public List<MemberRewardLog> getMemberRewardLogs(String fromDate,
			String toDate, String keyword) {
		String where;
		List<String> args = new ArrayList<String>();
		where = " operationTime >=? and operationTime<=?";
		args.add(String.valueOf(fromDate));
		args.add(String.valueOf(toDate));
		if (!TextUtils.isEmpty(keyword)) {
			where += " and  (customerName= ? or  customerPhone= ?)";
			args.add(keyword);
			args.add(keyword);
		}
		List<MemberRewardLog> list = new ArrayList<MemberRewardLog>();
		// Newest entries come first, and entries with equal times are ordered by descending id.
		Cursor cursor = db.query(false, "rest_member_reward_log",
				columns, where, args.toArray(new String[0]), null, null,
				"operationTime desc,id desc", null);
		// moveToNext starts before the first row, so it visits every row and leaves the list empty
		// when nothing matches.
		while (cursor.moveToNext()) {
			MemberRewardLog log = new MemberRewardLog();
			log.setId(cursor.getInt(0));
			log.setCustomerId(cursor.getInt(1));
			log.setCustomerName(cursor.getString(2));
			log.setCustomerPhone(cursor.getString(3));
			log.setMemberTypeName(cursor.getString(4));
			log.setRewardPoint(cursor.getDouble(5));
			log.setRemainingRewardPoint(cursor.getDouble(6));
			log.setOperation(cursor.getString(7));
			log.setOperationTime(cursor.getString(8));
			log.setOperator(cursor.getString(9));
			log.setNotes(cursor.getString(10));
			list.add(log);
		}
		cursor.close();

		return list;
	}
}
