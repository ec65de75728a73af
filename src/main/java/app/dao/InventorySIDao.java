/*
 * Reads and writes the inventory tables of an SQLite database: locations, vendors, and operations
 * with their item lines. saveOperation is the main path. It first walks the item lines to change
 * stock quantity or cost in rest_item and rest_item_qty, according to the operation type. It then
 * asks NumberSequence for an operation number, inserts the operation header with the summed amount
 * and the current date, and inserts the item lines under the new header id. The read methods each
 * turn a cursor into a list of beans and close the cursor, and deletes remove item lines before
 * their headers.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.numbering.NumberSequence;
import app.core.DateUtil;

import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventorySIOP;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.pos.bean.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Every method works on the database handle given to the constructor and kept by BaseDao. No
 * method here begins or ends a transaction, so each statement commits on its own unless the caller
 * has one open.
 */
public class InventorySIDao extends BaseDao {
    public InventorySIDao(SQLiteDatabase db) {
        super(db);
    }

    public void addLocation(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        database.insert("inventory_si_location", null, values);
    }

    /**
     * For each operation, its item lines are deleted before its header row, matching on the
     * operation id; an empty list deletes nothing.
     */
    public void deleteOperations(List<InventorySIOP> operations) {
        for (InventorySIOP o : operations) {
            database.execSQL("delete from inventory_si_operation_item where operationId=" + o.getId());
            database.execSQL("delete from inventory_si_operation where id=" + o.getId());
        }
    }

    /**
     * Deletes vendors one id at a time; an id with no row matches nothing and is passed over.
     */
    public void deleteVendors(Set<Integer> vendorSet) {
        for (Integer id : vendorSet) {
            database.delete("inventory_vendor", "id=?", new String[]{id + ""});
        }
    }

    /**
     * Returns every location as a Field holding id and name, sorted by name; an empty table gives
     * an empty list.
     */
    public List<Field> getLocations() {
        List<Field> fields = new ArrayList<Field>();
        Cursor c = database.query("inventory_si_location",
                new String[]{"id", "name"}, null, null, null, null, "name");
        while (c.moveToNext()) {
            Field f = new Field();
            f.setId(c.getLong(0));
            f.setName(c.getString(1));
            fields.add(f);
        }
        c.close();
        return fields;
    }

