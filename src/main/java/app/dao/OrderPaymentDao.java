/*
 * Stores and loads payment rows of the rest_order_payment table. The static column array fixes the
 * positions that the private query helper reads by index. Every finder only builds a where clause
 * from an order id, optionally restricted to status 0, and then delegates to that helper. The
 * insert method writes a new row from a bean, and rows read back come out as new beans.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.OrderPayment;

import java.util.ArrayList;
import java.util.List;

public class OrderPaymentDao extends BaseDao {

    /**
     * Position in this array is the cursor index used in queryPayments (id at 0, paymentGatewayId
     * at 20), so entries cannot be reordered without changing the getters; status is filtered on
     * but not listed, so it is never loaded.
     */
    private static final String[] columns = {"id", "orderId", "amount", "paidAmt", "changeAmt", "paymentTime", "paymentMethodName", "paymentMethodType", "cashierName", "giftCardId", "gratuityName", "gratuityAmount", "gratuityPercentage", "gratuityNote", "transactionRequestId", "acntLast4", "authorisedAmount", "authCode", "cardType", "cardHolder", "paymentGatewayId"};

    /**
     * the parametrized constructor.
     *
     * @param db the SqLiteDatabase
     */
    public OrderPaymentDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * The id is left to the database, and giftCardId plus the four gratuity fields are not written
     * here even though queryPayments reads them.
     */
    public void insert(OrderPayment p) {
        ContentValues cv = new ContentValues();
        cv.put("orderId", p.getOrderId());
        cv.put("amount", p.getAmount());
        cv.put("paidAmt", p.getPaidAmt());
        cv.put("changeAmt", p.getChangeAmt());
        cv.put("paymentTime", p.getPaymentTime());
        cv.put("paymentMethodName", p.getPaymentMethodName());
        cv.put("paymentMethodType", p.getPaymentMethodType());
        cv.put("cashierName", p.getCashierName());

        cv.put("transactionRequestId", p.getTransactionRequestId());
        cv.put("acntLast4", p.getAcntLast4());
        cv.put("authorisedAmount", p.getAuthorisedAmount());
        cv.put("authCode", p.getAuthCode());
        cv.put("cardType", p.getCardType());
        cv.put("cardHolder", p.getCardHolder());

        cv.put("paymentGatewayId", p.getPaymentGatewayId());

        db.insert("rest_order_payment", null, cv);
    }


    private List<OrderPayment> queryPayments(final String whereStr, final String orderByStr) {
        List<OrderPayment> paymentList = new ArrayList<OrderPayment>();

        Cursor cursor = db.query(false, "rest_order_payment", columns, whereStr, null,
                null, null, orderByStr, null);

        // The moveToFirst check guards the do-while, so an empty result returns an empty list
        // rather than reading a row that does not exist.
        if (cursor.moveToFirst()) {
            do {
                OrderPayment payment = new OrderPayment();
                payment.setId(cursor.getLong(0));
                payment.setOrderId(cursor.getLong(1));
                payment.setAmount(cursor.getDouble(2));
                payment.setPaidAmt(cursor.getDouble(3));
                payment.setChangeAmt(cursor.getDouble(4));
                payment.setPaymentTime(cursor.getString(5));
                payment.setPaymentMethodName(cursor.getString(6));
                payment.setPaymentMethodType(cursor.getInt(7));
                payment.setCashierName(cursor.getString(8));
                payment.setGiftCardId(cursor.getInt(9));
                payment.setGratuityName(cursor.getString(10));
                payment.setGratuityAmount(cursor.getDouble(11));
                payment.setGratuityPercentage(cursor.getDouble(12));
                payment.setGratuityNote(cursor.getString(13));

                payment.setTransactionRequestId(cursor.getString(14));
                payment.setAcntLast4(cursor.getString(15));
                payment.setAuthorisedAmount(cursor.getDouble(16));
                payment.setAuthCode(cursor.getString(17));
                payment.setCardType(cursor.getString(18));
                payment.setCardHolder(cursor.getString(19));
                payment.setPaymentGatewayId(cursor.getInt(20));
                paymentList.add(payment);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return paymentList;
    }

    /**
     * Keeps only status 0 rows and adds no ordering clause; for example, orderId 42 gives the
     * where text orderId=42 and status=0.
     */
    public List<OrderPayment> findActiveByOrderId(long orderId) {
        String whereStatEmt = "orderId=" + orderId;
        String whereStatPmt = " and status=0";

        return queryPayments(whereStatEmt + whereStatPmt, null);
    }

    /**
     * Uses the same filter as findActiveByOrderId; orderByStr is passed on as the SQL order by
     * text, and null leaves the order unspecified.
     */
    public List<OrderPayment> findActiveByOrderIdSorted(long orderId, String orderByStr) {
        String whereStatEmt = "orderId=" + orderId;
        String whereStatPmt = " and status=0";

        return queryPayments(whereStatEmt + whereStatPmt, orderByStr);
    }

    /**
     * There is no status filter, so rows of every status for the order are returned.
     */
    public List<OrderPayment> findByOrderId(long orderId) {
        String whereStatEmt = "orderId=" + orderId;
        return queryPayments(whereStatEmt, null);
    }

}
