/*
 * Maps Currency beans to and from rows of rest_currency. toValues builds the column values that
 * insert and update share, and findAll reads every row back in id order. The bean's code and sign
 * are stored in currencyCode and currencySymbol.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.Currency;

import java.util.ArrayList;
import java.util.List;

/**
 * Currencies, table rest_currency (currencyCode, currencySymbol, currencyDesc).
 */
public class CurrencyDao extends BaseDao {

    public CurrencyDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Holds only the three data columns. insert adds the id itself, and update uses the id only in
     * its where clause, so an update never changes a row's id.
     */
    private ContentValues toValues(Currency currency) {
        ContentValues values = new ContentValues();
        values.put("currencyCode", currency.getCode());
        values.put("currencySymbol", currency.getSign());
        values.put("currencyDesc", currency.getDesc());
        return values;
    }

    public void insert(Currency currency) {
        ContentValues values = toValues(currency);
        // An id of zero or less is left out so the database assigns one. That assigned id is not
        // copied back onto the bean.
        if (currency.getId() > 0) {
            values.put("id", currency.getId());
        }
        db.insert("rest_currency", null, values);
    }

    public void insertAll(List<Currency> list) {
        for (Currency currency : list) {
            insert(currency);
        }
    }

    public void update(Currency currency) {
        // An id that matches no row updates nothing, and no error is raised.
        db.update("rest_currency", toValues(currency), "id=?", new String[]{String.valueOf(currency.getId())});
    }

    public void deleteById(int id) {
        db.delete("rest_currency", "id=?", new String[]{String.valueOf(id)});
    }

    public void deleteAll() {
        db.delete("rest_currency", null, null);
    }

    public List<Currency> findAll() {
        List<Currency> list = new ArrayList<>();
        // The column order here fixes the cursor indexes read below, 0 for id through 3 for
        // currencyDesc.
        Cursor c = db.rawQuery("select id, currencyCode, currencySymbol, currencyDesc from rest_currency order by id", null);
        while (c.moveToNext()) {
            Currency currency = new Currency();
            currency.setId(c.getInt(0));
            currency.setCode(c.getString(1));
            currency.setSign(c.getString(2));
            currency.setDesc(c.getString(3));
            list.add(currency);
        }
        c.close();
        return list;
    }
}
