/*
 * Manages user accounts. saveUser and updateUser check uniqueness of account, then password, then
 * magnetic stripe before writing. The first failing check sets status "2", "3" or "6" and returns
 * no list, while success returns every user. Other methods read or delete users and return them
 * either in a result map or, for loadUsers, as a bare list.
 */
package app.service;

import android.text.TextUtils;

import com.dormevo.pos.bean.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dao.DaoManager.Action;
import app.dao.UserDao;

public class UserService extends BaseService {
	/**
	 * Carries loadUsers' result out of its callback, since the anonymous Action cannot assign an
	 * enclosing local.
	 */
	private List<User> users;
	private final UserDao userDao = daoManager.getUserDao();

	public Map<String, Object> saveUser(final User user) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				// Checks run in a fixed order and stop at the first failure. For example, a
				// duplicate account gives "2" even if the password is also taken; a unique account
				// with a taken password gives "3".
				if (userDao.isAccountUnique(user)) {
					if (userDao.isPasswordUnique(user)) {
						// A stripe that is null or empty skips the stripe check, as
						// TextUtils.isEmpty is true for both, so users without a card can still be
						// saved.
						if (TextUtils.isEmpty(user.getMagneticStripe())
								|| userDao.isMagneticStripeUnique(user)) {
							// save user.
							userDao.insertUser(user);

							List<User> userList = userDao.getAllUsers();
							result.put("serviceStatus",
									"1");
							result.put("serviceData", userList);
						} else {
							// Reached only when a non-empty stripe is already in use.
							result.put("serviceStatus",
									"6");
						}
					} else {
						result.put("serviceStatus", "3");
					}
				} else {
					result.put("serviceStatus", "2");
				}
			}

		});
		return result;
	}

	public Map<String, Object> deleteUser(final int userId) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				// delete user.
				userDao.deleteUser(userId);
				// The list is reread after the delete, with no check that the id existed.
				List<User> userList = userDao.getAllUsers();
				result.put("serviceStatus", "1");
				result.put("serviceData", userList);
			}
		});
		return result;
	}

	public Map<String, Object> getUsers() {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				List<User> userList = userDao.getAllUsers();
				result.put("serviceStatus", "1");
				result.put("serviceData", userList);
			}
		});
		return result;
	}

	/**
	 * Returns the list directly rather than in a result map. The value comes from the shared
	 * field, so it reflects the latest loadUsers call on this instance.
	 */
	public List<User> loadUsers() {
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				users = userDao.getAllUsers();
			}
		});
		return users;
	}

	public Map<String, Object> getUsersPage(final int page,
			final int startNum) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				// page and startNum go to the DAO unchanged; paging and the permission filter
				// happen there.
				List<User> userList = userDao.getUsersByPermission(page,
						startNum);
				result.put("serviceStatus", "1");
				result.put("serviceData", userList);
			}
		});
		return result;
	}

	public Map<String, Object> updateUser(final User user) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				// Uses the same three checks and status codes as saveUser, so whether the user's
				// own record counts as a clash is up to the DAO.
				if (userDao.isAccountUnique(user)) {
					if (userDao.isPasswordUnique(user)) {
						if (TextUtils.isEmpty(user.getMagneticStripe())
								|| userDao.isMagneticStripeUnique(user)) {
							// save user.
							userDao.updateUser(user);

							List<User> userList = userDao.getAllUsers();
							result.put("serviceStatus",
									"1");
							result.put("serviceData", userList);
						} else {
							result.put("serviceStatus",
									"6");
						}
					} else {
						result.put("serviceStatus", "3");
					}
				} else {
					result.put("serviceStatus", "2");
				}
			}
		});
		return result;
	}
}
