/*
 * Reads and writes menu items in SQLite through the inherited database field. Each item is split
 * between a rest_item row and a rest_item_qty row that share one id. The full read paths
 * (queryItems, getItem, getEnabledItem) select the same 53 columns in one fixed order, and
 * readItem decodes that order by position, so those select lists and readItem must change
 * together. Inserts write both tables, updateItem updates both, and the delete methods also remove
 * rest_member_gift rows, with deleteItem stripping the id from the comma-separated lists in
 * rest_promotion_discount. Most of the bulk update methods apply one value to every item of a
 * category, and getItemWithQty can derive stock from recipe ingredients instead of the stored
 * quantity.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.pos.bean.Item;

import app.util.NumberFormatter2;
import app.util2.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemDao extends BaseDao {

    public ItemDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Runs the shared 53-column select with the given text appended after the join, so sql must be
     * a where and/or order by tail that uses unqualified or item-prefixed columns. Returns an
     * empty list when nothing matches. The left join keeps items that have no rest_item_qty row.
     */
    private List<Item> queryItems(String sql) {
        // Column order here is the positional contract readItem depends on: index 0 is item.id, 26
        // is image, 50 is qty and 52 is localPrinter. Adding or moving a column means shifting
        // every later getter index in readItem and editing the identical lists in getItem and
        // getEnabledItem.
        String itemSql = "select item.id, name, kitchenItemName, price,cost,background," +
                "fontColor, printerId, kitchenDisplayIds, tax1Id, tax2Id," +
                "tax3Id,takeoutTax1Id, takeoutTax2Id, takeoutTax3Id, sequence, " +
                "modifierGroupId, modifierGroupMinQty, modifierGroupMaxQty, " +
                "kitchenNoteGroupId, isWarn, warnQty,askPrice,stopSaleZeroQty,kitchenNoteMust," +
                "modifierPopup,image,takeOutPrice,barCode,barCode2,barCode3,enable,scale," +
                "memberPrice1 ,memberPrice2 ,memberPrice3, discountable ,askQuantity, " +
                "locationId, purchasePrice, isCustomerApp, isHideInfo, deliveryPrice, " +
                "description, priceEmbed, unit, courseId, departmentId, " +
                "displayPicture, displayItemNumber, qty, categoryId, localPrinter " +
                "from rest_item item left join rest_item_qty itemQty on item.id=itemQty.id " +
                sql;
        List<Item> list = new ArrayList<>();
        Cursor cursor = database.rawQuery(itemSql, null);
        // moveToFirst is false for an empty result, so the do-while body runs only when at least
        // one row exists and never reads from an empty cursor.
        if (cursor.moveToFirst()) {
            do {
                list.add(readItem(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }


    /**
     * Builds a new Item from the current cursor row by column index, not by name, so it works only
     * with the shared column order. Integer flag columns become booleans only when the stored
     * value equals 1, so any other number, including 2 or -1, reads as false.
     */
    private Item readItem(Cursor c) {
        Item i = new Item();
        i.setId(c.getLong(0));
        i.setName(c.getString(1));
        i.setKitchenItemName(c.getString(2));
        i.setPrice(c.getDouble(3));
        i.setCost(c.getDouble(4));
        i.setBackground(c.getString(5));
        i.setFontColor(c.getString(6));
        i.setPrinterIds(c.getString(7));
        i.setKitchenDisplayIds(c.getString(8));
        i.setTax1Id(c.getInt(9));
        i.setTax2Id(c.getInt(10));
        i.setTax3Id(c.getInt(11));
        i.setTakeoutTax1Id(c.getInt(12));
        i.setTakeoutTax2Id(c.getInt(13));
        i.setTakeoutTax3Id(c.getInt(14));
        i.setSequence(c.getInt(15));
        i.setModifierGroupIds(c.getString(16));
        i.setModifierGroupMinQtys(c.getString(17));
        i.setModifierGroupMaxQtys(c.getString(18));
        i.setKitchenNoteGroupIds(c.getString(19));
        // The isWarn column holds the stop-sale flag. Every write method in this class stores
        // getStopSale() into that same column, so the round trip stays consistent.
        i.setStopSale(c.getInt(20) == 1);
        i.setWarnQty(c.getDouble(21));
        i.setAskPrice(c.getInt(22) == 1);
        i.setStopSaleZeroQty(c.getInt(23) == 1);
        i.setKitchenNoteMust(c.getInt(24) == 1);
        i.setModifierPopup(c.getInt(25) == 1);
        i.setImage(c.getBlob(26));
        i.setTakeOutPrice(c.getDouble(27));
        i.setBarCode1(c.getString(28));
        i.setBarCode2(c.getString(29));
        i.setBarCode3(c.getString(30));
        i.setEnable(c.getInt(31) == 1);
        i.setScale(c.getInt(32) == 1);
        i.setMemberPrice1(c.getDouble(33));
        i.setMemberPrice2(c.getDouble(34));
        i.setMemberPrice3(c.getDouble(35));
        i.setDiscountable(c.getInt(36) == 1);
        i.setAskQuantity(c.getInt(37) == 1);
        i.setLocationId(c.getInt(38));
        i.setPurchasePrice(c.getDouble(39));
        i.setCustomerApp(c.getInt(40) == 1);
        i.setHideInfo(c.getInt(41) == 1);
        i.setDeliveryPrice(c.getDouble(42));
        i.setDescription(c.getString(43));
        i.setPriceEmbed(c.getInt(44) == 1);
        i.setUnit(c.getString(45));
        i.setCourseId(c.getInt(46));
        i.setDepartmentId(c.getInt(47));
        i.setDisplayPicture(NumberFormatter2.isOne(c.getInt(48)));
        i.setDisplayItemNumber(NumberFormatter2.isOne(c.getInt(49)));
        // qty comes from the left-joined rest_item_qty row rather than from rest_item, which is
        // why every write method also maintains that second table.
        i.setQty(c.getDouble(50));
        i.setCategoryId(c.getLong(51));
        i.setLocalPrinter(c.getInt(52) == 1);
        return i;
    }

    /**
     * update tax for all items under category.
     *
     * @param categoryId category id
     * @param taxType    1 updates the dine-in taxes, any other value the takeout taxes
     */
    public void updateTaxIds(long categoryId, int tax1Id, int tax2Id, int tax3Id, int taxType) {
        // Fills one ContentValues with either the three dine-in or the three takeout tax columns,
        // so one call never changes both sets. Example: taxType 2 with ids 4, 0, 0 writes
        // takeoutTax1Id=4, takeoutTax2Id=0 and takeoutTax3Id=0 on each item of the category.
        ContentValues cv = new ContentValues();
        if (taxType == 1) {
            cv.put("tax1Id", tax1Id);
            cv.put("tax2Id", tax2Id);
            cv.put("tax3Id", tax3Id);
        } else {
            cv.put("takeoutTax1Id", tax1Id);
            cv.put("takeoutTax2Id", tax2Id);
            cv.put("takeoutTax3Id", tax3Id);
        }
        // The category id is concatenated into the where clause. Every matching row is updated,
        // and a category with no items changes nothing.
        database.update("rest_item", cv,
                "categoryid=" + categoryId, null);
    }

    /**
     * insert item.
     *
     * @param item item to be insert
     */
    public void insertItem(Item item) {
        // Writes the item row first and its quantity row second. This order is required because
        // the quantity row needs the id that the first insert returns.
        ContentValues cv = new ContentValues();
        // A positive id is kept as given. Zero or a negative id leaves the column out so the
        // database picks the value, which insert then returns.
        if (item.getId() > 0) {
            cv.put("id", item.getId());
        }
        cv.put("categoryid", item.getCategoryId());
        cv.put("name", item.getName());
        cv.put("kitchenItemName", item.getKitchenItemName());
        cv.put("price", item.getPrice());
        cv.put("cost", item.getCost());
        cv.put("picture", item.getPicture());
        cv.put("background", item.getBackground());
        cv.put("fontColor", item.getFontColor());
        cv.put("description", item.getDescription());
        cv.put("printerId", item.getPrinterIds());
        cv.put("kitchenDisplayIds", item.getKitchenDisplayIds());
        cv.put("tax1Id", item.getTax1Id());
        cv.put("tax2Id", item.getTax2Id());
        cv.put("tax3Id", item.getTax3Id());
        cv.put("TakeoutTax1Id", item.getTakeoutTax1Id());
        cv.put("TakeoutTax2Id", item.getTakeoutTax2Id());
        cv.put("TakeoutTax3Id", item.getTakeoutTax3Id());
        cv.put("modifierGroupId", item.getModifierGroupIds());
        cv.put("modifierGroupMinQty", item.getModifierGroupMinQtys());
        cv.put("modifierGroupMaxQty", item.getModifierGroupMaxQtys());
        cv.put("kitchenNoteGroupId", item.getKitchenNoteGroupIds());
        // The stop-sale flag goes into isWarn, which readItem reads back at index 20.
        cv.put("isWarn", item.getStopSale());
        cv.put("warnQty", item.getWarnQty());
        // Boolean values put into ContentValues are stored as 1 or 0, which matches readItem's ==
        // 1 checks.
        cv.put("scale", item.isScale());
        cv.put("askPrice", item.isAskPrice());
        cv.put("askQuantity", item.isAskQuantity());
        cv.put("stopSaleZeroQty", item.isStopSaleZeroQty());
        cv.put("localPrinter", item.isLocalPrinter());
        cv.put("kitchenNoteMust", item.isKitchenNoteMust());
        cv.put("modifierPopup", item.isModifierPopup());
        cv.put("sequence", item.getSequence());
        cv.put("image", item.getImage());
        cv.put("takeOutPrice", item.getTakeOutPrice());
        cv.put("deliveryPrice", item.getDeliveryPrice());
        cv.put("barCode", item.getBarCode1());
        cv.put("barCode2", item.getBarCode2());
        cv.put("barCode3", item.getBarCode3());
        cv.put("enable", item.isEnable());
        cv.put("memberPrice1", item.getMemberPrice1());
        cv.put("memberPrice2", item.getMemberPrice2());
        cv.put("memberPrice3", item.getMemberPrice3());
        cv.put("discountable", item.isDiscountable());
        cv.put("locationId", item.getLocationId());
        cv.put("isCustomerApp", item.isCustomerApp());
        cv.put("isHideInfo", item.isHideInfo());
        cv.put("displayItemNumber", item.isDisplayItemNumber());
        cv.put("displayPicture", item.isDisplayPicture());
        cv.put("priceEmbed", item.isPriceEmbed());
        cv.put("unit", item.getUnit());
        cv.put("courseId", item.getCourseId());
        cv.put("departmentId", item.getDepartmentId());
        // insert returns the new row id, or -1 if the row was not inserted. Whichever value comes
        // back is written into the item and used as the id of its quantity row.
        long id = database.insert("rest_item", null, cv);
        item.setId(id);
        // A fresh ContentValues keeps the item columns out of the rest_item_qty insert, which only
        // has id and qty.
        cv = new ContentValues();
        cv.put("id", id);
        cv.put("qty", item.getQty());
        database.insert("rest_item_qty", null, cv);
    }

    /**
     * Insert list of items with Id.
     *
     * @param items item list to be insert.
     */
    public void insertItemsWithId(List<Item> items) {
        // Compiles one 52-column insert that includes id, so each item keeps the id it already
        // carries. The 52 placeholders must stay in step with the column list and with the bind
        // order in the loop below.
        SQLiteStatement insertStmt = database.compileStatement("insert into rest_item(id, categoryid, \n        "
                + "name, \n        "
                + "kitchenItemName, \n        "
                + "price, \n        "
                + "cost, \n        "
                + "picture, \n        "
                + "background, \n        "
                + "fontColor, \n        "
                + "description, \n        "
                + "printerId, \n        "
                + "kitchenDisplayIds, \n        "
                + "tax1Id, \n        "
                + "tax2Id, \n        "
                + "tax3Id, \n        "
                + "TakeoutTax1Id, \n        "
                + "TakeoutTax2Id, \n        "
                + "TakeoutTax3Id, \n        "
                + "modifierGroupId, \n        "
                + "modifierGroupMinQty, \n        "
                + "modifierGroupMaxQty, \n        "
                + "kitchenNoteGroupId, \n        "
                + "isWarn, \n        "
                + "warnQty, \n        "
                + "scale, \n        "
                + "askPrice, \n        "
                + "askQuantity, \n        "
                + "stopSaleZeroQty, \n        "
                + "kitchenNoteMust, \n        "
                + "modifierPopup, \n        "
                + "sequence, \n        "
                + "image, \n        "
                + "takeOutPrice, \n        "
                + "deliveryPrice, \n        "
                + "barCode, \n        "
                + "barCode2, \n        "
                + "barCode3, \n        "
                + "enable, \n        "
                + "memberPrice1, \n        "
                + "memberPrice2, \n        "
                + "memberPrice3, \n        "
                + "discountable, \n        "
                + "locationId, \n        "
                + "isCustomerApp, \n        "
                + "isHideInfo, \n        "
                + "priceEmbed, \n        "
                + "displayItemNumber, \n        "
                + "displayPicture, \n        "
                + "unit,        courseId,        departmentId,        localPrinter \n) "
                + "values(?,?,?,?,?,?,?,?,?,?,?,?,                     "
                + "?,?,?,?,?,?,?,?,?,?,                     "
                + "?,?,?,?,?,?,?,?,?,?,                     "
                + "?,?,?,?,?,?,?,?,?,?,                     "
                + "?,?,?,?,?,?,?,?,?,?)");

        // Both statements are compiled once and reused for every item in the list. An empty list
        // runs neither statement.
        SQLiteStatement qtyStmt = database.compileStatement("insert into rest_item_qty(id,qty) values(?,?)");

        for (Item item : items) {
            // clearBindings resets every parameter to NULL before each item. This matters for the
            // optional image slot: without the reset, an item with no image would be stored with
            // the previous item's blob.
            insertStmt.clearBindings();
            qtyStmt.clearBindings();
            // i is the 1-based parameter index and each bind advances it, so the bind order must
            // match the column order exactly: id is 1, categoryid 2, sequence 31, image 32 and
            // localPrinter 52.
            int i = 1;
            insertStmt.bindLong(i++, item.getId());
            insertStmt.bindLong(i++, item.getCategoryId());
            // name is bound directly, and bindString does not accept null, so every item must have
            // a name. The other strings pass through ArrayUtils.nullToEmpty before being bound.
            insertStmt.bindString(i++, item.getName());
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getKitchenItemName()));
            insertStmt.bindDouble(i++, item.getPrice());
            insertStmt.bindDouble(i++, item.getCost());
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getPicture()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getBackground()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getFontColor()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getDescription()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getPrinterIds()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getKitchenDisplayIds()));
            insertStmt.bindLong(i++, item.getTax1Id());
            insertStmt.bindLong(i++, item.getTax2Id());
            insertStmt.bindLong(i++, item.getTax3Id());
            insertStmt.bindLong(i++, item.getTakeoutTax1Id());
            insertStmt.bindLong(i++, item.getTakeoutTax2Id());
            insertStmt.bindLong(i++, item.getTakeoutTax3Id());
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getModifierGroupIds()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getModifierGroupMinQtys()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getModifierGroupMaxQtys()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getKitchenNoteGroupIds()));
            // Flags are bound as 1 or 0 so that readItem's getInt(...) == 1 checks read them back
            // correctly.
            insertStmt.bindLong(i++, item.getStopSale() ? 1L : 0L);
            insertStmt.bindDouble(i++, item.getWarnQty());
            insertStmt.bindLong(i++, item.isScale() ? 1L : 0L);
            insertStmt.bindLong(i++, item.isAskPrice() ? 1L : 0L);
            insertStmt.bindLong(i++, item.isAskQuantity() ? 1L : 0L);
            insertStmt.bindLong(i++, item.isStopSaleZeroQty() ? 1L : 0L);
            insertStmt.bindLong(i++, item.isKitchenNoteMust() ? 1L : 0L);
            insertStmt.bindLong(i++, item.isModifierPopup() ? 1L : 0L);
            insertStmt.bindLong(i++, item.getSequence());
            // the image slot is left unbound when there is no image
            if (item.getImage() != null) {
                insertStmt.bindBlob(i, item.getImage());
            }
            // i moves past slot 32 whether or not a blob was bound, so takeOutPrice always lands
            // in slot 33.
            i++;
            insertStmt.bindDouble(i++, item.getTakeOutPrice());
            insertStmt.bindDouble(i++, item.getDeliveryPrice());
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getBarCode1()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getBarCode2()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getBarCode3()));
            // From here on, the flags and locationId go through bindDouble as 1.0 or 0.0. readItem
            // still reads them with getInt, where 1.0 gives 1.
            insertStmt.bindDouble(i++, item.isEnable() ? 1.0 : 0.0);
            insertStmt.bindDouble(i++, item.getMemberPrice1());
            insertStmt.bindDouble(i++, item.getMemberPrice2());
            insertStmt.bindDouble(i++, item.getMemberPrice3());
            insertStmt.bindDouble(i++, item.isDiscountable() ? 1.0 : 0.0);
            insertStmt.bindDouble(i++, item.getLocationId());
            insertStmt.bindDouble(i++, item.isCustomerApp() ? 1.0 : 0.0);
            insertStmt.bindDouble(i++, item.isHideInfo() ? 1.0 : 0.0);
            insertStmt.bindDouble(i++, item.isPriceEmbed() ? 1.0 : 0.0);
            insertStmt.bindDouble(i++, item.isDisplayItemNumber() ? 1.0 : 0.0);
            insertStmt.bindDouble(i++, item.isDisplayPicture() ? 1.0 : 0.0);
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getUnit()));
            insertStmt.bindLong(i++, item.getCourseId());
            insertStmt.bindLong(i++, item.getDepartmentId());
            // The last bind uses i without incrementing it; at this point i is 52, the final
            // placeholder.
            insertStmt.bindLong(i, item.isLocalPrinter() ? 1L : 0L);

            // execute runs the insert without asking for a row id, because the id was supplied in
            // slot 1.
            insertStmt.execute();

            // The quantity row takes the same supplied id, which keeps rest_item and rest_item_qty
            // paired for the join in the read methods.
            qtyStmt.bindLong(1, item.getId());
            qtyStmt.bindDouble(2, item.getQty());
            qtyStmt.execute();
        }
    }

    /**
     * delete all items data and item quantity data and member gift data.
     */
    public void deleteAll() {
        // Empties the item, quantity and member gift tables entirely. Unlike deleteItem, this
        // leaves the rest_promotion_discount id lists unchanged.
        database.delete("rest_item", null, null);
        database.delete("rest_item_qty", null, null);
        database.delete("rest_member_gift", null, null);
    }

    /**
     * delete item and related record of item in promotion, item quantity and member gift.
     *
     * @param id Id of item
     */
    public void deleteItem(long id) {
        // Removes the item row, its quantity row and each member gift referencing the item. It
        // then edits both promotion id lists by string surgery in SQL.
        database.delete("rest_item", "id=" + id, null);
        database.delete("rest_item_qty", "id=" + id, null);
        database.delete("rest_member_gift", "itemId=" + id, null);
        // remove the item id from the promotion id lists
        database.execSQL("update rest_promotion_discount set itemIds=replace(itemIds, ',"
                + id + ",', ',') where itemIds like '%," + id + ",%'");
        // The four statements for itemIds cover every position of the id in a comma-separated
        // list. The statement above this one collapses an inner ,12, into a single comma, so
        // 5,12,7 becomes 5,7. This statement handles a list that starts with the id and keeps text
        // from position length(id)+2, so for 12,5 it keeps from position 4 and gives 5.
        database.execSQL("update rest_promotion_discount set itemIds=substr(itemIds, "
                + (String.valueOf(id).length() + 2) + ") where itemIds like '" + id + ",%'");
        // This statement handles a list that ends with the id by dropping length(id)+1 characters
        // from the end. For example, 5,12 has length 4, minus 3 leaves 5.
        database.execSQL("update rest_promotion_discount set itemIds=substr(itemIds, 1, length(itemIds) - "
                + (String.valueOf(id).length() + 1) + ") where itemIds like '%," + id + "'");
        // A list holding only the id becomes empty. Every pattern includes a comma next to the id,
        // so id 12 does not match inside 112 or 120.
        database.execSQL("update rest_promotion_discount set itemIds='' where itemIds='" + id + "'");
        // The same four steps repeat for itemDiscountIds, in the same order and with the same
        // arithmetic.
        database.execSQL("update rest_promotion_discount set itemDiscountIds=replace(itemDiscountIds, ',"
                + id + ",', ',') where itemDiscountIds like '%," + id + ",%'");
        database.execSQL("update rest_promotion_discount set itemDiscountIds=substr(itemDiscountIds, "
                + (String.valueOf(id).length() + 2) + ") where itemDiscountIds like '" + id + ",%'");
        database.execSQL("update rest_promotion_discount set itemDiscountIds=substr(itemDiscountIds, 1, length(itemDiscountIds) - "
                + (String.valueOf(id).length() + 1) + ") where itemDiscountIds like '%," + id + "'");
        database.execSQL("update rest_promotion_discount set itemDiscountIds='' where itemDiscountIds='" + id + "'");
    }

    /**
     * delete all items and related record in item quantity and member gift
     * for each item that belong to the category.
     *
     * @param categoryId Id of category
     */
    public void deleteByCategory(long categoryId) {
        // Item ids are read first because the quantity and gift rows are keyed by item id.
        // rest_item is deleted last, since deleting it first would leave nothing for this select
        // to return.
        String sql = "select id from rest_item "
                + "where categoryId=" + categoryId;
        Cursor c = database.rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                // Each item in the category costs two deletes. Promotion id lists are not edited
                // here, unlike deleteItem.
                database.delete("rest_item_qty",
                        "id=" + c.getLong(0), null);

                database.delete("rest_member_gift",
                        "itemId=" + c.getLong(0), null);
            } while (c.moveToNext());
        }
        c.close();
        database.delete("rest_item",
                "categoryId=" + categoryId, null);
    }

    /**
     * get item.
     *
     * @param id Id of item
     * @return item object, an empty item if the item didn't exist
     */
    public Item getItem(long id) {
        // Uses the same column list as queryItems, so readItem's indices apply here too; any
        // column change must be made in both places.
        String sql = "select item.id, name, kitchenItemName, price,cost,background," +
                "fontColor, printerId, kitchenDisplayIds, tax1Id, tax2Id," +
                "tax3Id,takeoutTax1Id, takeoutTax2Id, takeoutTax3Id, sequence, " +
                "modifierGroupId, modifierGroupMinQty, modifierGroupMaxQty, " +
                "kitchenNoteGroupId, isWarn, warnQty,askPrice,stopSaleZeroQty,kitchenNoteMust," +
                "modifierPopup,image,takeOutPrice,barCode,barCode2,barCode3,enable,scale," +
                "memberPrice1 ,memberPrice2 ,memberPrice3, discountable ,askQuantity, " +
                "locationId, purchasePrice, isCustomerApp, isHideInfo, deliveryPrice, " +
                "description, priceEmbed, unit, courseId, departmentId, " +
                "displayPicture, displayItemNumber, qty, categoryId, localPrinter " +
                "from rest_item item left join rest_item_qty itemQty on item.id=itemQty.id " +
                "where item.id=" + id;
        Cursor c = database.rawQuery(sql, null);
        // When no row matches, the freshly constructed Item is returned, so callers get a non-null
        // object holding Item's defaults rather than null.
        Item i = new Item();
        if (c.moveToFirst()) {
            i = readItem(c);
        }
        c.close();
        return i;
    }

    /**
     * get items barcode string.
     *
     * @return list of item with barcode field
     */
    public List<Item> getItemBarCodes() {
        // Reads only id, the three barcodes and name, so the other fields of each returned Item
        // keep whatever the Item constructor leaves. There is no order by, so row order is left to
        // SQLite.
        String sql = "select id,barCode,barCode2,barCode3,name  from rest_item";
        Cursor c = database.rawQuery(sql, null);
        List<Item> list = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                Item i = new Item();
                i.setId(c.getLong(0));
                i.setBarCode1(c.getString(1));
                i.setBarCode2(c.getString(2));
                i.setBarCode3(c.getString(3));
                i.setName(c.getString(4));
                list.add(i);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /**
     * get all items under this category.
     *
     * @param categoryId category Id
     * @return item list
     */
    public List<Item> getItemsByCategory(long categoryId) {
        // The fragment becomes the tail of queryItems' select and sorts the highest sequence
        // first.
        String sql = " where categoryId=" + categoryId + " order by sequence desc";
        return queryItems(sql);

    }

    /**
     * get enable item.
     *
     * @param id item id
     * @return enable item object
     */
    public Item getEnabledItem(long id) {
        // Columns that can also come from the joined rest_category are prefixed with item.; enable
        // exists on both tables, as the where clause shows. The prefix keeps every value coming
        // from the item row in readItem's order.
        String itemSql = "select item.id, item.name, kitchenItemName, price,cost,item.background," +
                "item.fontColor, printerId, kitchenDisplayIds, tax1Id, tax2Id," +
                "tax3Id,takeoutTax1Id, takeoutTax2Id, takeoutTax3Id, item.sequence, " +
                "modifierGroupId, modifierGroupMinQty, modifierGroupMaxQty, " +
                "kitchenNoteGroupId, isWarn, warnQty,askPrice,stopSaleZeroQty,kitchenNoteMust," +
                "modifierPopup,item.image,takeOutPrice,barCode,barCode2,barCode3,item.enable,scale," +
                "memberPrice1 ,memberPrice2 ,memberPrice3, discountable ,askQuantity, " +
                "locationId, purchasePrice, isCustomerApp, isHideInfo, deliveryPrice, " +
                "description, priceEmbed, unit, courseId, departmentId, " +
                "displayPicture, displayItemNumber, qty, categoryId, localPrinter " +
                "from rest_item item left join rest_item_qty itemQty on item.id=itemQty.id " +
                "left join rest_category itemCategory on item.categoryId = itemCategory.Id " +
                "where item.id=" + id
                + " and item.enable =1 and itemCategory.enable =1";

        Cursor cursor = database.rawQuery(itemSql, null);
        // Returns null, unlike getItem, when the item is missing or disabled, or when its category
        // is disabled or absent. For a missing category, the left join yields a NULL
        // itemCategory.enable, which fails = 1.
        Item item = null;
        if (cursor.moveToFirst()) {
            item = readItem(cursor);
        }
        cursor.close();
        return item;
    }


    /**
     * get item with actual qty.
     * @param itemId item id
     * @param qtyType 2 to count the qty through the recipe ingredients, otherwise the item qty is used
     * @return Item object with qty
     */
    public Item getItemWithQty(long itemId, int qtyType) {
        // Starts from getItem, so an unknown id still yields an empty Item, which then receives a
        // quantity.
        Item item = getItem(itemId);
        // qtyType 2 derives how many dishes the ingredient stock allows. Any other value reads the
        // stored rest_item_qty quantity instead.
        if (qtyType == 2) {
            //calculate qty through recipe
            Double qty = null;
            // 1. get all recipe ingredients first.
            List<InventoryDishRecipe> dishRecipeList = new ArrayList<>();
            // Ingredients are the inventory_recipe rows whose dishId equals this item id. Each row
            // carries the per-dish amount in qty.
            String sql = "select itemId,itemName,unit,qty,dishId,typeId from inventory_recipe"
                    + " where dishId=" + itemId;
            Cursor c = database.rawQuery(sql, null);
            InventoryDishRecipe dr;
            if (c.moveToFirst()) {
                do {
                    dr = new InventoryDishRecipe();
                    dr.setItemId(c.getInt(0));
                    dr.setItemName(c.getString(1));
                    dr.setUnit(c.getString(2));
                    dr.setQty(c.getDouble(3));
                    dr.setDishId(c.getInt(4));
                    dr.setTypeId(c.getInt(5));
                    dishRecipeList.add(dr);
                } while (c.moveToNext());
            }
            c.close();

            // res is reset for each ingredient, so an ingredient without a stock row counts as 0.
            Double res = 0d;
            // Worked example: ingredient A has 10 in stock and 2 per dish, giving 5; ingredient B
            // has 3 in stock and 1 per dish, giving 3. The item quantity becomes the minimum, 3.
            for (InventoryDishRecipe recipe : dishRecipeList) {
                Double ingredientQty = 0d;
                res = 0d;
                // 2. get the qty in stock.
                String sqlQty = "select qty from inventory_analysis where itemId=" + recipe.getItemId();
                Cursor cQty = database.rawQuery(sqlQty, null);
                // Only the first inventory_analysis row for the ingredient is read. With no row,
                // res stays 0, so the item quantity ends at 0.
                if (cQty.moveToFirst()) {
                    ingredientQty = cQty.getDouble(0);
                    // 3. Max qty of this ingredient
                    res = ingredientQty / recipe.getQty();
                    // A negative ratio ends the whole loop with quantity 0, and later ingredients
                    // are not queried. The cursor is closed here because the break skips the close
                    // below.
                    if (res<0){
                        qty = 0.0d;
                        cQty.close();
                        break;
                    }
                }
                cQty.close();
                // This overwrites the recipe's per-dish amount with the computed ratio. The change
                // affects only the local list, which is dropped after the loop.
                recipe.setQty(res);
                // 4. get the minimum qty.
                if (qty == null || qty > res) {
                    qty = res;
                }
            }
            // qty is still null only when the dish has no recipe rows, and in that case the item
            // quantity is set to 0.
            if (qty == null) {
                item.setQty(0);

            } else {
                item.setQty(qty);
            }
        } else {
            //get qty by item
            String sql = " select qty from rest_item_qty where id=" + itemId;
            // With no quantity row, the item keeps the qty that getItem already read through its
            // left join.
            Cursor c = database.rawQuery(sql, null);
            if (c.moveToFirst()) {
                item.setQty(c.getDouble(0));
            }
            c.close();
        }
        return item;
    }

    /**
     * get all items id and name.
     *
     * @return map of id-item.name
     */
    public Map getItemNames() {
        // Builds a raw Map from Long id to String name. A fresh cursor sits before the first row,
        // so the while with moveToNext visits every row, and an empty table gives an empty map.
        Map<Long, String> map = new HashMap<>();
        Cursor c = database.query("rest_item", new String[]{
                "id",
                "name"

        }, null, null, null, null, null);
        while (c.moveToNext()) {
            map.put(c.getLong(0), c.getString(1));
        }
        c.close();
        return map;
    }

    /**
     * get items detail of category.
     *
     * @param categoryId category id
     * @return list of item
     */
    public List<Item> getCategoryItemsDetail(long categoryId) {
        // Selects eleven columns only and fills just those fields by index. categoryId is copied
        // from the argument rather than read from the row, and rows are sorted by sequence,
        // highest first.
        String sql = "select item.id,name, qty, cost, locationId, price, background, fontColor, " +
                "barcode, barcode2, barcode3 from " +
                "rest_item item left join rest_item_qty itemQty on item.id=itemQty.id "
                + " where categoryId=" + categoryId + " order by sequence desc";
        List<Item> list = new ArrayList<>();
        Cursor c = database.rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                Item i = new Item();
                i.setId(c.getLong(0));
                i.setCategoryId(categoryId);
                i.setName(c.getString(1));
                i.setQty(c.getDouble(2));
                i.setCost(c.getDouble(3));
                i.setLocationId(c.getInt(4));
                i.setPrice(c.getDouble(5));
                i.setBackground(c.getString(6));
                i.setFontColor(c.getString(7));
                i.setBarCode1(c.getString(8));
                i.setBarCode2(c.getString(9));
                i.setBarCode3(c.getString(10));
                list.add(i);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /**
     * check if any items has the taxId.
     *
     * @param taxId tax id
     * @return true if there is at least one item that contain the taxId
     */
    public boolean hasTaxId(int taxId) {
        // The column checked depends on taxId: 2 checks tax2Id, 3 checks tax3Id, and any other
        // value checks tax1Id. In every case the column is compared with taxId itself, so taxId 5
        // tests tax1Id=5 only.
        String condition = "tax1Id=" + taxId;
        if (taxId == 2) {
            condition = "tax2Id=" + taxId;
        }
        if (taxId == 3) {
            condition = "tax3Id=" + taxId;
        }
        Cursor c = database.query(false, "rest_item", new String[]{
                "name"
        }, condition, null, null, null, null, null);
        // Only the row count is used; the selected name column is never read. Any matching row
        // makes the result true.
        boolean hasTax = c.getCount() != 0;
        c.close();
        return hasTax;
    }





    /**
     * Insert list of items with qty.
     *
     * @param items item list to be insert.
     */
    public void insertItemsWithQty(List<Item> items) {
        // The same insert as insertItemsWithId but without the id column, so it has 51 columns and
        // 51 placeholders, and every slot is one lower (image is 31, localPrinter 51). The
        // database assigns each item's id.
        SQLiteStatement insertStmt = database.compileStatement("insert into rest_item(categoryid, \n        "
                + "name, \n        "
                + "kitchenItemName, \n        "
                + "price, \n        "
                + "cost, \n        "
                + "picture, \n        "
                + "background, \n        "
                + "fontColor, \n        "
                + "description, \n        "
                + "printerId, \n        "
                + "kitchenDisplayIds, \n        "
                + "tax1Id, \n        "
                + "tax2Id, \n        "
                + "tax3Id, \n        "
                + "TakeoutTax1Id, \n        "
                + "TakeoutTax2Id, \n        "
                + "TakeoutTax3Id, \n        "
                + "modifierGroupId, \n        "
                + "modifierGroupMinQty, \n        "
                + "modifierGroupMaxQty, \n        "
                + "kitchenNoteGroupId, \n        "
                + "isWarn, \n        "
                + "warnQty, \n        "
                + "scale, \n        "
                + "askPrice, \n        "
                + "askQuantity, \n        "
                + "stopSaleZeroQty, \n        "
                + "kitchenNoteMust, \n        "
                + "modifierPopup, \n        "
                + "sequence, \n        "
                + "image, \n        "
                + "takeOutPrice, \n        "
                + "deliveryPrice, \n        "
                + "barCode, \n        "
                + "barCode2, \n        "
                + "barCode3, \n        "
                + "enable, \n        "
                + "memberPrice1, \n        "
                + "memberPrice2, \n        "
                + "memberPrice3, \n        "
                + "discountable, \n        "
                + "locationId, \n        "
                + "isCustomerApp, \n        "
                + "isHideInfo, \n        "
                + "priceEmbed, \n        "
                + "displayItemNumber, \n        "
                + "displayPicture, \n        "
                + "unit,        courseId,        departmentId,        localPrinter \n) "
                + "values(?,?,?,?,?,?,?,?,?,?,                     "
                + "?,?,?,?,?,?,?,?,?,?,                     "
                + "?,?,?,?,?,?,?,?,?,?,                     "
                + "?,?,?,?,?,?,?,?,?,?,?,                     "
                + "?,?,?,?,?,?,?,?,?,?)");

        SQLiteStatement qtyStmt = database.compileStatement("insert into rest_item_qty(id,qty) values(?,?)");

        for (Item item : items) {
            // Resetting the bindings makes an unbound image slot NULL instead of the previous
            // item's blob.
            insertStmt.clearBindings();
            qtyStmt.clearBindings();
            int i = 1;
            insertStmt.bindLong(i++, item.getCategoryId());
            insertStmt.bindString(i++, item.getName());
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getKitchenItemName()));
            insertStmt.bindDouble(i++, item.getPrice());
            insertStmt.bindDouble(i++, item.getCost());
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getPicture()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getBackground()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getFontColor()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getDescription()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getPrinterIds()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getKitchenDisplayIds()));
            insertStmt.bindLong(i++, item.getTax1Id());
            insertStmt.bindLong(i++, item.getTax2Id());
            insertStmt.bindLong(i++, item.getTax3Id());
            insertStmt.bindLong(i++, item.getTakeoutTax1Id());
            insertStmt.bindLong(i++, item.getTakeoutTax2Id());
            insertStmt.bindLong(i++, item.getTakeoutTax3Id());
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getModifierGroupIds()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getModifierGroupMinQtys()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getModifierGroupMaxQtys()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getKitchenNoteGroupIds()));
            insertStmt.bindLong(i++, item.getStopSale() ? 1L : 0L);
            insertStmt.bindDouble(i++, item.getWarnQty());
            insertStmt.bindLong(i++, item.isScale() ? 1L : 0L);
            insertStmt.bindLong(i++, item.isAskPrice() ? 1L : 0L);
            insertStmt.bindLong(i++, item.isAskQuantity() ? 1L : 0L);
            insertStmt.bindLong(i++, item.isStopSaleZeroQty() ? 1L : 0L);
            insertStmt.bindLong(i++, item.isKitchenNoteMust() ? 1L : 0L);
            insertStmt.bindLong(i++, item.isModifierPopup() ? 1L : 0L);
            insertStmt.bindLong(i++, item.getSequence());
            // the image slot is left unbound when there is no image
            if (item.getImage() != null) {
                insertStmt.bindBlob(i, item.getImage());
            }
            // i moves past slot 31 whether or not a blob was bound, which keeps takeOutPrice in
            // slot 32.
            i++;
            insertStmt.bindDouble(i++, item.getTakeOutPrice());
            insertStmt.bindDouble(i++, item.getDeliveryPrice());
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getBarCode1()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getBarCode2()));
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getBarCode3()));
            insertStmt.bindDouble(i++, item.isEnable() ? 1.0 : 0.0);
            insertStmt.bindDouble(i++, item.getMemberPrice1());
            insertStmt.bindDouble(i++, item.getMemberPrice2());
            insertStmt.bindDouble(i++, item.getMemberPrice3());
            insertStmt.bindDouble(i++, item.isDiscountable() ? 1.0 : 0.0);
            insertStmt.bindDouble(i++, item.getLocationId());
            insertStmt.bindDouble(i++, item.isCustomerApp() ? 1.0 : 0.0);
            insertStmt.bindDouble(i++, item.isHideInfo() ? 1.0 : 0.0);
            insertStmt.bindDouble(i++, item.isPriceEmbed() ? 1.0 : 0.0);
            insertStmt.bindDouble(i++, item.isDisplayItemNumber() ? 1.0 : 0.0);
            insertStmt.bindDouble(i++, item.isDisplayPicture() ? 1.0 : 0.0);
            insertStmt.bindString(i++, ArrayUtils.nullToEmpty(item.getUnit()));
            insertStmt.bindLong(i++, item.getCourseId());
            insertStmt.bindLong(i++, item.getDepartmentId());
            insertStmt.bindLong(i, item.isLocalPrinter() ? 1L : 0L);

            // executeInsert returns the generated row id, or -1 on failure, and that value becomes
            // the quantity row's id. The Item objects in the list are not given their new ids.
            long id = insertStmt.executeInsert();

            qtyStmt.bindLong(1, id);
            qtyStmt.bindDouble(2, item.getQty());
            qtyStmt.execute();

        }
    }

    /**
     * check that the item is not in any open order.
     * @param id item id or category id. if it is 0, check all items.
     * @param byItem true,check by item; false, check by category
     * @return true if un-ordered
     */
    public boolean isItemUnordered(long id, boolean byItem) {
        // Joins order items, items, categories and orders through the where clause and keeps rows
        // whose order has status 0. An item whose category row is missing is never counted.
        String[] columns = {"a.id"};
        String s = "  b.categoryid=c.id and  a.itemId=b.id and d.id=a.orderId and d.status=0";
        String where = s;
        if (byItem) {
            // An id of 0 or below adds no filter, so the check covers every item. A positive id
            // narrows it to one item, or, when byItem is false, to one category.
            if (id > 0) {
                where = s + " and b.id=" + id;
            }
        } else {
            if (id > 0) {
                where = s + " and b.categoryId=" + id;
            }
        }

        Cursor cursor = database.query(false, "rest_order_item a, rest_item b, "
                + " rest_category c, rest_order d ", columns, where, null, null, null, null, null);
        // true means no row matched. For example, item 7 appearing in an order with status 0 makes
        // isItemUnordered(7, true) false.
        boolean isEmpty = cursor.getCount() <= 0;
        cursor.close();
        return isEmpty;
    }

    /**
     * update item by id.
     *
     * @param item item
     */
    public void updateItem(Item item) {
        // Writes every editable column back by id, including image, so a null image in the Item
        // clears the stored blob. The id itself and purchasePrice are not written.
        ContentValues cv = new ContentValues();
        cv.put("categoryid", item.getCategoryId());
        cv.put("name", item.getName());
        cv.put("kitchenItemName", item.getKitchenItemName());
        cv.put("price", item.getPrice());
        cv.put("cost", item.getCost());
        cv.put("picture", item.getPicture());
        cv.put("background", item.getBackground());
        cv.put("fontColor", item.getFontColor());
        cv.put("description", item.getDescription());
        cv.put("printerId", item.getPrinterIds());
        cv.put("kitchenDisplayIds", item.getKitchenDisplayIds());
        cv.put("tax1Id", item.getTax1Id());
        cv.put("tax2Id", item.getTax2Id());
        cv.put("tax3Id", item.getTax3Id());
        cv.put("TakeoutTax1Id", item.getTakeoutTax1Id());
        cv.put("TakeoutTax2Id", item.getTakeoutTax2Id());
        cv.put("TakeoutTax3Id", item.getTakeoutTax3Id());
        cv.put("modifierGroupId", item.getModifierGroupIds());
        cv.put("modifierGroupMinQty", item.getModifierGroupMinQtys());
        cv.put("modifierGroupMaxQty", item.getModifierGroupMaxQtys());
        cv.put("kitchenNoteGroupId", item.getKitchenNoteGroupIds());
        cv.put("sequence", item.getSequence());
        cv.put("isWarn", item.getStopSale());
        cv.put("warnQty", item.getWarnQty());
        cv.put("scale", item.isScale());
        cv.put("askPrice", item.isAskPrice());
        cv.put("askQuantity", item.isAskQuantity());
        cv.put("stopSaleZeroQty", item.isStopSaleZeroQty());
        cv.put("kitchenNoteMust", item.isKitchenNoteMust());
        cv.put("modifierPopup", item.isModifierPopup());
        cv.put("localPrinter", item.isLocalPrinter());
        cv.put("image", item.getImage());
        cv.put("takeOutPrice", item.getTakeOutPrice());
        cv.put("deliveryPrice", item.getDeliveryPrice());
        cv.put("barCode", item.getBarCode1());
        cv.put("barCode2", item.getBarCode2());
        cv.put("barCode3", item.getBarCode3());
        cv.put("enable", item.isEnable());
        cv.put("memberPrice1", item.getMemberPrice1());
        cv.put("memberPrice2", item.getMemberPrice2());
        cv.put("memberPrice3", item.getMemberPrice3());
        cv.put("discountable", item.isDiscountable());
        cv.put("locationId", item.getLocationId());
        cv.put("isCustomerApp", item.isCustomerApp());
        cv.put("isHideInfo", item.isHideInfo());
        cv.put("displayItemNumber", item.isDisplayItemNumber());
        cv.put("displayPicture", item.isDisplayPicture());
        cv.put("priceEmbed", item.isPriceEmbed());
        cv.put("unit", item.getUnit());
        cv.put("courseId", item.getCourseId());
        cv.put("departmentId", item.getDepartmentId());
        database.update("rest_item", cv,
                "id=" + item.getId(), null);

        // The quantity is written with update, which changes nothing if the item has no
        // rest_item_qty row; no row is created.
        cv = new ContentValues();
        cv.put("qty", item.getQty());
        database.update("rest_item_qty", cv,
                "id=" + item.getId(), null);
    }

    /**
     * update department.
     *
     * @param id           category id
     * @param departmentId department id
     */
    public void updateDepartment(long id, int departmentId) {
        // id is a category id matched against categoryid, so every item in that category gets the
        // same departmentId.
        ContentValues cv = new ContentValues();
        cv.put("departmentId", departmentId);
        String where = "categoryid=" + id;
        database.update("rest_item", cv, where, null);
    }

    /**
     * set the Customer App flag of all items under this category.
     *
     * @param id category id
     */
    public void updateCustomerApp(long id, boolean isCustomerApp) {
        // Overwrites the flag on every item of the category at once; any value set per item is
        // replaced.
        ContentValues cv = new ContentValues();
        cv.put("isCustomerApp", isCustomerApp);
        String where = "categoryid=" + id;
        database.update("rest_item", cv, where, null);
    }

    /**
     * update all items under this category to display on Kitchen Display.
     *
     * @param id                 category id
     * @param kitchenDisplayIds kitchen screen ids
     */
    public void updateKitchenDisplayIds(long id, String kitchenDisplayIds) {
        // Replaces the whole kitchenDisplayIds string on every item of the category instead of
        // merging it with each item's existing value.
        ContentValues cv = new ContentValues();
        cv.put("kitchenDisplayIds", kitchenDisplayIds);
        String where = "categoryid=" + id;
        database.update("rest_item", cv, where, null);
    }

    /**
     * update all item under this category to link to this kitchen note group.
     *
     * @param id                 category id
     * @param kitchenNoteGroupId kitchen note group id
     */
    public void updateKitchenNoteGroup(long id, String kitchenNoteGroupId) {
        // Same pattern as updateKitchenDisplayIds: the whole kitchenNoteGroupId string is replaced
        // on each item of the category.
        ContentValues cv = new ContentValues();
        cv.put("kitchenNoteGroupId", kitchenNoteGroupId);
        String where = "categoryid=" + id;
        database.update("rest_item", cv, where, null);
    }

    /**
     * update item's location.
     *
     * @param list item list
     */
    public void updateLocations(List<Item> list) {
        // One update per item, matched by id; an id with no row changes nothing. Only locationId
        // is written, and an empty list does nothing.
        for (Item item : list) {
            ContentValues cv = new ContentValues();
            cv.put("locationId", item.getLocationId());
            String where = "id=" + item.getId();
            database.update("rest_item", cv, where, null);
        }
    }

    /**
     * update modifierGroupId of all item in category.
     *
     * @param id                      category id
     * @param modifierGroupIds        modifier group Ids
     * @param modifierGroupMinQtys    all min quantity of modifier groups
     * @param modifierGroupMaxQtys    all max quantity of modifier groups
     */
    public void updateModifierGroups(long id, String modifierGroupIds, String modifierGroupMinQtys,
                                     String modifierGroupMaxQtys) {
        // The ids and the min and max strings are written in one update, so all three change
        // together on every item of the category.
        ContentValues cv = new ContentValues();
        cv.put("modifierGroupId", modifierGroupIds);
        cv.put("modifierGroupMinQty", modifierGroupMinQtys);
        cv.put("modifierGroupMaxQty", modifierGroupMaxQtys);
        String where = "categoryid=" + id;
        database.update("rest_item", cv, where, null);
    }

    /**
     * update printer id of all items under this category.
     *
     * @param id         category id
     * @param printerIds printer ids
     */
    public void updatePrinterIds(long id, String printerIds) {
        // Replaces printerId on every item of the category, the same column readItem loads into
        // setPrinterIds.
        ContentValues cv = new ContentValues();
        cv.put("printerId", printerIds);
        String where = "categoryid=" + id;
        database.update("rest_item", cv, where, null);
    }

    /**
     * update item's sequence by map.
     *
     * @param itemMap map of item id-sequence
     */
    public void updateSequences(Map<String, Integer> itemMap) {
        // One ContentValues is cleared and refilled for each entry. The key is passed as a bound
        // argument to id=?, so an entry like "12" to 3 sets sequence 3 on item 12, and a key with
        // no matching row changes nothing.
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, Integer> entry : itemMap.entrySet()) {
            cv.clear();
            cv.put("sequence", entry.getValue());
            database.update("rest_item", cv, "id=?",
                    new String[]{entry.getKey()});
        }
    }

}
