/*
 * Stores and reads departments in rest_department through the inherited db handle. Each row holds
 * only an id and a name; writes build ContentValues from the bean and reads rebuild beans by
 * column position.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.Department;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDao extends BaseDao {

	public DepartmentDao(SQLiteDatabase db) {
		super(db);
	}

	public void insertDepartment(Department d) {
		ContentValues values = new ContentValues();
		// A zero or negative id is left out of the insert, so the row's id comes from the table's
		// own definition, not from the bean.
		if (d.getId() > 0) {
			values.put("id", d.getId());
		}
		values.put("name", d.getName());

		db.insert("rest_department", null, values);
	}

	public void insertDepartments(List<Department> departments) {
		for (Department d : departments) {
			insertDepartment(d);
		}
	}

	public void deleteAllDepartments() {
		db.delete("rest_department", null, null);
	}

	public void deleteDepartment(int id) {
		db.delete("rest_department", "id=" + id, null);
	}

	public List<Department> getAllDepartments() {
		List<Department> departments = new ArrayList<Department>();
		Cursor cursor = db
				.rawQuery(
						"select id, name  from rest_department order by name collate nocase",
						null);
		// The moveToFirst check stops the do-while from reading an empty cursor; with no rows the
		// list comes back empty. Names are sorted ignoring case, so "bar" comes before "Kitchen".
		if (cursor.moveToFirst()) {
			do {
				Department d = new Department();
				d.setId(cursor.getInt(0));
				d.setName(cursor.getString(1));
				departments.add(d);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return departments;
	}

	public void updateDepartment(Department department) {
		ContentValues values = new ContentValues();
		values.put("name", department.getName());

		// Only the name is rewritten, on the row whose id matches the bean; if no row has that id,
		// nothing changes.
		db.update("rest_department", values, "id=" + department.getId(),
				null);
	}
}
