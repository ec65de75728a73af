/*
 * Manages purchase headers in inventory_purchase and their line items in inventory_operation_item.
 * It also reads inventory_analysis joined with categories and locations. insertPurchase creates a
 * header and returns its generated number. insertOperationItem finds the header's id through that
 * number, so the header must be inserted first. findPurchases lists headers by date and vendor,
 * and deleteByIds removes headers together with their operationType 0 items.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.core.DateUtil;
import app.numbering.NumberSequence;

import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryPurchase;

import java.util.ArrayList;
import java.util.List;

public class InventoryPurchaseDao extends BaseDao{

    public InventoryPurchaseDao(SQLiteDatabase db) {
        super(db);
    }

    public void deleteByIds(List<InventoryPurchase> list) {
        StringBuilder strIds=new StringBuilder();
        for (InventoryPurchase ip : list) {
            strIds.append(ip.getId());
            strIds.append(" , ");
        }
        String ids = strIds.toString();
        // Every id is followed by " , ", so cutting at the last comma and adding ")" closes the
        // list: ids 3 and 7 give "3 , 7 )"; an empty list has no comma, and substring(0, -1)
        // throws StringIndexOutOfBoundsException before anything is deleted.
        ids = ids.substring(0, ids.lastIndexOf(","))+")";
        String sql = "delete from inventory_purchase where id in("+ids;
        db.execSQL(sql);
        // Only line items with operationType 0 are deleted along with the purchases.
        String sql2 = "delete from inventory_operation_item where operationId in("+ids+" and operationType=0";
        db.execSQL(sql2);
    }

    public List<InventoryAnalysis> findAnalysis(String nowDate) {
        List<InventoryAnalysis> list = new ArrayList<InventoryAnalysis>();
        // nowDate is appended as written after the join conditions, so it must be empty or further
        // SQL such as an "and" clause; rows without a matching category or location are dropped by
        // the join.
        String sql= "select itemName,unit,cost,qty,amount,l.name location,c.name category,a.id,itemId"+
                " from inventory_analysis a,inventory_category c,inventory_location l"+
                " where a.locationId=l.id and a.categoryId = c.id "+nowDate;
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            InventoryAnalysis ia = new InventoryAnalysis();
            ia.setItemName(c.getString(0));
            ia.setUnit(c.getString(1));
            ia.setCost(c.getDouble(2));
            ia.setQty(c.getDouble(3));
            ia.setAmount(c.getDouble(4));
            ia.setLocation(c.getString(5));
            ia.setCategory(c.getString(6));
            ia.setId(c.getLong(7));
            ia.setItemId(c.getLong(8));
            list.add(ia);
        }
        c.close();
        return list;
    }
    public List<InventoryPurchase> findPurchases(String fromDate, String toDate, String name) {
        List<InventoryPurchase> list = new ArrayList<InventoryPurchase>();
        // Both date bounds are inclusive and compared as stored text; a non-empty name narrows
        // results to that exact vendor.
        String condition = " purchaseDate >= ? and purchaseDate <=?";
        String[] conditionArgs = new String[] { fromDate, toDate };
        if(!TextUtils.isEmpty(name)){
            condition = condition + " and vendorName =?";
            conditionArgs = new String[] { fromDate, toDate, name };
        }
        Cursor c = db.query("inventory_purchase", new String[] { "number", "vendorName","purchaseDate","creator","remark","id"}, condition, conditionArgs, null, null, "id desc");
        while (c.moveToNext()) {
            InventoryPurchase ip = new InventoryPurchase();
            int i=0;
            ip.setNumber(c.getString(i++));
            ip.setVendorName(c.getString(i++));
            ip.setPurchaseDate(c.getString(i++));
            ip.setCreator(c.getString(i++));
            ip.setRemark(c.getString(i++));
            ip.setId(c.getLong(i++));
            list.add(ip);
        }
        c.close();
        return list;
    }

    public void insertOperationItem(InventoryOperationItem oItem, String number, float amount, int operationType, String tableName) {
        // Same lookup as InventoryOperationItemDao.insertItem: if no header has this number, the
        // item is stored with operationId 0.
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
        args.put("amount", amount);
        args.put("checkNum", oItem.getCheckNum());
        args.put("operationType", operationType);
        db.insert("inventory_operation_item", null,args);
    }

    public String insertPurchase(InventoryPurchase inventoryPurchase) {

        // The returned number is the key insertOperationItem later uses to find this header's id.
        String number = NumberSequence.nextNumber("IP","inventory_purchase", db);

        // The purchase date always comes from DateUtil.now(), so any date on the bean is ignored.
        String purchaseDate= DateUtil.now();
        ContentValues args = new ContentValues();
        args.put("number", number);
        args.put("vendorName", inventoryPurchase.getVendorName());
        args.put("purchaseDate", purchaseDate);
        args.put("creator", inventoryPurchase.getCreator());
        args.put("remark", inventoryPurchase.getRemark());
        db.insert("inventory_purchase", null, args);
        return number;
    }
}