    /**
     * Loads the item lines of one operation, sorted by item name ignoring case, so "apple" comes
     * before "Banana"; an id with no lines gives an empty list.
     */
    public List<InventorySIOperationItem> getOperationItems(long operationId) {
        List<InventorySIOperationItem> operationItems = new ArrayList<InventorySIOperationItem>();
        String query = "select id, operationId, itemName,  qty, price, cost, checkQty, " +
                "amount from inventory_si_operation_item where operationId=" +
                operationId + " order by itemName collate nocase";
        Cursor c = database.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                InventorySIOperationItem item = new InventorySIOperationItem();
                item.setId(c.getLong(0));
                item.setOperationId(c.getInt(1));
                item.setItemName(c.getString(2));
                item.setQty(c.getFloat(3));
                item.setPrice(c.getDouble(4));
                item.setCost(c.getDouble(5));
                item.setCheckQty(c.getFloat(6));
                item.setAmount(c.getDouble(7));
                operationItems.add(item);
            } while (c.moveToNext());
        }
        c.close();
        return operationItems;
    }

    /**
     * Filters operations by an inclusive date range plus an optional type and vendor, and returns
     * the highest id first.
     */
    public List<InventorySIOP> getOperations(String dateStart, String dateEnd,
                                             int operationType, String vendor) {
        List<InventorySIOP> operations = new ArrayList<InventorySIOP>();
        List<String> args = new ArrayList<String>();
        // The end date is added first because the <= placeholder comes first in the clause; bind
        // arguments are matched to placeholders by position.
        String whereQuery = " where operationDate<=? and operationDate>=? ";
        args.add(String.valueOf(dateEnd));
        args.add(String.valueOf(dateStart));

        // Type 0 means no type filter; any other value must match exactly.
        if (operationType != 0) {
            whereQuery = whereQuery + " and operationType=" + operationType;
        }

        // A null or empty vendor leaves out the vendor filter, so the argument list then holds
        // only the two dates.
        if (!TextUtils.isEmpty(vendor)) {
            whereQuery = whereQuery + " and vendor=?";
            args.add(vendor);
        }

        String query = "select id, operationNum, operationDate, operator," +
                " vendor, operationType, amount, remark" +
                " from inventory_si_operation" + whereQuery +
                " order by id desc";
        Cursor c = database.rawQuery(query, args.toArray(new String[0]));
        if (c.moveToFirst()) {
            do {
                InventorySIOP operation = new InventorySIOP();
                operation.setId(c.getLong(0));
                operation.setOperationNum(c.getString(1));
                operation.setOperationDate(c.getString(2));
                operation.setOperator(c.getString(3));
                operation.setVendor(c.getString(4));
                operation.setOperationType(c.getInt(5));
                operation.setAmount(c.getDouble(6));
                operation.setRemark(c.getString(7));
                operations.add(operation);
            } while (c.moveToNext());
        }
        c.close();
        return operations;
    }

    /**
     * Same mapping as InventoryVendorDao.getVendors, with id taken from column 5, but sorted by
     * contact person instead of company name.
     */
    public List<InventoryVendor> getVendors() {
        List<InventoryVendor> vendors = new ArrayList<InventoryVendor>();
        Cursor c = database.query("inventory_vendor", new String[]
                        {"contactPerson", "companyName", "phone", "email", "address", "id"},
                null, null, null, null, "contactPerson");
        while (c.moveToNext()) {
            InventoryVendor vendor = new InventoryVendor();
            vendor.setId(c.getLong(5));
            vendor.setContactPerson(c.getString(0));
            vendor.setCompanyName(c.getString(1));
            vendor.setPhone(c.getString(2));
            vendor.setEmail(c.getString(3));
            vendor.setAddress(c.getString(4));
            vendors.add(vendor);
        }
        c.close();
        return vendors;
    }

    /**
     * New quantities are computed from the stock quantity, cost and id on each line's Item rather
     * than read from the database, so those must be current. Example: with Item qty 10 and line
     * qty 3, types 3 and 5 write 13 and type 4 writes 7, while type 6 writes the line's checkQty
     * whatever the old value.
     */
    public void saveOperation(InventorySIOP operation,
                              List<InventorySIOperationItem> operationItems) {
        int operationType = operation.getOperationType();
        String type = "";
        double totalAmount = 0;

        for (InventorySIOperationItem operationItem : operationItems) {
            Item item = operationItem.getItem();
            // The total sums every line's amount, including lines that are later not stored
            // because their quantity is zero.
            totalAmount = totalAmount + operationItem.getAmount();

            // Types other than 3, 4, 5, 6 and 8 change no stock or cost here.
            switch (operationType) {
                case 3: {
                    double qty = item.getQty();
                    qty = qty + operationItem.getQty();
                    // Type 3 also writes the Item's cost and takes the line's price as the item's
                    // purchase price.
                    database.execSQL("update rest_item set cost=" + item.getCost()
                            + ", purchasePrice=" + operationItem.getPrice()
                            + " where id=" + item.getId());
                    database.execSQL("update rest_item_qty set qty=" + qty
                            + " where id=" + item.getId());
                    break;
                }
                case 4: {
                    double qty = item.getQty();
                    qty = qty - operationItem.getQty();
                    database.execSQL("update rest_item_qty set qty=" + qty
                            + " where id=" + item.getId());
                    break;
                }
                case 5: {
                    double qty = item.getQty();
                    qty = qty + operationItem.getQty();
                    database.execSQL("update rest_item_qty set qty=" + qty
                            + " where id=" + item.getId());
                    break;
                }
                case 6: {
                    float qty = operationItem.getCheckQty();
                    database.execSQL("update rest_item_qty set qty=" + qty
                            + " where id=" + item.getId());
                    break;
                }
                // Type 8 changes only cost, taken from the line, and leaves quantity as it was.
                case 8: {
                    double cost = operationItem.getCost();
                    database.execSQL("update rest_item set cost=" + cost
                            + " where id=" + item.getId());
                    break;
                }
            }
        }

        // Each handled type maps to its own prefix, which NumberSequence turns into the stored
        // operation number; any other type stores an empty operation number.
        switch (operationType) {
            case 3: {
                type = "IP";
                type = NumberSequence.nextOperationNumber(type, database);
                break;
            }
            case 4: {
                type = "IR";
                type = NumberSequence.nextOperationNumber(type, database);
                break;
            }
            case 5: {
                type = "IA";
                type = NumberSequence.nextOperationNumber(type, database);
                break;
            }
            case 6: {
                type = "IC";
                type = NumberSequence.nextOperationNumber(type, database);
                break;
            }
            case 8: {
                type = "AC";
                type = NumberSequence.nextOperationNumber(type, database);
                break;
            }
        }

        // The header date is the current date from DateUtil; a date already set on the operation
        // is not used.
        String dateNow = DateUtil.getDateNow();
        ContentValues valuesOperation = new ContentValues();
        valuesOperation.put("operationDate", dateNow);
        valuesOperation.put("operator", operation.getOperator());
        valuesOperation.put("operationNum", type);
        valuesOperation.put("vendor", operation.getVendor());
        valuesOperation.put("operationType", operation.getOperationType());
        valuesOperation.put("amount", totalAmount);
        valuesOperation.put("remark", operation.getRemark());
        // The header is inserted before the lines because each line stores its id; on a failed
        // insert SQLiteDatabase returns -1, and the lines then receive that id.
        long operationId = database.insert(
                "inventory_si_operation", null, valuesOperation);
        operation.setId(operationId);

        for (InventorySIOperationItem operationItem : operationItems) {
            // stock movements with no quantity are not recorded
            if (operationType == 3
                    || operationType == 4
                    || operationType == 5) {
                // For types 6 and 8 every line is stored even when qty is 0; the stock updates
                // above already ran for the lines skipped here.
                if (operationItem.getQty() == 0) {
                    continue;
                }
            }
            ContentValues valuesItem = new ContentValues();
            valuesItem.put("operationId", operation.getId());
            valuesItem.put("itemName", operationItem.getItemName());
            valuesItem.put("qty", operationItem.getQty());
            valuesItem.put("price", operationItem.getPrice());
            valuesItem.put("cost", operationItem.getCost());
            valuesItem.put("checkQty", operationItem.getCheckQty());
            valuesItem.put("amount", operationItem.getAmount());
            database.insert(
                    "inventory_si_operation_item", null, valuesItem);
        }
    }

    /**
     * Returns false and keeps the location while any rest_item row still has it as locationId.
     * Otherwise it deletes the location and returns true, even when no location had that id.
     */
    public boolean deleteLocation(long id) {
        boolean canDelete;
        Cursor c = database.query(false, "rest_item", new String[]{"id"},
                "locationId=" + id, null, null, null,
                null, null);
        if (c.getCount() == 0) {
            database.delete("inventory_si_location", "id=?", new String[]{id + ""});
            canDelete = true;
        } else {
            canDelete = false;
        }
        c.close();
        return canDelete;
    }

    /**
     * Renames the location whose id matches the Field; only the name column changes.
     */
    public void updateLocation(Field f) {
        String locationName = f.getName();
        ContentValues values = new ContentValues();
        values.put("name", locationName);
        database.update("inventory_si_location", values, "id=?", new String[]{f.getId() + ""});
    }

    /**
     * Id 0 marks a vendor not yet stored, so it is inserted; any other id updates the row with
     * that id, and an id with no row changes nothing.
     */
    public void saveVendors(List<InventoryVendor> vendors) {
        for (InventoryVendor vendor : vendors) {
            ContentValues values = new ContentValues();
            values.put("contactPerson", vendor.getContactPerson());
            values.put("companyName", vendor.getCompanyName());
            values.put("phone", vendor.getPhone());
            values.put("email", vendor.getEmail());
            values.put("address", vendor.getAddress());
            if (vendor.getId() == 0) {
                database.insert("inventory_vendor", null, values);
            } else {
                database.update("inventory_vendor", values, "id=?", new String[]{vendor.getId() + ""});
            }
        }
    }
}
