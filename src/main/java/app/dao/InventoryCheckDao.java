/*
 * Reads and writes stock-count records: the inventory_check header table, the
 * inventory_operation_item lines tied to it, and the inventory_analysis stock snapshot used to
 * seed a new count. insertInventoryCheck stores a header under a number drawn from NumberSequence
 * and returns that number. queryInventoryChecks lists headers with optional filters, and
 * queryInventoryOperationItems builds count lines from current stock. deleteInventoryChecks
 * removes headers together with their lines. Every method works on the SQLiteDatabase handed to
 * the constructor through BaseDao.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.numbering.NumberSequence;

import com.dormevo.pos.bean.InventoryCheck;
import com.dormevo.pos.bean.InventoryOperationItem;

import java.util.ArrayList;
import java.util.List;

public class InventoryCheckDao extends BaseDao {

    public InventoryCheckDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Builds one id list that both deletes share, so a header and its lines are removed in the
     * same call. The list must not be empty: with no ids, lastIndexOf finds no comma and returns
     * -1, and substring then throws StringIndexOutOfBoundsException.
     */
    public void deleteInventoryChecks(List<InventoryCheck> deleteList) {
        StringBuilder ids = new StringBuilder();
        for (InventoryCheck p : deleteList) {
            ids.append(p.getId());
            ids.append(" , ");
        }

        String temp = ids.toString();
        // Drops the trailing comma and closes the bracket. For ids 5 and 7 the builder holds "5 ,
        // 7 , ", which becomes "5 , 7 " and then "5 , 7 )".
        temp = temp.substring(0, temp.lastIndexOf(","));
        temp += ")";

        String sql = "delete from inventory_check where id in(" + temp;
        db.execSQL(sql);
        // temp already ends with ")", so this clause reads "in(5 , 7 ) and operationType=3". Only
        // lines with operation type 3 are removed, and lines of other operation types that share
        // an id stay.
        sql = "delete from inventory_operation_item where operationId in(" + temp + " and operationType=3";
        db.execSQL(sql);
    }


    public List<InventoryCheck> queryInventoryChecks(String startDate, String endDate, String category, String location) {
        List<InventoryCheck> checkList = new ArrayList<>();
        List<String> args = new ArrayList<>();
        // where 1=1 lets each optional filter be appended with a leading and. The date range
        // applies only when both ends are given. Bound values go into args in the same order as
        // their placeholders.
        String condition = " where 1=1";
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            condition += " and checkDate>=? and checkDate<=?";
            args.add(startDate);
            args.add(endDate);
        }

        if (!TextUtils.isEmpty(location)) {
            condition += " and location=?";
            args.add(location);
        }

        if (!TextUtils.isEmpty(category)) {
            condition += " and category=?";
            args.add(category);
        }

        condition += " order by id desc";
        // The cursor column indexes below follow the order of this select list. Newest checks come
        // first because of order by id desc.
        Cursor c = db.rawQuery("select number,checkDate, location, amount, creator, remark, category,id from inventory_check" + condition,
                args.toArray(new String[0]));
        while (c.moveToNext()) {
            InventoryCheck check = new InventoryCheck();
            check.setNumber(c.getString(0));
            check.setCheckDate(c.getString(1));
            check.setLocation(c.getString(2));
            check.setAmount(c.getDouble(3));
            check.setCreator(c.getString(4));
            check.setRemark(c.getString(5));
            check.setCategory(c.getString(6));
            check.setId(c.getLong(7));
            checkList.add(check);
        }
        c.close();
        return checkList;
    }


    public List<InventoryOperationItem> queryInventoryOperationItems(long categoryId, long location) {
        List<InventoryOperationItem> operationItemList = new ArrayList<>();
        String condition = "";
        // A zero id means no filter on that field. The ids are numbers, so they are concatenated
        // into the query directly rather than bound.
        if (categoryId != 0) {
            condition += " and a.categoryId=" + categoryId;
        }

        if (location != 0) {
            condition += " and a.locationId=" + location;
        }

        // The joins replace location and category ids with their names. cost>0 leaves out stock
        // rows without a positive cost. Sorting ignores letter case.
        String query = "select itemName,unit,cost,qty,amount,l.name location,c.name category,a.id,itemId from inventory_analysis a,inventory_location l,inventory_category c where a.locationId = l.id and a.categoryId = c.id and cost>0 " + condition + " order by itemName collate nocase";

        Cursor c = db.rawQuery(query, null);
        while (c.moveToNext()) {
            InventoryOperationItem item = new InventoryOperationItem();
            item.setItemName(c.getString(0));
            item.setUnit(c.getString(1));
            item.setUnitPrice(c.getFloat(2));

            item.setQuantity(c.getFloat(3));
            // The recorded quantity also seeds the counted quantity, so a line the user leaves
            // unchanged shows no difference from stock.
            item.setCheckNum(c.getFloat(3));
            item.setAmount(c.getFloat(4));
            item.setLocation(c.getString(5));
            item.setCategory(c.getString(6));
            item.setId(c.getLong(7));
            item.setItemId(c.getLong(8));
            operationItemList.add(item);
        }
        c.close();
        return operationItemList;
    }


    public String insertInventoryCheck(InventoryCheck check) {
        // The row id returned by insert is not passed back. Callers get only the generated number,
        // which is not set on the passed check either.
        String number = NumberSequence.nextNumber("IC", "inventory_check", db);

        // insert check to inventory_check table.
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("checkDate", check.getCheckDate());
        values.put("location", check.getLocation());
        values.put("amount", check.getAmount());
        values.put("creator", check.getCreator());
        values.put("remark", check.getRemark());
        values.put("category", check.getCategory());
        db.insert("inventory_check", null, values);

        return number;
    }
}
