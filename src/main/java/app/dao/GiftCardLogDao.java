/*
 * Records gift card transactions in the rest_gift_card_log table and reads them back for one card.
 * Each insertLog writes a log row and then copies that log's balance onto the matching
 * rest_gift_card row, so the card table carries the balance of the last log written through here.
 * getLogsByGiftCard maps every log row of a card into a GiftCardLog, newest first.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DateUtil;

import com.dormevo.pos.bean.GiftCardLog;

import java.util.ArrayList;
import java.util.List;

public class GiftCardLogDao extends BaseDao {

    private final String[] columns = new String[]{"id", "transactionTime", "transactionType", "amount", "balance", "giftCardId", "payInOut", "note", "operator"};

    public GiftCardLogDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * insert Log.
     *
     * @param log log
     */
    public void insertLog(GiftCardLog log) {
        // The log's own transactionTime is ignored; the row is stamped with
        // DateUtil.getCurrentDateTime() at the moment of insert.
        ContentValues cv = new ContentValues();
        cv.put("transactionTime", DateUtil.getCurrentDateTime());
        cv.put("transactionType", log.getTransactionType());
        cv.put("amount", log.getAmount());
        cv.put("balance", log.getBalance());
        cv.put("giftCardId", log.getGiftCardId());
        // payInOut goes in as a Boolean, which SQLite stores as 1 or 0; getLogsByGiftCard turns it
        // back into a boolean with == 1.
        cv.put("payInOut", log.isPayInOut());
        cv.put("note", log.getNote());
        cv.put("operator", log.getOperator());
        db.insert("rest_gift_card_log", null, cv);

        // The same ContentValues is cleared and reused so the update sets only balance on the card
        // whose id equals the log's giftCardId; the insert and the update are two separate
        // statements with no transaction around them.
        cv.clear();
        cv.put("balance", log.getBalance());
        String where = "id=" + log.getGiftCardId();
        db.update("rest_gift_card", cv, where, null);

    }

    /**
     * get Logs By id .
     *
     * @param id id
     * @return Logs list way by id
     */
    public List<GiftCardLog> getLogsByGiftCard(int id) {
        List<GiftCardLog> list = new ArrayList<>();
        String sql = "select id ,transactionTime, transactionType, amount, balance, giftCardId, payInOut, note, operator from rest_gift_card_log where giftCardId="
                + id + " order by id desc";
        // Rows come back highest id first; the cursor indexes below follow the select list order,
        // so the query and the setters must change together.
        Cursor mCursor = db.rawQuery(sql, null);
        //loop through cursor
        if (mCursor.moveToFirst()) {
            // The moveToFirst guard means a card with no logs yields an empty list, not null.
            do {
                GiftCardLog log = new GiftCardLog();
                log.setId(mCursor.getLong(0));
                log.setTransactionTime(mCursor.getString(1));
                log.setTransactionType(mCursor.getInt(2));
                log.setAmount(mCursor.getDouble(3));
                log.setBalance(mCursor.getDouble(4));
                log.setGiftCardId(mCursor.getInt(5));
                log.setPayInOut(mCursor.getInt(6) == 1);
                log.setNote(mCursor.getString(7));
                log.setOperator(mCursor.getString(8));
                list.add(log);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return list;
    }

}
