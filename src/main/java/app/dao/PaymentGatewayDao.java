/*
 * Stores payment gateway settings in rest_payment_gateway and maps each row to a PaymentGateway.
 * Both read paths use the columns array, whose order fixes every cursor index below, and sort by
 * type then name. Writes store enable as a boolean, which reads back as true only when the column
 * holds 1.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.PaymentGateway;

import java.util.ArrayList;
import java.util.List;

public class PaymentGatewayDao extends BaseDao {

    private static final String[] columns = {
            "id",
            "name",
            "type",
            "url",
            "authenticationKey",
            "registerId",
            "enable"
    };

    public PaymentGatewayDao(SQLiteDatabase sqLiteDatabase) {
        super(sqLiteDatabase);
    }

    /**
     * A null selection returns every row; on an empty result moveToFirst fails, the loop never
     * runs and an empty list comes back.
     */
    private List<PaymentGateway> queryGateways(String selection) {
        List<PaymentGateway> userList = new ArrayList<>();
        String orderBy = "type asc,name"
                + " asc";
        Cursor c = database.query(
                false,
                "rest_payment_gateway",
                columns, selection,
                null, null, null, orderBy,
                null
        );
        if (c.moveToFirst()) {
            do {
                PaymentGateway p = new PaymentGateway();
                p.setId(c.getInt(0));
                p.setName(c.getString(1));
                p.setType(c.getInt(2));
                p.setUrl(c.getString(3));
                p.setAuthenticationKey(c.getString(4));
                p.setRegisterId(c.getString(5));
                // SQLite keeps a ContentValues Boolean as 1 or 0, so comparing with 1 restores the
                // flag.
                p.setEnable(c.getInt(6) == 1);
                userList.add(p);
            } while (c.moveToNext());
        }
        c.close();
        return userList;
    }

    public void insertGateway(PaymentGateway p) {

        ContentValues values = new ContentValues();

        // An id of 0 counts as unset, so the column is left out and SQLite assigns one; any other
        // id is kept, e.g. 5 inserts row 5.
        if (p.getId() != 0) {
            values.put("id", p.getId());
        }

        values.put("name", p.getName());
        values.put("type", p.getType());
        values.put("url", p.getUrl());
        values.put("authenticationKey", p.getAuthenticationKey());
        values.put("registerId", p.getRegisterId());
        values.put("enable", p.isEnable());

        // SQLiteDatabase.insert reports a failed row, such as a duplicate id, by returning -1
        // instead of throwing.
        database.insert("rest_payment_gateway", null, values);
    }

    /**
     * Each gateway is inserted on its own, so one failed row does not stop the rest.
     */
    public void insertGateways(List<PaymentGateway> gatewayList) {
        for (PaymentGateway p : gatewayList) {
            insertGateway(p);
        }
    }


    public void deleteAllGateways() {
        database.delete(
                "rest_payment_gateway", null,
                null
        );
    }

    public void deleteGateway(long id) {
        database.delete(
                "rest_payment_gateway", "id=" + id,
                null
        );
    }

    /**
     * With no matching row, the returned gateway is a fresh object with none of its setters
     * called.
     */
    public PaymentGateway getGateway(int id) {
        PaymentGateway p = new PaymentGateway();
        String orderBy = "type asc,name asc";
        Cursor c = database.query(false,
                "rest_payment_gateway", columns, "id=" + id, null,
                null, null,
                orderBy, null);
        if (c.moveToFirst()) {
            p.setId(c.getInt(0));
            p.setName(c.getString(1));
            p.setType(c.getInt(2));
            p.setUrl(c.getString(3));
            p.setAuthenticationKey(c.getString(4));
            p.setRegisterId(c.getString(5));
            p.setEnable(c.getInt(6) == 1);
        }
        c.close();
        return p;
    }

    public List<PaymentGateway> getAllGateways() {
        return queryGateways(null);
    }

    /**
     * Rewrites every column except id, matching the row by p.getId(); the id itself cannot change
     * here.
     */
    public void updateGateway(PaymentGateway p) {

        ContentValues values = new ContentValues();
        values.put("name", p.getName());
        values.put("type", p.getType());
        values.put("url", p.getUrl());
        values.put("authenticationKey", p.getAuthenticationKey());
        values.put("registerId", p.getRegisterId());
        values.put("enable", p.isEnable());

        database.update(
                "rest_payment_gateway", values,
                "id=" + p.getId(), null
        );
    }
}
