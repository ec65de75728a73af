/*
 * Parks an in-progress order in three SQLite tables and restores it later. A header goes in
 * rest_hold_order, each item goes in rest_hold_order_item, and each modifier goes in
 * rest_hold_order_modifier, linked by orderHoldId and orderItemHoldId. saveHoldOrder writes the
 * header first so its generated row id can key the items, and each item's row id in turn keys its
 * modifiers. getOrderHolds lists the parked headers. getHoldItems rebuilds the items with their
 * modifiers and then removes the whole hold through deleteHoldOrder, so a hold can be loaded back
 * only once.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DateUtil;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderHold;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;

import java.util.ArrayList;
import java.util.List;

public class HoldOrderDao extends BaseDao {

    /**
     * Read by position in getOrderHolds, so reordering these names changes which setter each
     * cursor index feeds.
     */
    private final static String[] holdColumns = {"orderHoldId", "amount", "orderHoldNum", "holdTime",
            "customerId", "holdNote", "staff"};

    private final static String[] holdItemColumns = {"categoryName", "categorySequence", "itemId", "itemName",
            "price", "cost", "qty", "remark", "orderTime", "endTime", "status", "discountAmt", "discountName",
            "kitchenItemName", "orderItemHoldId"};

    /**
     * Indexes 0 to 6 map in this order to the setters in getHoldItems' modifier loop, so both must
     * change together.
     */
    private final static String[] holdModifierColumns = {"itemId", "qty", "modifierName", "type",
            "price", "cost", "modifierId"};

    public HoldOrderDao(SQLiteDatabase mDb) {
        super(mDb);
    }

    // Hold number is "T" + date followed by a four-digit sequence that restarts for a new date.
    private String nextOrderHoldNum() {
        // max() compares hold numbers as text, so among numbers sharing today's prefix the highest
        // four-digit suffix wins; an empty table gives null.
        String maxOrderNum = null;
        String callNum = "T";
        Cursor c = db.rawQuery("select  max(orderHoldNum) from rest_hold_order", null);
        if (c.moveToFirst()) {
            maxOrderNum = c.getString(0);
        }
        c.close();
        String date = DateUtil.getDate();
        callNum += date;
        if (maxOrderNum == null) {
            callNum += "0001";
        } else {
            // The largest number counts as today's only if it contains "T" plus today's date;
            // otherwise the sequence restarts at 0001. For example, a maximum with today's prefix
            // ending in 0041 produces a new number ending in 0042.
            if (maxOrderNum.contains(callNum)) {
                callNum += incrementHoldNum(maxOrderNum);
            } else {
                callNum += "0001";
            }
        }
        return callNum;
    }

    /**
     * Parses the last four characters as an integer, adds one and left-pads with zeros back to
     * four digits. For example, a number ending in "0009" gives 10 and then "0010". Non-numeric
     * trailing characters make parseInt throw NumberFormatException.
     */
    private String incrementHoldNum(String oriNum) {
        String lastFour = oriNum.substring(oriNum.length() - 4);
        int intNum = Integer.parseInt(lastFour);
        intNum++;
        String s1 = String.valueOf(intNum);
        int l = s1.length();
        switch (l) {
            case 1:
                s1 = "000".concat(s1);
                break;
            case 2:
                s1 = "00".concat(s1);
                break;
            case 3:
                s1 = "0".concat(s1);
                break;
        }
        return s1;
    }

    /**
     * Saves the order as a new hold and overwrites ids on the passed objects: the order gets the
     * header row id and each item gets its hold item row id. The stored amount is the order
     * subtotal, and holdTime is the current date-time.
     */
    public void saveHoldOrder(Order order, String note, String staff) {
        ContentValues initialValues = new ContentValues();
        // The number is computed from the table before this insert, so it is one above the current
        // maximum for today.
        initialValues.put("orderHoldNum", nextOrderHoldNum());
        initialValues.put("amount", order.getSubTotal());
        initialValues.put("holdTime", DateUtil.getDateTime());
        initialValues.put("customerId", order.getCustomerId());
        initialValues.put("holdNote", note);
        initialValues.put("staff", staff);
        long holdId = db.insert("rest_hold_order", null, initialValues);
        // The item rows below take order.getId() as their orderHoldId, so the id has to be set
        // before the loop.
        order.setId(holdId);

        for (OrderItem oi : order.getOrderItems()) {
            initialValues = new ContentValues();
            initialValues.put("orderHoldId", order.getId());
            initialValues.put("categoryName", oi.getCategoryName());
            initialValues.put("categorySequence", oi.getCategorySequence());
            initialValues.put("itemId", oi.getItemId());
            initialValues.put("itemName", oi.getItemName());
            initialValues.put("price", oi.getPrice());
            initialValues.put("cost", oi.getCost());
            initialValues.put("qty", oi.getQty());
            initialValues.put("remark", oi.getRemark());
            initialValues.put("orderTime", oi.getOrderTime());
            initialValues.put("status", oi.getStatus());
            // The discountable flag is saved here, but getHoldItems reads it from rest_item
            // instead of from this column.
            initialValues.put("discountable", oi.isDiscountable());
            initialValues.put("discountAmt", oi.getDiscountAmt());
            initialValues.put("discountName", oi.getDiscountName());
            initialValues.put("kitchenItemName", oi.getKitchenItemName());
            initialValues.put("discountPercentage", oi.getDiscountPercentage());
            initialValues.put("discountType", oi.getDiscountType());
            initialValues.put("isGift", oi.isGift());
            initialValues.put("giftRewardPoint", oi.getGiftRewardPoint());
            initialValues.put("departmentName", oi.getDepartmentName());
            initialValues.put("courseId", oi.getCourseId());
            initialValues.put("courseName", oi.getCourseName());

            long orderItemId = db.insert("rest_hold_order_item", null, initialValues);
            // Modifier rows are linked through this item row id, so it has to be set before the
            // inner loop runs.
            oi.setId(orderItemId);

            for (OrderModifier m : oi.getOrderModifiers()) {
                initialValues = new ContentValues();
                initialValues.put("orderHoldId", order.getId());
                initialValues.put("orderItemHoldId", oi.getId());
                // Modifier rows also carry the hold id, which lets deleteHoldOrder remove them by
                // orderHoldId alone.
                initialValues.put("itemId", oi.getItemId());
                initialValues.put("qty", m.getQty());
                initialValues.put("modifierId", m.getModifierId());
                initialValues.put("modifierName", m.getModifierName());
                initialValues.put("type", m.getType());
                initialValues.put("price", m.getPrice());
                initialValues.put("cost", m.getCost());
                db.insert("rest_hold_order_modifier", null, initialValues);
            }
        }
    }

    /**
     * Removes the header, its items and their modifiers, using the orderHoldId column that all
     * three tables share.
     */
    public void deleteHoldOrder(long id) {
        db.delete("rest_hold_order", "orderHoldId=" + id, null);
        db.delete("rest_hold_order_item", "orderHoldId=" + id, null);
        db.delete("rest_hold_order_modifier", "orderHoldId=" + id, null);
    }


    /**
     * Returns every hold header without its items; an empty table gives an empty list.
     */
    public List<OrderHold> getOrderHolds() {
        List<OrderHold> holds = new ArrayList<>();
        Cursor c = db.query(false, "rest_hold_order", holdColumns, null, null, null, null, null, null);
        if (c.moveToFirst()) {
            do {
                OrderHold oh = new OrderHold();
                // Cursor indexes follow the order of holdColumns.
                oh.setOrderHoldId(c.getLong(0));
                oh.setAmount(c.getDouble(1));
                oh.setOrderHoldNum(c.getString(2));
                oh.setHoldTime(c.getString(3));
                oh.setCustomerId(c.getLong(4));
                oh.setHoldNote(c.getString(5));
                oh.setStaff(c.getString(6));
                holds.add(oh);
            } while (c.moveToNext());
        }
        c.close();
        return holds;
    }

    /**
     * Rebuilds the held items of one hold, running a separate query for each item's modifiers, and
     * then deletes the hold.
     */
    public List<OrderItem> getHoldItems(long holdId) {
        List<OrderItem> items = new ArrayList<>();
        // The left join keeps held items whose itemId has no match in rest_item. Printer, tax,
        // takeout tax, modifier group, kitchen note group, discountable and localPrinter values
        // come from rest_item, the current item definition, and not from the saved hold row.
        Cursor c = db.rawQuery("select categoryName, categorySequence, itemName, a.kitchenItemName, itemId, " +
                "a.price, a.cost, a.qty, remark, status, printerId, orderTime, tax1Id, tax2Id, tax3Id, " +
                "discountAmt, discountName,takeoutTax1Id,takeoutTax2Id,takeoutTax3Id," +
                "orderItemHoldId, b.discountable, b.modifierGroupId, b.kitchenNoteGroupId, " +
                "discountPercentage, discountType, isGift, giftRewardPoint, a.courseId, a.courseName, a.departmentName, b.localPrinter  " +
                " from rest_hold_order_item as a left join rest_item as b on a.itemId=b.id " +
                " where orderHoldId=? ", new String[]{holdId + ""});
        if (c.moveToFirst()) {
            do {
                OrderItem oi = new OrderItem();
                oi.setCategoryName(c.getString(0));
                oi.setCategorySequence(c.getInt(1));
                oi.setItemName(c.getString(2));
                oi.setKitchenItemName(c.getString(3));
                oi.setItemId(c.getLong(4));
                oi.setPrice(c.getDouble(5));
                oi.setCost(c.getDouble(6));
                oi.setQty(c.getDouble(7));
                oi.setRemark(c.getString(8));
                oi.setStatus(c.getInt(9));
                oi.setPrinterIds(c.getString(10));
                oi.setOrderTime(c.getString(11));
                oi.setTax1Id(c.getInt(12));
                oi.setTax2Id(c.getInt(13));
                oi.setTax3Id(c.getInt(14));
                oi.setDiscountAmt(c.getDouble(15));
                oi.setDiscountName(c.getString(16));
                oi.setTakeoutTax1Id(c.getInt(17));
                oi.setTakeoutTax2Id(c.getInt(18));
                oi.setTakeoutTax3Id(c.getInt(19));
                // Index 20 (orderItemHoldId) is not set on the item; it is used only to find this
                // item's modifiers below.
                oi.setDiscountable(c.getInt(21) == 1);
                oi.setModifierGroupIds(c.getString(22));
                oi.setKitchenNoteGroupId(c.getString(23));
                oi.setDiscountPercentage(c.getDouble(24));
                oi.setDiscountType(c.getInt(25));
                oi.setGift(c.getInt(26) == 1);
                oi.setGiftRewardPoint(c.getDouble(27));
                oi.setCourseId(c.getInt(28));
                oi.setCourseName(c.getString(29));
                oi.setDepartmentName(c.getString(30));
                oi.setLocalPrinter(c.getInt(31) == 1);


                List<OrderModifier> mList = new ArrayList<>();
                // One query per held item, selecting the modifier rows whose orderItemHoldId
                // matches column 20 of the outer cursor.
                Cursor cc = db.query(false, "rest_hold_order_modifier", holdModifierColumns,
                        "orderItemHoldId = " + c.getInt(20),
                        null, null, null, null, null);
                if (cc.moveToFirst()) {
                    do {
                        OrderModifier m = new OrderModifier();
                        // Cursor indexes follow the order of holdModifierColumns.
                        m.setItemid(cc.getLong(0));
                        m.setQty(cc.getDouble(1));
                        m.setModifierName(cc.getString(2));
                        m.setType(cc.getInt(3));
                        m.setPrice(cc.getDouble(4));
                        m.setCost(cc.getDouble(5));
                        m.setModifierId(cc.getLong(6));
                        mList.add(m);
                    } while (cc.moveToNext());
                }
                cc.close();

                // An item without modifier rows gets an empty list, not null.
                oi.setOrderModifiers(mList);

                items.add(oi);
            } while (c.moveToNext());
        }
        c.close();

        // Loading the items releases the hold.
        deleteHoldOrder(holdId);

        // Once the hold is deleted, this list is the only copy, so a second call with the same id
        // returns an empty list.
        return items;

    }


}
