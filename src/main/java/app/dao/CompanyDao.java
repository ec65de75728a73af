/*
 * Maps the single company row of rest_company to a Company bean and back. findCompany reads the
 * lowest-id row using the columns in COLUMNS order, toValues builds the column set shared by
 * insert and update, and updateCompanyBase rewrites only the service fee pair of one order type.
 * Booleans are stored as 1 or 0 and read back as true only for 1. Every write locates the row by
 * the bean's id, so a bean passed to an update must carry the id that findCompany or insert gave
 * it.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.Company;

/**
 * The company, table rest_company, which holds one row.
 */
public class CompanyDao extends BaseDao {

    /**
     * findCompany reads these by position 0 to 35, so a column added or moved here needs the
     * matching index changed there and a value put in toValues.
     */
    private static final String[] COLUMNS = {"id", "name", "logoName", "address1", "address2", "tel",
            "email", "tax1", "tax1Name", "tax2", "tax2Name", "tax3", "tax3Name", "itemPriceIncludeTax",
            "serviceAfterTax", "deliveryAfterTax", "discountAfterTax", "taxNumber",
            "serviceFeeIdDineIn", "includeServiceFeeDineIn", "serviceFeeIdTakeOut",
            "includeServiceFeeTakeOut", "serviceFeeIdDelivery", "includeServiceFeeDelivery",
            "serviceFeeIdBarTab", "includeServiceFeeBarTab", "currency", "currencyPosition",
            "decimalPlace", "timein", "timeout", "taxEnable", "gratuityEnable",
            "gratuityPercentage1", "gratuityPercentage2", "gratuityPercentage3"};

    public CompanyDao(SQLiteDatabase db) {
        super(db);
    }

    private ContentValues toValues(Company c) {
        // The id is left out so that an update cannot move the row; insert adds it separately.
        ContentValues values = new ContentValues();
        values.put("name", c.getName());
        values.put("logoName", c.getLogoName());
        values.put("address1", c.getAddress1());
        values.put("address2", c.getAddress2());
        values.put("tel", c.getTel());
        values.put("email", c.getEmail());
        values.put("tax1", c.getTax1());
        values.put("tax1Name", c.getTax1Name());
        values.put("tax2", c.getTax2());
        values.put("tax2Name", c.getTax2Name());
        values.put("tax3", c.getTax3());
        values.put("tax3Name", c.getTax3Name());
        values.put("itemPriceIncludeTax", c.isItemPriceIncludeTax());
        values.put("serviceAfterTax", c.isServiceAfterTax());
        values.put("deliveryAfterTax", c.isDeliveryAfterTax());
        values.put("discountAfterTax", c.isDiscountAfterTax());
        values.put("taxNumber", c.getTaxNumber());
        values.put("serviceFeeIdDineIn", c.getServiceFeeIdDineIn());
        values.put("includeServiceFeeDineIn", c.isIncludeServiceFeeDineIn());
        values.put("serviceFeeIdTakeOut", c.getServiceFeeIdTakeOut());
        values.put("includeServiceFeeTakeOut", c.isIncludeServiceFeeTakeOut());
        values.put("serviceFeeIdDelivery", c.getServiceFeeIdDelivery());
        values.put("includeServiceFeeDelivery", c.isIncludeServiceFeeDelivery());
        values.put("serviceFeeIdBarTab", c.getServiceFeeIdBarTab());
        values.put("includeServiceFeeBarTab", c.isIncludeServiceFeeBarTab());
        values.put("currency", c.getCurrency());
        values.put("currencyPosition", c.getCurrencyPosition());
        values.put("decimalPlace", c.getDecimalPlace());
        values.put("timein", c.getTimeIn());
        values.put("timeout", c.getTimeOut());
        values.put("taxEnable", c.isTaxEnable());
        values.put("gratuityEnable", c.isGratuityEnable());
        values.put("gratuityPercentage1", c.getGratuityPercentage1());
        values.put("gratuityPercentage2", c.getGratuityPercentage2());
        values.put("gratuityPercentage3", c.getGratuityPercentage3());
        return values;
    }

