/*
 * Maintains departments and answers with a result map holding "serviceStatus" and, for most calls,
 * "serviceData". Writes run in daoManager.transact callbacks and the read runs in runAndFinish.
 * After each insert, update or single delete, the full department list is reread so the caller can
 * redraw from the response alone.
 */
package app.service;

import com.dormevo.pos.bean.Department;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dao.DaoManager.Action;
import app.dao.DepartmentDao;

public class DepartmentService extends BaseService {

	private final DepartmentDao departmentDao = daoManager.getDepartmentDao();

	public Map<String, Object> saveDepartment(final Department department) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// save department.
				departmentDao.insertDepartment(department);

				List<Department> departmentList = departmentDao
						.getAllDepartments();
				result.put("serviceStatus", "1");
				result.put("serviceData", departmentList);
			}
		});
		return result;
	}

	/**
	 * Deletes by id with no usage check, then returns the remaining departments.
	 */
	public Map<String, Object> deleteDepartment(final int departmentId) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// delete department.
				departmentDao.deleteDepartment(departmentId);
				
				List<Department> departmentList = departmentDao
						.getAllDepartments();
				result.put("serviceStatus", "1");
				result.put("serviceData", departmentList);
			}
		});
		return result;
	}

	/**
	 * Returns only status "1", with no list, since no departments remain.
	 */
	public Map<String, Object> clearDepartments() {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// delete all departments.
				departmentDao.deleteAllDepartments();
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}
	/**
	 * Read-only path, run through runAndFinish instead of transact.
	 */
	public Map<String, Object> getDepartments() {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				List<Department> departmentList = departmentDao
						.getAllDepartments();
				result.put("serviceStatus", "1");
				result.put("serviceData", departmentList);
			}
		});
		return result;
	}

	/**
	 * The update is written before the reread, so the returned list carries the changed
	 * department.
	 */
	public Map<String, Object> updateDepartment(final Department department) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				//update department.
				departmentDao.updateDepartment(department);

				List<Department> departmentList = departmentDao
						.getAllDepartments();
				result.put("serviceStatus", "1");
				result.put("serviceData", departmentList);
			}
		});
		return result;
	}
}
