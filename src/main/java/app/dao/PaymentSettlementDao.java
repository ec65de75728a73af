package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.PaymentSettlement;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes settlement records in rest_payment_settlement.
 */
public class PaymentSettlementDao extends BaseDao {

    /**
     * findBetween reads these columns by position, so any reorder here must be mirrored there.
     */
    private final static String[] columns = new String[] {
            "id", "settlementTime", "batchNum", "numTrans", "tipAmt", "totalAmt", "registerId", "paymentGatewayId", "staffName"};

    public PaymentSettlementDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * save one Payment Settlement.
     *
     * @param ps paymentSettlement object need insert
     */
    public void insert(PaymentSettlement ps) {
        ContentValues args = new ContentValues();
        args.put("settlementTime", ps.getSettlementTime());
        args.put("batchNum", ps.getBatchNum());
        args.put("numTrans", ps.getNumTrans());
        args.put("tipAmt", ps.getTipAmt());
        args.put("totalAmt", ps.getTotalAmt());
        args.put("registerId", ps.getRegisterId());
        args.put("paymentGatewayId", ps.getPaymentGatewayId());
        args.put("staffName", ps.getStaffName());
        db.insert("rest_payment_settlement", null, args);
    }

    /**
     * delete a range of settlement by between start date time and end date time.
     *
     * @param start start date time
     * @param end end date time
     */
    public void deleteBetween(String start, String end) {
        // Both bounds are inclusive and are compared as strings, so start and end need the same
        // format as settlementTime.
        String where =
                " settlementTime>=?" + " and settlementTime<=?";
        db.delete("rest_payment_settlement", where, new String[] {start, end});
    }

    /**
     * find a range of settlement by between start date time and end date time.
     *
     * @param start start date time
     * @param end end date time
     * @return List<PaymentSettlement>
     */
    public List<PaymentSettlement> findBetween(String start, String end) {
        List<PaymentSettlement> list = new ArrayList<PaymentSettlement>();
        String where =
                " settlementTime>=?" + " and settlementTime<=?";
        // The id tiebreak gives a stable newest-first order when settlement times are equal.
        String sortOrder = " settlementTime desc, id desc";
        Cursor c = db.query(false, "rest_payment_settlement", columns, where, new String[] {start, end}, null, null, sortOrder, null);
        // A cursor with no rows skips the loop and returns an empty list.
        if (c.moveToFirst()) {
            do {
                int i = 0;
                PaymentSettlement ps = new PaymentSettlement();
                ps.setId(c.getInt(i++));
                ps.setSettlementTime(c.getString(i++));
                ps.setBatchNum(c.getString(i++));
                ps.setNumTrans(c.getInt(i++));
                ps.setTipAmt(c.getDouble(i++));
                ps.setTotalAmt(c.getDouble(i++));
                ps.setRegisterId(c.getString(i++));
                ps.setPaymentGatewayId(c.getInt(i++));
                ps.setStaffName(c.getString(i++));
                list.add(ps);
            } while (c.moveToNext());

        }
        c.close();
        return list;
    }
}
