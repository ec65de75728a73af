/*
 * Authenticates by password alone: a user is looked up with the flag false, and again with the
 * flag true when checkForAdmin is set and the first lookup found nobody. A found user is returned
 * under serviceData with serviceStatus "1", with login status 6 set when no business day is open;
 * no match yields serviceStatus "3" and no serviceData.
 */
package app.service;

import android.text.TextUtils;

import app.dao.DaoManager.Action;
import app.dao.OperationTimeDao;
import app.dao.RolePermissionDao;
import app.dao.UserDao;
import com.dormevo.pos.bean.OperationTime;
import com.dormevo.pos.bean.User;

import java.util.HashMap;
import java.util.Map;

public class LoginService extends BaseService {
  private final UserDao userDao = daoManager.getUserDao();
  private final OperationTimeDao operationTimeDao = daoManager.getOperationTimeDao();
  private final RolePermissionDao permissionDao = daoManager.getRolePermissionDao();

  public Map<String, Object> login(final User loginUser, final boolean checkForAdmin) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        User user = userDao.findUser(loginUser.getPassword(), false);
        // A match from the first lookup wins even when checkForAdmin is true, because the second
        // lookup runs only on a null result.
        if (user == null && checkForAdmin) {
          user = userDao.findUser(loginUser.getPassword(), true);
        }
        if (user != null) {
          OperationTime operationTime = operationTimeDao.getLatestOperation();
          // A day counts as open only if a latest operation exists and its close time is empty; a
          // missing record or any non-empty close time sets status 6.
          if (operationTime == null || !TextUtils.isEmpty(operationTime.getCloseTime())) {
            // no open business day
            user.setLoginStatus(6);
            result.put("serviceStatus", "1");
            result.put("serviceData", user);
          } else {
            result.put("serviceStatus", "1");
            result.put("serviceData", user);
          }
        } else {
          result.put("serviceStatus", "3");
        }
      }
    });
    return result;
  }
}
