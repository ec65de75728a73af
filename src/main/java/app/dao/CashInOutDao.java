/*
 * Records cash put into or taken out of a drawer session in rest_cash_in_out, each row linked to a
 * close-out by closeOutId. The same DAO computes the totals a close-out needs. sumAmount totals
 * one session's entries of one transaction type. sumCashPayments and findOrderIds instead query
 * rest_order joined with rest_order_payment, covering only orders whose cashCloseOutId is still 0.
 * Those are the orders CashCloseOutDao.saveAndReopen has not yet stamped.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.CashInOut;

import java.util.ArrayList;
import java.util.List;

public class CashInOutDao extends BaseDao {
    /**
     * findByCloseOut reads by position in this order.
     */
    private final static String[] columns = new String[] {"id", "closeOutId",
            "amount", "tranxType", "date", "time", "note", "cashInOutType", "staffName"};

    public CashInOutDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * save cash In Out to DATABASE.
     *
     * @param cashInOut CashInOut
     */
    public void insert(CashInOut cashInOut) {
        ContentValues args = new ContentValues();
        args.put("closeOutId", cashInOut.getCloseOutId());
        args.put("amount", cashInOut.getAmount());
        args.put("tranxType", cashInOut.getTranxType());
        args.put("cashInOutType", cashInOut.getCashInOutType());
        args.put("date", cashInOut.getDate());
        args.put("time", cashInOut.getTime());
        args.put("note", cashInOut.getNote());
        args.put("staffName", cashInOut.getStaffName());
        db.insert("rest_cash_in_out", null, args);
    }

    /**
     * delete cash In Out by id.
     *
     * @param id id
     */
    public void deleteById(long id) {
        String where = "id=" + id;
        db.delete("rest_cash_in_out", where, null);
    }

    /**
     * find cash In Out by close out id and cash In Out type.
     *
     * @param closeOutId cash close out Id
     * @param cashInOutType cash In Out type, 0 for all types
     * @return {@code List<CashInOut>}
     */
    public List<CashInOut> findByCloseOut(long closeOutId, int cashInOutType) {
        List<CashInOut> list = new ArrayList<CashInOut>();
        // Both values go into the SQL as numbers; a type of 0 adds no type filter, so every entry
        // of the session is returned.
        String where = " closeOutId =" + closeOutId;
        if (cashInOutType!=0){
            where = where + " and cashInOutType =" + cashInOutType;
        }
        // Newest first by date, then time, with id ordering entries recorded at the same moment.
        String sortOrder = "date desc, time desc,id desc";
        String groupBy = null;
        String having = null;
        String limit = null;
        boolean distinct = false;
        Cursor c = db.query(distinct, "rest_cash_in_out", columns, where,
                null, groupBy, having, sortOrder, limit);
        if (c.moveToFirst()) {
            do {
                int i = 0;
                CashInOut cashInOut = new CashInOut();
                cashInOut.setId(c.getLong(i++));
                cashInOut.setCloseOutId(c.getLong(i++));
                cashInOut.setAmount(c.getDouble(i++));
                cashInOut.setTranxType(c.getInt(i++));
                cashInOut.setDate(c.getString(i++));
                cashInOut.setTime(c.getString(i++));
                cashInOut.setNote(c.getString(i++));
                cashInOut.setCashInOutType(c.getInt(i++));
                cashInOut.setStaffName(c.getString(i++));
                list.add(cashInOut);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /**
     * get sum total amount.
     *
     * @param tranType
     *            tranType
     * @param closeOutId cash drawer Id
     * @return total amount
     */
    public double sumAmount(int tranType, long closeOutId) {

        // SQLite's total() gives 0.0 rather than NULL when no row matches, so a session with no
        // entries of that type sums to 0.0; entries of 20.0 and 5.5 give 25.5.
        String sql = "select total(amount) from rest_cash_in_out"
                + " where closeOutId=" + closeOutId
                + " and tranxType=" + tranType;
        Cursor c = db.rawQuery(sql, null);
        double amount = 0;
        if (c.moveToFirst()) {
            amount = c.getDouble(0);
        }
        c.close();
        return amount;
    }

    /**
     * get sum of cash payment amount of orders not yet closed out.
     *
     * @param startDateTime start time
     * @param endDateTime end time
     * @param receiptPrinterId receipt printer id of the orders
     * @param isRevenue whether to subtract the cash payments of orders with status 4
     * @return total amount
     */
    public double sumCashPayments(String startDateTime, String endDateTime, int receiptPrinterId, boolean isRevenue) {
        // A null start leaves only the upper bound; the finished condition and bind array are
        // shared by both queries below, so they filter on the same time range and receipt printer.
        String timeCondition = " and endTime <=?";
        String[] timeArgs = new String[] {endDateTime};
        if (startDateTime!=null) {
            timeCondition = " " + " and endTime >=? and endTime <=?";
            timeArgs = new String[] {startDateTime, endDateTime};
        }
        timeCondition = timeCondition + " and receiptPrinterId="+receiptPrinterId;

        double amount = 0;
        // Counts only positive payments with paymentMethodType 0 and payment status 0, on orders
        // in status 0, 1 or 5 not yet tied to a close-out.
        String sql = "select total(payment.amount)"
                + " from rest_order as cashOrder"
                + ", rest_order_payment as payment"
                + " where cashOrder.id=payment.orderId"
                + " and payment.amount>0"
                + " and payment.paymentMethodType=0"
                + " and payment.status=0"
                + timeCondition
                + " and (cashOrder.status=1 or cashOrder.status=0 or cashOrder.status=5)"
                + " and cashCloseOutId = 0";
        Cursor c = db.rawQuery(sql, timeArgs);
        if (c.moveToFirst()) {
            amount =  c.getDouble(0);
        }
        c.close();
        // Example: 120.0 of matching payments on status 0, 1 or 5 orders and 20.0 on status 4
        // orders give 100.0 with isRevenue and 120.0 without it.
        if(isRevenue){
            // subtract cash payments of orders with status 4
            sql = "select total(payment.amount)"
                    + " from rest_order as cashOrder"
                    + ", rest_order_payment as payment"
                    + " where cashOrder.id=payment.orderId"
                    + " and payment.amount>0"
                    + " and payment.paymentMethodType=0"
                    + " and payment.status=0"
                    + timeCondition
                    + " and cashOrder.status=4"
                    + " and cashCloseOutId = 0";
            Cursor c2 = db.rawQuery(sql, timeArgs);
            if (c2.moveToFirst()) {
                amount =  amount - c2.getDouble(0);
            }
            c2.close();
        }
        return amount;
    }


    /**
     * Unlike sumCashPayments, this takes status 1 orders only and has no receipt printer filter;
     * GROUP_CONCAT is not distinct, so an order with several qualifying payments is listed once
     * per payment, which still fits the IN list in CashCloseOutDao.saveAndReopen.
     */
    public String findOrderIds(String startDateTime, String endDateTime) {
        String timeCondition = " and endTime <=?";
        String[] timeArgs = new String[] {endDateTime};
        if (startDateTime!=null) {
            timeCondition = " " + " and endTime >=? and endTime <=?";
            timeArgs = new String[] {startDateTime, endDateTime};
        }

        String sql = "select GROUP_CONCAT(cashOrder.id,',')"
                + " from rest_order as cashOrder"
                + ", rest_order_payment as payment"
                + " where cashOrder.id=payment.orderId"
                + " and payment.amount>0"
                + " and payment.paymentMethodType=0"
                + " and payment.status=0"
                + timeCondition
                + " and cashOrder.status=1"
                + " and cashCloseOutId = 0";
        Cursor c = db.rawQuery(sql, timeArgs);
        String orderIds = "";
        // An aggregate query always returns one row, so the "" default is overwritten even when
        // nothing matches, with whatever the cursor returns for GROUP_CONCAT's NULL.
        if (c.moveToFirst()) {
            orderIds =  c.getString(0);
        }
        c.close();
        return orderIds;
    }

    /**
     * Every column except id is rewritten from the bean, so a partly filled bean overwrites the
     * stored values with whatever its getters return.
     */
    public void update(CashInOut cashInOut) {
        ContentValues args = new ContentValues();
        args.put("closeOutId", cashInOut.getCloseOutId());
        args.put("amount", cashInOut.getAmount());
        args.put("tranxType", cashInOut.getTranxType());
        args.put("cashInOutType", cashInOut.getCashInOutType());
        args.put("date", cashInOut.getDate());
        args.put("time", cashInOut.getTime());
        args.put("note", cashInOut.getNote());
        args.put("staffName", cashInOut.getStaffName());
        db.update("rest_cash_in_out", args, "id=" + cashInOut.getId(),null);
    }
}
