/*
 * Appends member prepaid-account log entries to rest_member_prepaid_log, copying each field of a
 * MemberPrepaidLog into the column of the same name.
 */
package app.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.MemberPrepaidLog;

public class MemberPrepaidLogDao extends BaseDao {

	private final String[] columns = new String[] { "id", "customerId",
			"customerName", "customerPhone", "memberTypeName",
			"depositAmount", "paidAmount", "remainingAmount", "payMethodName",
			"operation", "operationTime", "operator", "notes" };

	public MemberPrepaidLogDao(SQLiteDatabase db) {

		super(db);
	}

	public void insertMemberPrepaidLog(MemberPrepaidLog log) {
		// The id is never put, so each new row's id comes from the table definition. Deposit, paid
		// and remaining amounts are stored exactly as the bean returns them, and no calculation is
		// done here.
		ContentValues values = new ContentValues();
		values.put("customerId", log.getCustomerId());
		values.put("customerName", log.getCustomerName());
		values.put("customerPhone", log.getCustomerPhone());
		values.put("memberTypeName", log.getMemberTypeName());
		values.put("depositAmount", log.getDepositAmount());
		values.put("paidAmount", log.getPaidAmount());
		values.put("remainingAmount", log.getRemainingAmount());
		values.put("payMethodName", log.getPayMethodName());
		values.put("operation", log.getOperation());
		values.put("notes", log.getNotes());
		values.put("operationTime", log.getOperationTime());
		values.put("operator", log.getOperator());
		db.insert("rest_member_prepaid_log", null, values);
	}

}
