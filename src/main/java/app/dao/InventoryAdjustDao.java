/*
 * Stores and removes inventory adjustment headers in the inventory_adjust table. insertAdjust
 * numbers each new header through NumberSequence and returns that number. getAdjustList filters by
 * an optional date range and location, newest id first. deleteByIds removes the chosen headers
 * together with their inventory_operation_item rows whose operationType is 2, so the headers and
 * their item rows are removed in one call.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.numbering.NumberSequence;

import com.dormevo.pos.bean.InventoryAdjust;

import java.util.ArrayList;
import java.util.List;

public class InventoryAdjustDao extends BaseDao {

    public InventoryAdjustDao(SQLiteDatabase db) {
        super(db);
    }

    public void deleteByIds(List<InventoryAdjust> inventoryAdjusts) {
        // Builds the shared id list once and reuses it for both delete statements.
        StringBuilder stringBuilder = new StringBuilder();
        for (InventoryAdjust item : inventoryAdjusts) {
            stringBuilder.append(item.getId());
            stringBuilder.append(" , ");
        }
        String ids = stringBuilder.toString();
        // Cuts at the last comma and closes the bracket: ids 4 and 9 give "4 , 9 , ", which
        // becomes "4 , 9 )". An empty list has no comma, so lastIndexOf returns -1 and substring
        // throws; callers must pass at least one item.
        ids = ids.substring(0, ids.lastIndexOf(",")) + ")";
        String sql = "delete from inventory_adjust where id in(" + ids;
        db.execSQL(sql);
        // The id list already ends in ")", so the type filter follows it as "in(4 , 9 ) and
        // operationType=2".
        sql = "delete from inventory_operation_item where operationId in(" + ids + " and operationType=2";
        db.execSQL(sql);
    }

    public List<InventoryAdjust> getAdjustList(String startDate, String endDate, String location) {
        List<InventoryAdjust> list = new ArrayList<>();
        // "1=1" lets each optional filter be appended as " and ..." whether or not an earlier
        // filter was added.
        String condition = " where 1=1";
        String[] args = null;
        // The date filter is applied only when both dates are non-empty; with one date missing, no
        // date bound is used at all and args stays null.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            condition = " where 1=1 and adjustDate>=? and " + "adjustDate<=?";
            args = new String[]{startDate, endDate};
        }
        if (!TextUtils.isEmpty(location)) {
            // quotes in the name are doubled so they stay part of the SQL literal
            condition += " and location='" + location.replace("'", "''") + "'";
        }
        String sql = "select number,adjustDate, location, amount, creator, remark, id"
                + " from inventory_adjust" + condition + " order by id desc";
        // Reading starts before the first row, so an empty result gives an empty list.
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            InventoryAdjust inventoryAdjust = new InventoryAdjust();
            inventoryAdjust.setNumber(c.getString(0));
            inventoryAdjust.setAdjustDate(c.getString(1));
            inventoryAdjust.setLocation(c.getString(2));
            inventoryAdjust.setAmount(c.getDouble(3));
            inventoryAdjust.setCreator(c.getString(4));
            inventoryAdjust.setRemark(c.getString(5));
            inventoryAdjust.setId(c.getLong(6));
            list.add(inventoryAdjust);
        }
        c.close();
        return list;

    }

    /**
     * add Adjust.
     *
     * @param inventoryAdjust ia
     */
    public String insertAdjust(InventoryAdjust inventoryAdjust) {
        // The number is drawn before the insert; the method returns it rather than the new row id.
        String number = NumberSequence.nextNumber("IP", "inventory_adjust", db);
        ContentValues val = new ContentValues();
        val.put("number", number);
        val.put("adjustDate", inventoryAdjust.getAdjustDate());
        val.put("location", inventoryAdjust.getLocation());
        val.put("amount", inventoryAdjust.getAmount());
        val.put("creator", inventoryAdjust.getCreator());
        val.put("remark", inventoryAdjust.getRemark());
        db.insert("inventory_adjust", null, val);
        return number;
    }

}
