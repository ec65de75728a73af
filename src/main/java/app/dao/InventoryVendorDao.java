/*
 * Adds, updates and deletes single vendors in the inventory_vendor table, and lists all vendors
 * sorted by company name, through the database handle kept by BaseDao.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.InventoryVendor;

import java.util.ArrayList;

public class InventoryVendorDao extends BaseDao {


    public InventoryVendorDao(SQLiteDatabase db) {
        super(db);
    }

    public void addVendor(InventoryVendor vendor) {
        ContentValues values = new ContentValues();
        values.put("contactPerson", vendor.getContactPerson());
        values.put("companyName", vendor.getCompanyName());
        values.put("phone", vendor.getPhone());
        values.put("email", vendor.getEmail());
        values.put("address", vendor.getAddress());
        database.insert("inventory_vendor", null, values);
    }


    /**
     * Deletes by id; an id with no row removes nothing.
     */
    public void deleteVendor(long id) {
        database.delete("inventory_vendor", "id=" + id, null);
    }


    /**
     * Id is column 5 of the projection though it is set first; columns 0 to 4 map in order to the
     * contact fields.
     */
    public ArrayList<InventoryVendor> getVendors() {
        ArrayList<InventoryVendor> vendors = new ArrayList<>();
        String[] columns = new String[]{"contactPerson", "companyName", "phone",
                "email", "address", "id"};
        Cursor c = database.query("inventory_vendor", columns, null, null,
                null, null, "companyName");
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
     * Overwrites all five contact fields of the row matching the vendor's id, so a field left null
     * on the bean is written as NULL.
     */
    public void updateVendor(InventoryVendor vendor) {
        ContentValues values = new ContentValues();
        values.put("contactPerson", vendor.getContactPerson());
        values.put("companyName", vendor.getCompanyName());
        values.put("phone", vendor.getPhone());
        values.put("email", vendor.getEmail());
        values.put("address", vendor.getAddress());
        database.update(
                "inventory_vendor", values, "id=" + vendor.getId(), null);
    }

}
