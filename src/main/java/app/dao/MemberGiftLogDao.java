/*
 * Stores and reads member gift log entries in rest_member_gift_log through the SQLiteDatabase
 * handed in by the caller. insert maps a MemberGiftLog bean to one row. deleteLogs and getLogs
 * share one filter: an operationTime range plus an optional exact match on customer name or phone.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dormevo.pos.bean.MemberGiftLog;

import java.util.ArrayList;
import java.util.List;

public class MemberGiftLogDao extends BaseDao {
    /**
     * The order must match the cursor indexes read in getLogs, from 0 for id to 9 for giftQty.
     */
    private static final String[] columns = new String[]{"id", "customerId", "customerName",
            "customerPhone", "memberTypeName", "giftName", "rewardPoint", "operation", "operationTime", "giftQty"};

    public MemberGiftLogDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * insert Data.
     *
     * @param log member gift log
     */
    public void insert(MemberGiftLog log) {
        ContentValues v = new ContentValues();
        v.put("customerId", log.getCustomerId());
        v.put("customerName", log.getCustomerName());
        v.put("customerPhone", log.getCustomerPhone());
        v.put("memberTypeName", log.getMemberTypeName());
        v.put("giftName", log.getGiftName());
        // The operator value goes into the operation column; getLogs reads that column back into
        // setOperator, so the pair round-trips.
        v.put("operation", log.getOperator());
        v.put("operationTime", log.getOperationTime());
        v.put("rewardPoint", log.getRewardPoint());
        v.put("giftQty", log.getGiftQty());
        db.insert("rest_member_gift_log", null, v);
    }

    /**
     * delete Data.
     *
     * @param start start time
     * @param end   end time
     * @param sKey  search key
     */
    public void deleteLogs(String start, String end, String sKey) {
        // Times compare as text, so the range is right only for a time format that sorts
        // lexically; String.valueOf turns a null bound into the text "null".
        String where = " operationTime >=? and operationTime<=?";
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(start));
        args.add(String.valueOf(end));
        // An empty or null key means no name or phone filter; otherwise the same key fills both
        // placeholders.
        if (!TextUtils.isEmpty(sKey)) {
            where = where + " and " + " (customerName= ?" + " or " + " customerPhone="
                    + " ?)";
            args.add(sKey);
            args.add(sKey);
        }
        db.delete("rest_member_gift_log", where, args.toArray(new String[0]));
    }

    /**
     * get Data.
     *
     * @param start start time
     * @param end   end time
     * @param sKey  search key
     * @return list
     */
    public List<MemberGiftLog> getLogs(String start, String end, String sKey) {
        String where = "operationTime >=? and operationTime<=?";
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(start));
        args.add(String.valueOf(end));
        if (!TextUtils.isEmpty(sKey)) {
            where = where + " and (customerName= ?" + " or " + " customerPhone="
                    + " ?)";
            args.add(sKey);
            args.add(sKey);
        }
        List<MemberGiftLog> list = new ArrayList<>();
        // Newest first; id desc breaks ties between entries with the same operationTime.
        Cursor c = db.query(false, "rest_member_gift_log", columns, where, args.toArray(new String[0]), null, null,
                "operationTime desc,id desc", null);
        while (c.moveToNext()) {
            MemberGiftLog r = new MemberGiftLog();
            r.setId(c.getInt(0));
            r.setCustomerId(c.getInt(1));
            r.setCustomerName(c.getString(2));
            r.setCustomerPhone(c.getString(3));
            r.setMemberTypeName(c.getString(4));
            r.setGiftName(c.getString(5));
            r.setRewardPoint(c.getDouble(6));
            r.setOperator(c.getString(7));
            r.setOperationTime(c.getString(8));
            r.setGiftQty(c.getDouble(9));
            list.add(r);
        }
        c.close();
        return list;
    }
}
