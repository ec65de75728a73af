/*
 * Stores the line items of inventory operations in inventory_operation_item, where an operation is
 * identified by operationId together with operationType. insertItem first resolves the parent
 * operation's id from its number in a caller-named table, then inserts the line. findItems reads
 * one operation's lines back in name order.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.InventoryOperationItem;

import java.util.ArrayList;
import java.util.List;

public class InventoryOperationItemDao extends BaseDao{

    public InventoryOperationItemDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Sorted by item name ignoring case; only these six columns are read, so id, operationId and
     * operationType stay unset on the returned items.
     */
    public List<InventoryOperationItem> findItems(long operationId,int operationType) {
        String sql = "select itemName, unit, quantity, unitPrice, amount, checkNum" + " from inventory_operation_item" + " where operationId = " + operationId + " and operationType="+operationType
                + " order by itemName collate nocase";
        List<InventoryOperationItem> list = new ArrayList<InventoryOperationItem>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            InventoryOperationItem item = new InventoryOperationItem();
            int i = 0;
            item.setItemName(c.getString(i++));
            item.setUnit(c.getString(i++));
            item.setQuantity(c.getFloat(i++));
            item.setUnitPrice(c.getFloat(i++));
            item.setAmount(c.getFloat(i++));
            item.setCheckNum(c.getFloat(i++));
            list.add(item);
        }
        c.close();
        return list;
    }

    public void insertItem(InventoryOperationItem oItem,String number,float amount,int operationType,String tableName) {
        // tableName becomes part of the SQL and must name a table with id and number columns; if
        // no row has that number, operationId stays 0 and the item is still inserted under 0.
        String sql="select id from "+tableName+ " where number=?";
        Cursor c = db.rawQuery(sql, new String[] {number});
        long operationId=0;
        if (c.moveToNext()) {
            operationId=c.getLong(0);
        }
        c.close();
        float unitPrice = oItem.getUnitPrice();
        String itemsName = oItem.getItemName();
        ContentValues args = new ContentValues();
        args.put("operationId", operationId);
        args.put("itemName", itemsName);
        args.put("unit", oItem.getUnit());
        args.put("quantity", oItem.getQuantity());
        args.put("unitPrice", unitPrice);
        // The stored amount comes from the parameter, not from oItem.
        args.put("amount", amount);
        args.put("checkNum", oItem.getCheckNum());
        args.put("operationType", operationType);
        db.insert("inventory_operation_item", null,args);
    }
}