    /**
     * The company row, or null when the table is empty.
     */
    public Company findCompany() {
        Company c = null;
        // The query is ordered by id with a limit of 1, so if the table ever holds several rows,
        // the lowest id is the one returned.
        Cursor cursor = db.query("rest_company", COLUMNS, null, null, null, null, "id", "1");
        if (cursor.moveToFirst()) {
            c = new Company();
            c.setId(cursor.getInt(0));
            c.setName(cursor.getString(1));
            c.setLogoName(cursor.getString(2));
            c.setAddress1(cursor.getString(3));
            c.setAddress2(cursor.getString(4));
            c.setTel(cursor.getString(5));
            c.setEmail(cursor.getString(6));
            c.setTax1(cursor.getDouble(7));
            c.setTax1Name(cursor.getString(8));
            c.setTax2(cursor.getDouble(9));
            c.setTax2Name(cursor.getString(10));
            c.setTax3(cursor.getDouble(11));
            c.setTax3Name(cursor.getString(12));
            // Only 1 counts as true, so any other stored number reads as false; the same holds for
            // every flag below.
            c.setItemPriceIncludeTax(cursor.getInt(13) == 1);
            c.setServiceAfterTax(cursor.getInt(14) == 1);
            c.setDeliveryAfterTax(cursor.getInt(15) == 1);
            c.setDiscountAfterTax(cursor.getInt(16) == 1);
            c.setTaxNumber(cursor.getString(17));
            c.setServiceFeeIdDineIn(cursor.getInt(18));
            c.setIncludeServiceFeeDineIn(cursor.getInt(19) == 1);
            c.setServiceFeeIdTakeOut(cursor.getInt(20));
            c.setIncludeServiceFeeTakeOut(cursor.getInt(21) == 1);
            c.setServiceFeeIdDelivery(cursor.getInt(22));
            c.setIncludeServiceFeeDelivery(cursor.getInt(23) == 1);
            c.setServiceFeeIdBarTab(cursor.getInt(24));
            c.setIncludeServiceFeeBarTab(cursor.getInt(25) == 1);
            c.setCurrency(cursor.getString(26));
            c.setCurrencyPosition(cursor.getInt(27));
            c.setDecimalPlace(cursor.getInt(28));
            c.setTimeIn(cursor.getString(29));
            c.setTimeOut(cursor.getString(30));
            c.setTaxEnable(cursor.getInt(31) == 1);
            c.setGratuityEnable(cursor.getInt(32) == 1);
            c.setGratuityPercentage1(cursor.getDouble(33));
            c.setGratuityPercentage2(cursor.getDouble(34));
            c.setGratuityPercentage3(cursor.getDouble(35));
        }
        cursor.close();
        return c;
    }

    public Company getCompany() {
        return findCompany();
    }

    /**
     * Inserts the company, replacing a row with the same id.
     */
    public void insert(Company c) {
        ContentValues values = toValues(c);
        // An id of zero or less becomes 1, so a new company lands in row 1. replace deletes any
        // row with that id and inserts anew, so it does not update in place.
        values.put("id", c.getId() > 0 ? c.getId() : 1);
        db.replace("rest_company", null, values);
    }

    public void update(Company c) {
        // The row is matched by the bean's id; when no such row exists, nothing is written and no
        // error is raised.
        db.update("rest_company", toValues(c), "id=?", new String[]{String.valueOf(c.getId())});
    }

    public void updateCompany(Company c) {
        update(c);
    }

    /**
     * Writes the service fee settings of one order type: 0 dine-in, 1 take-out, 2 delivery,
     * 3 bar tab.
     */
    public void updateCompanyBase(Company c, int type) {
        ContentValues values = new ContentValues();
        // Example: type 1 writes serviceFeeIdTakeOut and includeServiceFeeTakeOut and leaves the
        // other three order types' columns as stored.
        switch (type) {
            case 0:
                values.put("serviceFeeIdDineIn", c.getServiceFeeIdDineIn());
                values.put("includeServiceFeeDineIn", c.isIncludeServiceFeeDineIn());
                break;
            case 1:
                values.put("serviceFeeIdTakeOut", c.getServiceFeeIdTakeOut());
                values.put("includeServiceFeeTakeOut", c.isIncludeServiceFeeTakeOut());
                break;
            case 2:
                values.put("serviceFeeIdDelivery", c.getServiceFeeIdDelivery());
                values.put("includeServiceFeeDelivery", c.isIncludeServiceFeeDelivery());
                break;
            case 3:
                values.put("serviceFeeIdBarTab", c.getServiceFeeIdBarTab());
                values.put("includeServiceFeeBarTab", c.isIncludeServiceFeeBarTab());
                break;
            default:
                // Any other type returns before update, because update rejects an empty
                // ContentValues.
                return;
        }
        db.update("rest_company", values, "id=?", new String[]{String.valueOf(c.getId())});
    }

    public void deleteAll() {
        // After this, findCompany returns null until insert runs again.
        db.delete("rest_company", null, null);
    }
}
