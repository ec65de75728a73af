/*
 * Stores service fees in rest_service_fee as a name, an isPercentage flag and an amount, and reads
 * them back as ServiceFee beans.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.ServiceFee;

import java.util.ArrayList;
import java.util.List;

public class ServiceFeeDao extends BaseDao {

	private static final String[] columns = {
			"id",
			"name",
			"isPercentage",
			"amount"
	};

	public ServiceFeeDao(SQLiteDatabase database) {
		super(database);
	}

	public void insert(ServiceFee fee) {
		ContentValues values = new ContentValues();
		// The id is put only when positive; zero or less leaves the column out.
		if (fee.getId() > 0) {
			values.put("id",fee.getId());
		}
		values.put("name", fee.getName());
		values.put("isPercentage", fee.isPercentage());
		values.put("amount", fee.getAmount());
		database.insert("rest_service_fee", null, values);
	}

	/**
	 * Calls insert once per fee, so the positive-id rule applies to each fee.
	 */
	public void insertAll(List<ServiceFee> fees) {
		for (ServiceFee fee : fees) {
			insert(fee);
		}
	}

	public void deleteAll() {
		database.delete("rest_service_fee",null,null);
	}

	public void deleteById(int id) {
		database.delete("rest_service_fee", "id=" + id, null);
	}

	/**
	 * Sorted by name; isPercentage reads true only for a stored 1.
	 */
	public List<ServiceFee> findAll() {
		List<ServiceFee> list = new ArrayList<>();
		String groupBy = null;
		String having = null;
		String orderBy = "name";
		String limit = null;
		boolean distinct = false;
		Cursor c = database.query(distinct, "rest_service_fee",
				columns,
				null,
				null,
				groupBy, having, orderBy, limit);
		if (c.moveToFirst()) {
			do {
				ServiceFee fee = new ServiceFee();
				fee.setId(c.getInt(0));
				fee.setName(c.getString(1));
				fee.setPercentage( c.getInt(2)==1);
				fee.setAmount(c.getDouble(3));
				list.add(fee);
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}

	/**
	 * Rewrites the name, flag and amount of the row whose id matches; the id itself is not
	 * changed.
	 */
	public void update(ServiceFee fee) {
		ContentValues values = new ContentValues();
		values.put("name", fee.getName());
		values.put("isPercentage", fee.isPercentage() );
		values.put("amount", fee.getAmount());
		this.database.update("rest_service_fee", values, "id=" + fee.getId(), null);
	}

}
