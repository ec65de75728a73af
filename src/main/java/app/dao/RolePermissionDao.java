/*
 * Keeps per-role function permissions in rest_role_permission, where each row ties a role and a
 * function id to a function value and a sequence. Rows are seeded through insertFunctions or
 * insertAll. They are read back ordered by sequence or as a functionId-to-value map, and later
 * changed only in their functionValue through updateAll.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.RolePermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RolePermissionDao extends BaseDao {

	/**
	 * sequence is not among these, so reads never load it; it is used only as the sort key in
	 * findByRole.
	 */
	private static final String[] columns = {
			"id",
			"role",
			"functionId",
			"functionValue"
	};

	public RolePermissionDao(SQLiteDatabase database) {
		super(database);
	}

	private void updateFunctionValue(RolePermission permission) {
		ContentValues values = new ContentValues();
		values.put("functionValue", permission.getFunctionValue());
		this.database.update("rest_role_permission", values, "id=" + permission.getId(), null);
	}

	public void insertAll(List<RolePermission> permissions) {
		// One ContentValues is reused; clear() stops an id put for one permission from carrying
		// into the next row.
		ContentValues values = new ContentValues();
		for (RolePermission permission : permissions) {
			values.clear();
			//the id is only written when positive, otherwise the database assigns one
			if (permission.getId() > 0) {
				values.put("id",permission.getId());
			}
			values.put("role", permission.getRole());
			values.put("functionId", permission.getFunctionId());
			values.put("functionValue", permission.getFunctionValue());
			values.put("sequence",permission.getSequence());
			database.insert("rest_role_permission", null, values);
		}
	}

	/**
	 * Each function's array index becomes its sequence, so findByRole returns them in array order.
	 * Example: functionIds {7, 3} with role 2 gives rows (2, 7, sequence 0) and (2, 3, sequence
	 * 1); functionValue and id come from the new bean's defaults.
	 */
	public void insertFunctions(int[] functionIds,int role) {
		List<RolePermission> permissions=new ArrayList<>();
		for (int i=0;i< functionIds.length;i++) {
			int functionId=functionIds[i];
			RolePermission rolePermission=new RolePermission();
			rolePermission.setRole(role);
			rolePermission.setFunctionId(functionId);
			rolePermission.setSequence(i);
			permissions.add(rolePermission);
		}
		insertAll(permissions);
	}

	public void deleteAll() {
		database.delete("rest_role_permission",null,null);
	}

	public void deleteByRole(int role) {
		database.delete("rest_role_permission", " role=" +role, null);
	}

	public List<RolePermission> findByRole(int role) {
		List<RolePermission> list = new ArrayList<>();
		String groupBy = null;
		String having = null;
		String orderBy = "sequence";
		String limit = null;
		boolean distinct = false;
		Cursor cursor = database.query(distinct, "rest_role_permission", columns,
				"role=" + role, null, groupBy, having, orderBy, limit);
		if (cursor.moveToFirst()) {
			do {
				RolePermission permission = new RolePermission();
				permission.setId(cursor.getInt(0));
				permission.setRole(cursor.getInt(1));
				permission.setFunctionId(cursor.getInt(2));
				permission.setFunctionValue(cursor.getInt(3));
				list.add(permission);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * No ordering is requested; if a role holds the same functionId twice, whichever row the
	 * cursor reads last sets the value.
	 */
	public Map<Integer,Integer> getFunctionValues (int role){
		Map<Integer,Integer> values=new HashMap<>();
		boolean distinct=false;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String limit = null;
		Cursor cursor = database.query(distinct, "rest_role_permission", columns,
				"role=" + role, null, groupBy, having, orderBy, limit);
		if (cursor.moveToFirst()) {
			do {
				int functionId =cursor.getInt(2);
				int functionValue = cursor.getInt(3);
				values.put(functionId,functionValue);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return values;
	}

	/**
	 * Only functionValue is written, matched by id; role, functionId and sequence stay as they
	 * are, and an id with no row changes nothing.
	 */
	public void updateAll(List<RolePermission> permissions){
		for (RolePermission r:permissions){
			updateFunctionValue(r);
		}
	}

}
