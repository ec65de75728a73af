/*
 * Stores and loads order lines in rest_order_item with their modifiers in rest_order_modifier, and
 * adjusts per-item stock in rest_item_qty as items are sold, restored or cancelled.
 * insertOrderItems writes each item and sets its new row id before writing its modifiers, because
 * modifier rows point back through orderItemId. With cost source 2, the cost is taken from the
 * inventory recipe. The read methods build a where clause and pass it to queryOrderItems, which
 * attaches each item's modifiers. Other methods update single columns, move items between orders,
 * split rows or report low stock.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DateUtil;

import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderItemDao extends BaseDao {

    public OrderItemDao(SQLiteDatabase db) {
        super(db);
    }
    
    /**
     * Adds the item's quantity back to the rest_item_qty row whose id equals the item's itemId.
     * Unlike restoreItemsQty, this checks no status.
     */
    public void restoreItemQty(OrderItem orderItem) {
        String sql = "UPDATE rest_item_qty SET qty= ( qty+" + orderItem.getQty() + ") WHERE id="
                + orderItem.getItemId();
        db.execSQL(sql);
    }

    /**
     * Restore the selling qty to inventory.
     */
    public void restoreItemsQty(List<OrderItem> orderItems) {
        // Items with status 1 are skipped; every other item gets its quantity added back. For
        // example, stock 5 plus a line of qty 2 gives 7.
        for(OrderItem orderItem: orderItems) {
            if (orderItem.getStatus() != 1) {
                String sql = "UPDATE rest_item_qty SET qty= ( qty+" + orderItem.getQty()
                        + ") WHERE id=" + orderItem.getItemId();
                db.execSQL(sql);
            }
        }
    }

    /**
     * Only items with status 5 are restored. When kitchenBarcode is 1 and inventory mode is on,
     * the quantity is added as is. Otherwise the result is clamped at zero: stock -3 plus qty 2
     * stores 0, not -1.
     */
    public void restoreCancelledItemsQty(List<OrderItem> orderItems, int kitchenBarcode, boolean inventoryMode) {
        for(OrderItem orderItem: orderItems) {
            if (orderItem.getStatus() != 1) {
                if (orderItem.getStatus() == 5) {
                    if (kitchenBarcode == 1 && inventoryMode) {
                        String sql = "UPDATE rest_item_qty SET qty= ( qty+" + orderItem.getQty() + ") WHERE id=" + orderItem.getItemId();
                        db.execSQL(sql);
                    } else {
                        String sql = "UPDATE rest_item_qty SET qty= ( MAX(0, qty+" + orderItem.getQty()
                                + ")) WHERE id=" + orderItem.getItemId();
                        db.execSQL(sql);
                    }
                }
            }
        }
    }

    /**
     * Insert a list of OrderItems.
     *
     * @param cartList a list of captured orders
     * @param orderId  the order ID
     */
    public void insertOrderItems(List<OrderItem> cartList, long orderId, int costSource) {
        // One ContentValues object is reused for every item and modifier. clear() at the start of
        // each item and each modifier stops keys from the previous row leaking into the next
        // insert.
        ContentValues initialValues = new ContentValues();
        for (OrderItem oi : cartList) {
            initialValues.clear();
            initialValues.put("orderId", orderId);
            initialValues.put("categoryName", oi.getCategoryName());
            initialValues.put("categorySequence", oi.getCategorySequence());
            initialValues.put("itemId", oi.getItemId());
            initialValues.put("itemName", oi.getItemName());
            initialValues.put("kitchenItemName", oi.getKitchenItemName());
            initialValues.put("qty", oi.getQty());
            initialValues.put("price", oi.getPrice());
            initialValues.put("remark", oi.getRemark());
            // The current time is written back onto the passed item, so the caller's object holds
            // the same orderTime that is stored.
            oi.setOrderTime(DateUtil.getCurrentDateTime());
            initialValues.put("orderTime", oi.getOrderTime());
            initialValues.put("status", oi.getStatus());
            initialValues.put("isGift", oi.isGift());
            initialValues.put("giftRewardPoint", oi.getGiftRewardPoint());
            initialValues.put("discountAmt", oi.getDiscountAmt());
            initialValues.put("discountName", oi.getDiscountName());
            initialValues.put("discountable", oi.isDiscountable());
            initialValues.put("discountType", oi.getDiscountType());
            initialValues.put("printerIds", oi.getPrinterIds());
            initialValues.put("kitchenBarcode", oi.getKitchenBarcode());
            initialValues.put("printSeparate", oi.getPrintSeparate());
            initialValues.put("discountPercentage", oi.getDiscountPercentage());
            initialValues.put("sequence", oi.getSequence());

            initialValues.put("unit", oi.getUnit());
            initialValues.put("departmentName", oi.getDepartmentName());
            initialValues.put("courseId", oi.getCourseId());
            initialValues.put("courseName", oi.getCourseName());
            initialValues.put("departmentName", oi.getDepartmentName());
            initialValues.put("localPrinter", oi.isLocalPrinter());

            initialValues.put("staffName", oi.getStaffName());

            // cost source 2: take the cost from the inventory recipe
            if(costSource == 2){
                // Sums cost times recipe quantity over the dish's typeId 0 recipe lines. For
                // ingredients at cost 1.5 × qty 2 and 0.5 × qty 4, the cost is 5.0. SQLite total()
                // returns 0.0 rather than null when no rows match.
                String query = "select total(a.cost*d.qty) from inventory_recipe d,inventory_analysis a where d.itemId=a.itemId and d.dishId=" + oi.getItemId() + " and typeId=0";
                Cursor c = db.rawQuery(query, null);
                if(c.moveToNext()){
                    initialValues.put("cost", c.getDouble(0));
                }else{
                    initialValues.put("cost", 0);
                }

                c.close();
            }else{
                initialValues.put("cost", oi.getCost());
            }
            // insert returns the new row id, or -1 on failure. Storing it on the item first is
            // what lets the modifier rows below reference it through orderItemId.
            oi.setId(db.insert("rest_order_item", null, initialValues));

            for (OrderModifier r : oi.getOrderModifiers()) {
                initialValues.clear();
                initialValues.put("orderId", orderId);
                initialValues.put("itemId", oi.getItemId());
                initialValues.put("orderItemId", oi.getId());
                initialValues.put("qty", r.getQty());
                initialValues.put("modifierName", r.getModifierName());
                initialValues.put("modifierId", r.getModifierId());
                initialValues.put("type", r.getType());
                initialValues.put("price", r.getPrice());
                initialValues.put("discountAmt", r.getDiscountAmt());
                if(costSource == 2){
                    // Same recipe cost sum as for the item, but keyed by the modifier id and
                    // limited to typeId 1 recipe lines.
                    String query = "select total(a.cost*d.qty) from inventory_recipe d,inventory_analysis a where d.itemId=a.itemId and d.dishId=" + r.getModifierId() + " and typeId=1";
                    Cursor c = db.rawQuery(query, null);
                    if(c.moveToNext()){
                        initialValues.put("cost", c.getDouble(0));
                    }else{
                        initialValues.put("cost", 0);
                    }
                    c.close();
                }else{
                    initialValues.put("cost", r.getCost());
                }

                db.insert("rest_order_modifier", null, initialValues);
            }
        }
    }

    /**
     * For each cart item and each of its modifiers, finds recipe ingredients whose stock is below
     * their warning quantity. warmQty>0 leaves out ingredients with no threshold. The map is keyed
     * by ingredient name, so an ingredient used by several dishes appears once, and a later row
     * overwrites an earlier one.
     */
    public Map<String, InventoryDishRecipe> getLowStockIngredients(List<OrderItem> cartList) {
        Map<String, InventoryDishRecipe> warnItems = new HashMap<>();
        String query;
        for(OrderItem oi : cartList){
            query = "select i.itemName,a.qty,i.warmQty,a.unit from inventory_analysis a ,inventory_item i  where a.qty < i.warmQty and i.id=a.itemId and i.Id in(select d.itemId from inventory_recipe d where d.dishId = " + oi.getItemId() + " and typeId=0) and i.warmQty>0";
            Cursor c = db.rawQuery(query, null);
            while(c.moveToNext()){
                String itemName = c.getString(0);
                InventoryDishRecipe  r = new InventoryDishRecipe();
                r.setQty(c.getDouble(1));
                //add unit
                r.setUnit(c.getString(3));
                r.setItemName(itemName);
                warnItems.put(itemName, r);
            }
            c.close();

            for(OrderModifier m: oi.getOrderModifiers()){
                query = "select i.itemName,a.qty,i.warmQty,a.unit from inventory_analysis a ,inventory_item i  where a.qty < i.warmQty and i.id=a.itemId and i.Id in(select d.itemId from inventory_recipe d where d.dishId = " + m.getModifierId() + " and typeId=1) and i.warmQty>0";
                c = db.rawQuery(query, null);
                while(c.moveToNext()){
                    String itemName = c.getString(0);
                    InventoryDishRecipe  r = new InventoryDishRecipe();
                    r.setQty(c.getDouble(1));
                    //add unit
                    r.setUnit(c.getString(3));
                    r.setItemName(itemName);
                    warnItems.put(itemName, r);
                }
                c.close();
            }
        }

        return warnItems;
    }

    public Map<String, InventoryDishRecipe> getLowStockItems(String itemIds) {
        Map<String, InventoryDishRecipe> warnItems = new HashMap<>();
        String query;

        // itemIds is a comma-separated id list placed inside in(). Here an item warns at a
        // quantity equal to its threshold too (<=), while ingredients warn only below it. No unit
        // is reported for these items.
        query = "select i.name, q.qty from rest_item i ,rest_item_qty q  where q.qty<=i.warnQty and i.id=q.id and i.id in(" + itemIds + ")";
        Cursor c = db.rawQuery(query, null);
        if(c.moveToFirst()){
            do{
                String itemName = c.getString(0);
                InventoryDishRecipe  r = new InventoryDishRecipe();
                r.setQty(c.getDouble(1));
                r.setUnit("");
                r.setItemName(itemName);
                warnItems.put(itemName, r);
            }while(c.moveToNext());
        }
        c.close();

        return warnItems;
    }

    public void deleteOrderItem(long orderItemId) {
        // Removes the item row and then every modifier row that points to it through orderItemId.
        db.delete("rest_order_item", "id=" + orderItemId, null);
        db.delete("rest_order_modifier", "orderItemId=" + orderItemId, null);
    }

    /**
     * update order item table.
     *
     */
    public void updateOrderItemDiscount(OrderItem oi) {
        // Rewrites the item's discount fields and price, then each modifier's price and discount.
        // Modifiers are matched by their own id, which is set when they are loaded through
        // queryOrderItems.
        ContentValues values = new ContentValues();
        values.put("discountAmt", oi.getDiscountAmt());
        values.put("discountName", oi.getDiscountName());
        values.put("discountPercentage", oi.getDiscountPercentage());
        values.put("discountType", oi.getDiscountType());
        values.put("price", oi.getPrice());
        db.update("rest_order_item", values, "id=" + oi.getId(), null);

        for (OrderModifier m : oi.getOrderModifiers()) {
            ContentValues mValue = new ContentValues();
            mValue.put("price", m.getPrice());
            mValue.put("discountAmt", m.getDiscountAmt());
            db.update("rest_order_modifier", mValue, "id=" + m.getId(), null);
        }
    }


    /**
     * Get the list of kitchen printing items
     *
     * @return items list
     */
    public List<OrderItem> getKitchenPendingItems(long orderId) {
        // Pending means the item belongs to a course (courseId not 0) and has not been sent yet
        // (kitchenCount 0). increaseKitchenCount raises that count once items are sent.
        String where = "where orderId= " + orderId + " and a.courseId!=0 and a.kitchenCount=0";
        return queryOrderItems(where, "order by orderTime asc, a.id");
    }

    public List<String> getRecentKitchenBarcodes() {
        List<String> barcodes = new ArrayList<>();

        String query;
        // Reads barcodes of items ordered within the last 7 days up to now, in device local time,
        // highest first. Repeated barcodes are kept only at their first occurrence, so the
        // descending order survives.
        query = "select kitchenBarcode from rest_order_item where orderTime <= datetime('now', 'localtime') and orderTime > datetime('now', 'localtime', '-7 days') order by kitchenBarcode desc";

        Cursor c = db.rawQuery(query, null);
        if(c.moveToFirst()){
            do{
                String barcode = c.getString(0);
                if(!barcodes.contains(barcode)){
                    barcodes.add(barcode);
                }
            }while(c.moveToNext());
        }
        c.close();
        return barcodes;
    }

    public List<OrderItem> getOrderItemsByIds(String ids) {
        // ids is a comma-separated id list. Results follow each item's stored sequence.
        String where = "where a.id in(" + ids + ") ";
        return queryOrderItems(where, "order by a.sequence asc");
    }

    public List<OrderItem> getOrderItems(long orderId) {
        // Items are listed in the order they were taken, and the row id breaks ties between equal
        // times.
        return queryOrderItemsByOrderId(orderId, "order by orderTime asc, a.id");
    }

    private List<OrderItem> queryOrderItemsByOrderId(long orderId, String sortBy) {
        String where = "where orderId= " + orderId;
        return queryOrderItems(where, sortBy);
    }

    /**
     * Load order items matching the condition, each with its modifiers.
     */
    private List<OrderItem> queryOrderItems(String where, String sortBy) {
        // where must start with the keyword where. sortBy may be null to skip ordering.
        List<OrderItem> orderItems = new ArrayList<>();
        // The left join keeps order items whose rest_item row is missing. The getters below read
        // columns by position, so any change to this select list must shift every index after it.
        String query = "select a.orderId, a.id,categoryName, categorySequence, itemName, a.kitchenItemName, itemId, a.price, a.cost, a.qty, remark, cancelReason, a.status, printerId, orderTime, endTime, tax1Id, tax2Id, tax3Id,discountAmt, discountName, billId, takeoutTax1Id, takeoutTax2Id, takeoutTax3Id, memberPrice1, memberPrice2, memberPrice3, a.discountable, b.isWarn, b.warnQty, a.discountType, a.isGift, a.giftRewardPoint, a.kitchenBarcode, a.printerIds, a.printSeparate, a.discountPercentage, a.sequence, kitchenDisplayIds, a.unit, a.courseId, a.courseName, a.kitchenCount, a.departmentName, b.localPrinter, a.staffName from rest_order_item as a left join rest_item as b on a.itemId=b.id  "
                + where;
        if (sortBy != null) {
            query = query + " " + sortBy;
        }
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                OrderItem oi = new OrderItem();
                oi.setOrderId(c.getLong(0));
                oi.setId(c.getLong(1));
                oi.setCategoryName(c.getString(2));
                oi.setCategorySequence(c.getInt(3));
                oi.setItemName(c.getString(4));
                oi.setKitchenItemName(c.getString(5));
                oi.setItemId(c.getLong(6));
                oi.setPrice(c.getDouble(7));
                oi.setCost(c.getDouble(8));
                oi.setQty(c.getDouble(9));
                oi.setRemark(c.getString(10));
                oi.setCancelReason(c.getString(11));
                oi.setStatus(c.getInt(12));
                oi.setPrinterIds(c.getString(13));
                oi.setOrderTime(c.getString(14));
                oi.setEndTime(c.getString(15));
                oi.setTax1Id(c.getInt(16));
                oi.setTax2Id(c.getInt(17));
                oi.setTax3Id(c.getInt(18));
                oi.setDiscountAmt(c.getDouble(19));
                oi.setDiscountName(c.getString(20));
                oi.setBillId(c.getLong(21));
                oi.setTakeoutTax1Id(c.getInt(22));
                oi.setTakeoutTax2Id(c.getInt(23));
                oi.setTakeoutTax3Id(c.getInt(24));
                oi.setMemberPrice1(c.getDouble(25));
                oi.setMemberPrice2(c.getDouble(26));
                oi.setMemberPrice3(c.getDouble(27));
                oi.setDiscountable(c.getInt(28) == 1);
                oi.setWarn(c.getInt(29) == 1);
                oi.setWarnQty(c.getDouble(30));
                oi.setDiscountType(c.getInt(31));
                oi.setGift(c.getInt(32) == 1);
                oi.setGiftRewardPoint(c.getDouble(33));
                oi.setKitchenBarcode(c.getString(34));
                // printerIds is set again from column 35, after column 13, so the value from
                // column 35 is the one the item keeps.
                oi.setPrinterIds(c.getString(35));
                oi.setPrintSeparate(c.getString(36));
                oi.setDiscountPercentage(c.getDouble(37));
                oi.setSequence(c.getInt(38));
                oi.setKitchenDisplayIds(c.getString(39));
                oi.setUnit(c.getString(40));
                oi.setCourseId(c.getInt(41));
                oi.setCourseName(c.getString(42));
                oi.setKitchenCount(c.getInt(43));
                oi.setDepartmentName(c.getString(44));
                oi.setLocalPrinter(c.getInt(45) == 1);
                oi.setStaffName(c.getString(46));

                List<OrderModifier> modifiers = new ArrayList<>();
                // Runs one extra query per item. Modifiers are matched on both orderId and
                // orderItemId. transferOrderItem moves both tables to the new order together, so
                // this still matches after a transfer.
                Cursor mc = db.rawQuery("select id, orderId, itemId, orderItemId, qty,  modifierName, type, price,cost,modifierId,discountAmt from rest_order_modifier where orderId=? and orderItemId=? ",
                        new String[]{"" + oi.getOrderId(), "" + oi.getId()});
                if (mc.moveToFirst()) {
                    do {
                        OrderModifier m = new OrderModifier();
                        m.setId(mc.getLong(0));
                        m.setOrderid(mc.getLong(1));
                        m.setItemid(mc.getLong(2));
                        m.setOrderItemId(mc.getLong(3));
                        m.setQty(mc.getDouble(4));
                        m.setModifierName(mc.getString(5));
                        m.setType(mc.getInt(6));
                        m.setPrice(mc.getDouble(7));
                        m.setCost(mc.getDouble(8));
                        m.setModifierId(mc.getInt(9));
                        m.setDiscountAmt(mc.getDouble(10));
                        modifiers.add(m);
                    } while (mc.moveToNext());
                }
                mc.close();
                oi.setOrderModifiers(modifiers);
                orderItems.add(oi);
            } while (c.moveToNext());
        }
        c.close();
        return orderItems;
    }

    /**
     * Reduce the sold qty from inventory.
     */
    public void deductItemQty(List<OrderItem> orderList, boolean allowNegativeQty) {
        // Items with status 1 are skipped. With negative stock allowed, stock 1 minus a sale of 3
        // stores -2; otherwise MAX clamps it to 0.
        for(OrderItem orderItem: orderList) {
            if (orderItem.getStatus() != 1) {
                if (allowNegativeQty) {
                    String sql = "UPDATE rest_item_qty SET qty= (qty-" + orderItem.getQty() + ") WHERE id="
                            + orderItem.getItemId();
                    db.execSQL(sql);
                } else {
                    String sql = "UPDATE rest_item_qty SET qty= (MAX(0,  qty-" + orderItem.getQty()
                            + ")) WHERE id=" + orderItem.getItemId();
                    db.execSQL(sql);
                }
            }
        }
    }


    /**
     * Moves the item and all its modifier rows to destOrder and stores the item's kitchen barcode.
     * It then copies destOrder's barcode, subtotal and amount onto its rest_order row, so the
     * caller must set those totals before calling. The source order's totals are not changed here.
     */
    public void transferOrderItem(Order destOrder, OrderItem item) {
        ContentValues values = new ContentValues();
        values.put("orderId", destOrder.getId());
        values.put("kitchenBarcode", item.getKitchenBarcode());

        db.update("rest_order_item", values, "id=" + item.getId(), null);

        values.clear();
        values.put("orderId", destOrder.getId());

        db.update("rest_order_modifier", values, "orderItemId=" + item.getId(), null);

        values.clear();
        values.put("kitchenBarcode", destOrder.getKitchenBarcode());
        values.put("subTotal", destOrder.getSubTotal());
        values.put("amount", destOrder.getAmount());
        db.update("rest_order", values, "id=" + destOrder.getId(), null);

    }

    public void increaseKitchenCount(List<OrderItem> list) {
        for (OrderItem item : list) {
            // The increment happens inside SQL, one statement per item, so each call raises the
            // stored count by exactly one, whatever the item object holds.
            String sql = "update rest_order_item set kitchenCount=kitchenCount+1 where id=" + item.getId();
            db.execSQL(sql);
        }
    }

    public void updateOrderItemsPricing(List<OrderItem> itemList) {
        for (OrderItem item : itemList) {
            // Each item is written by its own update; see updateOrderItemPricing.
            updateOrderItemPricing(item);
        }
    }

    public void updateOrderItemStatus(OrderItem item){
        ContentValues values = new ContentValues();
        // Writes only the status column of the row with the item's id.
        values.put("status", item.getStatus());
        db.update("rest_order_item", values, "id=" + item.getId(), null);
    }

    public void updateOrderItemPricing(OrderItem item) {
        // Writes price and discount columns only. Unlike updateOrderItemDiscount, this leaves
        // modifier rows unchanged.
        ContentValues values = new ContentValues();
        values.put("price", item.getPrice());
        values.put("discountType", item.getDiscountType());
        values.put("discountAmt", item.getDiscountAmt());
        values.put("discountPercentage", item.getDiscountPercentage());
        values.put("discountName", item.getDiscountName());

        db.update("rest_order_item", values, "id=" + item.getId(), null);
    }

    public void finishOrderItem(OrderItem oi) {
        ContentValues value = new ContentValues();
        // Writes the status and end time.
        value.put("status", oi.getStatus());
        value.put("endTime", oi.getEndTime());
        db.update("rest_order_item", value, "id=" + oi.getId(), null);
    }

    public void updateOrderItemRemaining(OrderItem oi) {
        // When nothing remains, the whole row is updated in place with the cancel, status, time
        // and discount fields. Otherwise the row is split. The existing row keeps remainingQty,
        // and a new row is inserted with qty and the new status. For remainingQty 3 and qty 2, the
        // row drops to 3 and a second row of 2 is added.
        if (oi.getRemainingQty() == 0) {
            ContentValues value = new ContentValues();
            value.put("cancelReason", oi.getCancelReason());
            value.put("status", oi.getStatus());
            value.put("endTime", oi.getEndTime());
            value.put("discountAmt", oi.getDiscountAmt());
            value.put("discountName", oi.getDiscountName());
            value.put("discountPercentage", oi.getDiscountPercentage());
            value.put("discountType", oi.getDiscountType());
            db.update("rest_order_item", value, "id=" + oi.getId(), null);
        } else {

            ContentValues value = new ContentValues();
            value.put("qty", oi.getRemainingQty());
            db.update("rest_order_item", value, "id=" + oi.getId(), null);

            // The split-off row copies the item's descriptive fields and its new status. It gets
            // no modifier rows and no discount columns.
            value = new ContentValues();
            value.put("orderId", oi.getOrderId());
            value.put("categoryName", oi.getCategoryName());
            value.put("categorySequence", oi.getCategorySequence());
            value.put("itemId", oi.getItemId());
            value.put("itemName", oi.getItemName());
            value.put("kitchenItemName", oi.getKitchenItemName());
            value.put("qty", oi.getQty());
            value.put("price", oi.getPrice());
            value.put("cost", oi.getCost());
            value.put("remark", oi.getRemark());
            value.put("orderTime", oi.getOrderTime());
            value.put("status", oi.getStatus());
            value.put("discountable", oi.isDiscountable());

            value.put("endTime", oi.getEndTime());
            value.put("cancelReason", oi.getCancelReason());
            db.insert("rest_order_item", null, value);
        }
    }
}
