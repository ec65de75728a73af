/*
 * Maps PaymentMethod beans to rest_payment_method. toValues serves both insert and update, and
 * query reads rows back in id order, turning the stored flag columns back into booleans. getAll is
 * query with no filter.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment methods, table rest_payment_method.
 */
public class PaymentMethodDao extends BaseDao {

    /**
     * The order fixes the cursor indexes that query reads, 0 for id through 7 for roundType.
     */
    private static final String[] COLUMNS = {"id", "name", "type", "rounding", "openDrawer",
            "beDefault", "enable", "roundType"};

    public PaymentMethodDao(SQLiteDatabase db) {
        super(db);
    }

    private ContentValues toValues(PaymentMethod pm) {
        ContentValues values = new ContentValues();
        values.put("name", pm.getName());
        values.put("type", pm.getType());
        values.put("rounding", pm.getRounding());
        // ContentValues stores booleans as integers 1 and 0, which is why query tests each flag
        // with == 1.
        values.put("openDrawer", pm.isOpenDrawer());
        values.put("beDefault", pm.isBeDefault());
        values.put("enable", pm.isEnable());
        values.put("roundType", pm.getRoundType());
        return values;
    }

    /**
     * An id of zero or less lets the database assign one.
     */
    public void insert(PaymentMethod pm) {
        ContentValues values = toValues(pm);
        if (pm.getId() > 0) {
            values.put("id", pm.getId());
        }
        db.insert("rest_payment_method", null, values);
    }

    public void insertAll(List<PaymentMethod> list) {
        for (PaymentMethod pm : list) {
            insert(pm);
        }
    }

    public void update(PaymentMethod pm) {
        // id appears only in the where clause, so a row's id never changes. An unknown id updates
        // nothing.
        db.update("rest_payment_method", toValues(pm), "id=?", new String[]{String.valueOf(pm.getId())});
    }

    public void deleteById(int id) {
        db.delete("rest_payment_method", "id=?", new String[]{String.valueOf(id)});
    }

    public void deleteAll() {
        db.delete("rest_payment_method", null, null);
    }

    public List<PaymentMethod> getAll() {
        return query(null);
    }

    /**
     * @param selection where clause without arguments, or null for every method
     */
    public List<PaymentMethod> query(String selection) {
        List<PaymentMethod> list = new ArrayList<>();
        // The selection is used as given with no bound arguments. For example, "enable=1" returns
        // only enabled methods.
        Cursor c = db.query("rest_payment_method", COLUMNS, selection, null, null, null, "id");
        while (c.moveToNext()) {
            PaymentMethod pm = new PaymentMethod();
            pm.setId(c.getInt(0));
            pm.setName(c.getString(1));
            pm.setType(c.getInt(2));
            pm.setRounding(c.getDouble(3));
            // Any stored value other than 1 gives false, including a null column, which getInt
            // reads as 0.
            pm.setOpenDrawer(c.getInt(4) == 1);
            pm.setBeDefault(c.getInt(5) == 1);
            pm.setEnable(c.getInt(6) == 1);
            pm.setRoundType(c.getInt(7));
            list.add(pm);
        }
        c.close();
        return list;
    }
}
