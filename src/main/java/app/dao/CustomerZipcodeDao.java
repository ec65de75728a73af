/*
 * Stores and reads delivery zip code rows in the rest_customer_zipcode table through the
 * SQLiteDatabase held by BaseDao. Single-row writes use ContentValues and keep nulls, while the
 * two list writers reuse one compiled statement per call and pass each text value through
 * ArrayUtils.nullToEmpty before binding. Reads build CustomerZipcode beans by column position, so
 * they depend on the order of the columns array.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.util2.ArrayUtils;

import com.dormevo.pos.bean.CustomerZipcode;

import java.util.ArrayList;
import java.util.List;

public class CustomerZipcodeDao extends BaseDao {
	/**
	 * Order matters: getZipcodes reads index 0 as id through index 4 as streetName.
	 */
	private static final String[] columns = new String[] { "id", "zipcode", "deliveryfee", "cityName", "streetName" };

	/**
	 * Constructor.
	 * 
	 * @param db Database
	 */
	public CustomerZipcodeDao(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * insert Customer_zipcode.
	 * 
	 * @param e Customer_zipcode
	 */
	public void insertZipcode(CustomerZipcode e) {
		// No id is put, so the row gets whatever id the table assigns, and null text values are
		// stored as SQL NULL.
		ContentValues value = new ContentValues();
		value.put("zipcode", e.getZipCode());
		value.put("deliveryfee", e.getDeliveryFee());
		value.put("cityName", e.getCityName());
		value.put("streetName", e.getStreetName());
		database.insert("rest_customer_zipcode", null, value);
	}

	/**
	 * replace Customer_zipcodes.
	 * 
	 * @param list Customer_zipcode list
	 */
	public void replaceZipcodes(List<CustomerZipcode> list) {
		// No id is bound, so a row is replaced only when one of the table's unique constraints
		// conflicts; otherwise each entry adds a new row.
		String sql = "REPLACE  into rest_customer_zipcode(zipcode,deliveryfee,cityName,streetName) values(?,?,?,?)";
		SQLiteStatement stmt = database.compileStatement(sql);
		// All four positions are rebound on every pass, so no value carries over from the previous
		// entry. No transaction is opened here, so rows already executed stay written if a later
		// one throws.
		for (CustomerZipcode e : list) {
			stmt.bindString(1, ArrayUtils.nullToEmpty(e.getZipCode()));
			stmt.bindDouble(2, e.getDeliveryFee());
			stmt.bindString(3, ArrayUtils.nullToEmpty(e.getCityName()));
			stmt.bindString(4, ArrayUtils.nullToEmpty(e.getStreetName()));
			stmt.execute();
		}
	}

	/**
	 * insert Customer_zipcodes.
	 * 
	 * @param list Customer_zipcode list
	 */
	public void insertZipcodes(List<CustomerZipcode> list) {
		// Unlike replaceZipcodes, the caller's id is written too, so the rows keep the ids carried
		// by the beans.
		String sql = "Insert  into rest_customer_zipcode(id, zipcode,deliveryfee,cityName,streetName) values(?,?,?,?,?)";
		SQLiteStatement stmt = database.compileStatement(sql);
		for (CustomerZipcode e : list) {
			stmt.bindLong(1, e.getId());
			stmt.bindString(2, ArrayUtils.nullToEmpty(e.getZipCode()));
			stmt.bindDouble(3, e.getDeliveryFee());
			stmt.bindString(4, ArrayUtils.nullToEmpty(e.getCityName()));
			stmt.bindString(5, ArrayUtils.nullToEmpty(e.getStreetName()));
			stmt.execute();
		}
	}

	/**
	 * delete all Customer_zipcodes.
	 */
	public void deleteAllZipcodes() {
		database.delete("rest_customer_zipcode", null, null);
	}

	/**
	 * delete Customer_zipcode by id.
	 * 
	 * @param id Customer_zipcode id value
	 */
	public void deleteZipcode(int id) {
		// The int is concatenated into the clause, so only a number can reach the SQL. An id with
		// no matching row deletes nothing.
		database.delete("rest_customer_zipcode", "id=" + id, null);
	}

	/**
	 * delete all Customer_zipcode.
	 * 
	 */
	public void clearZipcodes() {
		database.delete("rest_customer_zipcode", null, null);
	}

	/**
	 * get Customer_zipcodes.
	 * 
	 * @return Customer_zipcode list
	 */
	public List<CustomerZipcode> getZipcodes() {
		CustomerZipcode e = null;
		ArrayList<CustomerZipcode> arrayList = new ArrayList<>();
		// Rows are sorted by zipcode, and an empty table yields an empty list.
		Cursor cursor = database.query(false, "rest_customer_zipcode", columns, null, null, null, null, "zipcode", null);
		while (cursor.moveToNext()) {
			e = new CustomerZipcode();
			e.setId(cursor.getInt(0));
			e.setZipCode(cursor.getString(1));
			e.setDeliveryFee(cursor.getDouble(2));
			e.setCityName(cursor.getString(3));
			e.setStreetName(cursor.getString(4));
			arrayList.add(e);
		}
		cursor.close();
		return arrayList;
	}

	/**
	 * get the distinct values of the specified column, sorted ascending.
	 * 
	 * @param field column name
	 * @return specified field list
	 */
	public List<String> getDistinctValues(String field) {
		ArrayList<String> distinctValues = new ArrayList<>();
		// field is used both as the selected column and as the sort key, with distinct set to
		// true, so each value appears once in ascending order.
		Cursor cursor = database.query(true, "rest_customer_zipcode", new String[] { field }, null, null, null, null, field + " asc", null);
		if (cursor.moveToFirst()) {
			do {
				distinctValues.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return distinctValues;
	}

	/**
	 * update Customer_zipcode.
	 * 
	 * @param e Customer_zipcode
	 */
	public void updateZipcode(CustomerZipcode e) {
		ContentValues value = new ContentValues();
		value.put("zipcode", e.getZipCode());
		value.put("deliveryfee", e.getDeliveryFee());
		value.put("cityName", e.getCityName());
		value.put("streetName", e.getStreetName());
		// The row is matched by id, so the bean's id must already exist; otherwise no row changes.
		database.update("rest_customer_zipcode", value, "id=" + e.getId(), null);
	}
}
