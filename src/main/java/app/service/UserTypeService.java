/*
 * Manages user roles and their permission sets. Saving inserts the role, then its function ids
 * keyed by the id read back from userType, inside one transact callback. Deleting is refused with
 * status "25" while any user holds the role; otherwise the role and its permissions are removed
 * together. Most replies carry the editable role list, read with getUserTypes(false).
 */
package app.service;

import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.UserType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dao.DaoManager.Action;
import app.dao.RolePermissionDao;
import app.dao.UserDao;
import app.dao.UserTypeDao;

public class UserTypeService extends BaseService {

	private final UserTypeDao userTypeDao = daoManager.getUserTypeDao();
	private final RolePermissionDao rolePermissionDao = daoManager.getRolePermissionDao();
	private final UserDao userDao = daoManager.getUserDao();

	public Map<String, Object> saveUserType(final UserType userType,
			final int[] functions) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// save userType.
				userTypeDao.insertUserType(userType);

				// save userTypeItem.
				rolePermissionDao.insertFunctions(functions, userType.getId());

				// Reads with false, so the reply lists the same roles getUserTypes(false) returns,
				// not the full set.
				List<UserType> userTypeList = userTypeDao.getUserTypes(false);
				result.put("serviceStatus", "1");
				result.put("serviceData", userTypeList);
			}
		});
		return result;
	}

	public Map<String, Object> deleteUserType(final int userTypeId) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// Checks for users holding the role before deleting anything; a non-empty list
				// blocks the delete.
				List<User> users = userDao.getUsersByRole(userTypeId);
				if (users.size() == 0) {
					// delete userType.
					userTypeDao.deleteUserType(userTypeId);
					// delete userTypeItem.
					rolePermissionDao.deleteByRole(userTypeId);
					// The role row goes first, then its permission rows, both in the same transact
					// callback.
					List<UserType> userTypeList = userTypeDao.getUserTypes(false);
					result.put("serviceStatus", "1");
					result.put("serviceData", userTypeList);
				} else {
					// No list is returned when users still hold the role.
					result.put("serviceStatus", "25");
				}
			}
		});
		return result;
	}

	public Map<String, Object> getUserTypes(final boolean getNonEditable) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				// The caller's flag decides which roles are read; the other methods pass false.
				List<UserType> userTypeList = userTypeDao
						.getUserTypes(getNonEditable);
				result.put("serviceStatus", "1");
				result.put("serviceData", userTypeList);
			}
		});
		return result;
	}

	public Map<String, Object> updateUserType(final UserType userType) {
		final Map<String, Object> result = new HashMap<String, Object>();
		// Unlike saving, this updates only the role row, leaves its permissions as they are, and
		// runs through runAndFinish.
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				userTypeDao.updateUserType(userType);

				List<UserType> userTypeList = userTypeDao.getUserTypes(false);
				result.put("serviceStatus", "1");
				result.put("serviceData", userTypeList);

			}
		});
		return result;
	}
}
