/*
 * Keeps the running stock quantity and value of inventory items in inventory_analysis in step with
 * orders and lists that stock for reports. Each dish or modifier maps through inventory_recipe
 * rows (typeId 0 for dishes, 1 for modifiers) to items and per-unit quantities. deductStock lowers
 * stock for ordered items, while addStock, restoreStock and revertStock raise it back. After every
 * quantity change the amount column is recomputed as qty*cost. getAnalysisList and
 * getFilteredAnalysisList join the analysis rows to their category and location names.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;

import java.util.ArrayList;
import java.util.List;

public class InventoryAnalysisDao extends BaseDao {

    public InventoryAnalysisDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * add Stock.
     *
     * @param orderItem orderItem
     */
    public void addStock(OrderItem orderItem) {
        //add dishSize Qty
        Cursor cursor = db.rawQuery("select qty,itemId from inventory_recipe where dishId = " + orderItem.getItemId() + " and typeId=0", null);
        // Each recipe row of the dish adds recipe qty times ordered qty: a recipe of 0.2 per dish
        // and an order of 3 adds 0.6 to that item.
        while (cursor.moveToNext()) {
            String sql = "update inventory_analysis set qty = qty+" + (cursor.getDouble(0) * orderItem.getQty()) + " where itemID =" + cursor.getLong(1);
            db.execSQL(sql);
            // Amount is recomputed from the new qty right after each change so qty and amount
            // never disagree once the loop has run.
            sql = "update inventory_analysis set amount = qty*cost where itemId =" + cursor.getLong(1);
            db.execSQL(sql);
        }
        cursor.close();

        // add opt qty
        for (OrderModifier om : orderItem.getOrderModifiers()) {
            // The cursor variable is reused, and each modifier's cursor is closed before the next
            // one is opened.
            cursor = db.rawQuery("select qty,itemId from inventory_recipe where dishId = " + om.getModifierId() + " and typeId=1", null);
            while (cursor.moveToNext()) {
                // Modifier type 1 adds its recipe quantity back; any other type subtracts it, the
                // mirror of deductStock, so calling both for the same item leaves stock unchanged.
                if (om.getType() == 1) {
                    String sql = "update inventory_analysis set qty = qty+" + (cursor.getDouble(0) * om.getQty()) + " where itemId =" + cursor.getLong(1);
                    db.execSQL(sql);
                } else {
                    String sql = "update inventory_analysis set qty = qty-" + (cursor.getDouble(0) * om.getQty()) + " where itemId =" + cursor.getLong(1);
                    db.execSQL(sql);
                }
                String sql = "update inventory_analysis set amount = qty*cost where itemId =" + cursor.getLong(1);
                db.execSQL(sql);
            }
            cursor.close();
        }
    }

    /**
     * restore Stock.
     *
     * @param orderItems orderItems
     */
    public void restoreStock(List<OrderItem> orderItems) {
        for (OrderItem orderItem : orderItems) {
            // Items with status 1 are skipped; every other item goes back into stock through
            // addStock.
            if (orderItem.getStatus() != 1) {
                addStock(orderItem);
            }
        }
    }

    /**
     * revert Stock.
     *
     * @param orderItems orderItems
     */
    public void revertStock(List<OrderItem> orderItems) {
        for (OrderItem orderItem : orderItems) {
            // Same rule as restoreStock: every item whose status is not 1 is added back to stock
            // through addStock.
            if (orderItem.getStatus() != 1) {
                addStock(orderItem);
            }
        }
    }

    /**
     * get Analysis List .
     *
     * @param condition condition
     * @return Analysis List
     */
    public List<InventoryAnalysis> getAnalysisList(String condition) {
        List<InventoryAnalysis> list = new ArrayList<>();
        // The caller's condition is appended right after the join predicates, so it must begin
        // with "and", "order by" or another clause that can follow a where; it is used as raw SQL.
        Cursor c = db.rawQuery("select itemName,unit,cost,qty,amount,l.name location,c.name category,a.id,itemId "
                + "from inventory_analysis a,inventory_category c,inventory_location l "
                + "where a.locationId=l.id and a.categoryId = c.id "
                + condition, null);
        while (c.moveToNext()) {
            InventoryAnalysis analysis = new InventoryAnalysis();
            analysis.setItemName(c.getString(0));
            analysis.setUnit(c.getString(1));
            analysis.setCost(c.getDouble(2));
            analysis.setQty(c.getDouble(3));
            analysis.setAmount(c.getDouble(4));
            analysis.setLocation(c.getString(5));
            analysis.setCategory(c.getString(6));
            analysis.setId(c.getLong(7));
            analysis.setItemId(c.getLong(8));
            list.add(analysis);
        }
        c.close();
        return list;
    }


    public List<InventoryAnalysis> getFilteredAnalysisList(String category, String location, boolean isZero) {
        List<InventoryAnalysis> list = new ArrayList<>();
        // Filters are concatenated after the join predicates, each starting with "and"; with no
        // filters only the ordering remains.
        String condition = "";
        // quotes in the names are doubled so they stay part of the SQL literals
        if (!TextUtils.isEmpty(category)) {
            condition = "and category='" + category.replace("'", "''") + "'";
        }
        if (!TextUtils.isEmpty(location)) {
            condition += "and location='" + location.replace("'", "''") + "'";
        }
        // When isZero is false, items with zero or negative qty are left out.
        if (!isZero) {
            condition += "and qty>0";
        }
        // Sorting by itemName ignores letter case, so "apple" and "Banana" order alphabetically.
        condition += " order by itemName collate nocase ";
        Cursor c = db.rawQuery("select itemName,unit,cost,qty,amount,l.name location,c.name category,a.id,itemId "
                + "from inventory_analysis a,inventory_category c,inventory_location l "
                + "where a.locationId=l.id and a.categoryId = c.id "
                + condition, null);
        while (c.moveToNext()) {
            InventoryAnalysis analysis = new InventoryAnalysis();
            analysis.setItemName(c.getString(0));
            analysis.setUnit(c.getString(1));
            analysis.setCost(c.getDouble(2));
            analysis.setQty(c.getDouble(3));
            analysis.setAmount(c.getDouble(4));
            analysis.setLocation(c.getString(5));
            analysis.setCategory(c.getString(6));
            analysis.setId(c.getLong(7));
            analysis.setItemId(c.getLong(8));
            list.add(analysis);
        }
        c.close();
        return list;
    }

    public void deductStock(List<OrderItem> list) {
        // Each item's dish recipe is handled first, then its modifiers, each with its own cursor.
        for (OrderItem orderItem : list) {
            // deduct dishSize Qty
            Cursor cursor = db.rawQuery(
                    "select qty,itemId from inventory_recipe where dishId = " + orderItem.getItemId() + " and typeId=0", null);
            while (cursor.moveToNext()) {
                // Subtracts recipe qty times ordered qty: 0.5 per dish times 2 ordered takes 1.0
                // off the item.
                String sql = "update inventory_analysis set qty = qty-" + (cursor.getDouble(0) * orderItem.getQty()) + " where itemID =" + cursor.getLong(1);
                db.execSQL(sql);
                sql = "update inventory_analysis set amount = qty*cost where itemId =" + cursor.getLong(1);
                db.execSQL(sql);
            }
            cursor.close();

            // deduct mod Qty
            for (OrderModifier om : orderItem.getOrderModifiers()) {
                cursor = db.rawQuery(
                        "select qty,itemId from inventory_recipe where dishId = " + om.getModifierId() + " and typeId=1", null);
                while (cursor.moveToNext()) {
                    // Modifier type 1 deducts its recipe quantity; any other type adds it, the
                    // reverse of addStock.
                    if (om.getType() == 1) {
                        String sql = "update inventory_analysis set qty = qty-" + (cursor.getDouble(0) * om.getQty()) + " where itemId =" + cursor.getLong(1);
                        db.execSQL(sql);
                    } else {
                        String sql = "update inventory_analysis set qty = qty+" + (cursor.getDouble(0) * om.getQty()) + " where itemId =" + cursor.getLong(1);
                        db.execSQL(sql);
                    }
                    String sql = "update inventory_analysis set amount = qty*cost where itemId =" + cursor.getLong(1);
                    db.execSQL(sql);
                }
                cursor.close();
            }
        }
    }

    public void updateCostAndQty(double cost, double qty, long itemId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("cost", cost);
        contentValues.put("qty", qty);
        // Amount is computed here rather than in SQL: cost 2.5 and qty 4 store amount 10.0.
        contentValues.put("amount", cost * qty);
        // Matches by itemId, so every analysis row for that item gets the same cost, qty and
        // amount.
        db.update("inventory_analysis", contentValues, "itemId=?", new String[]{"" + itemId});
    }

}
