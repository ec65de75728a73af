/*
 * Role permission service: lists a role's permission rows, returns a role's function values as a
 * map through the rolePermissionMap field, and updates a batch of rows within daoManager.transact
 * before rereading that role's rows.
 */
package app.service;

import app.dao.DaoManager.Action;
import app.dao.RolePermissionDao;
import com.dormevo.pos.bean.RolePermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RolePermissionService extends BaseService {
  private final RolePermissionDao rolePermissionDao = daoManager.getRolePermissionDao();

  /**
   * Carries getFunctionValues' result out of the anonymous Action and is overwritten on every
   * getRolePermissionMap call.
   */
  private Map<Integer, Integer> rolePermissionMap;

  public Map<String, Object> listRolePermissions(final int roleId) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        List<RolePermission> rolePermissions = rolePermissionDao.findByRole(roleId);
        result.put("serviceStatus", "1");
        result.put("serviceData", rolePermissions);
      }
    });
    return result;
  }

  public Map<Integer, Integer> getRolePermissionMap(final int roleId) {
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        rolePermissionMap = rolePermissionDao.getFunctionValues(roleId);
      }
    });
    return rolePermissionMap;
  }

  public Map<String, Object> updateRolePermissions(final int roleId, final List<RolePermission> rolePermissions) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new Action() {
      @Override
      public void execute() {
        rolePermissionDao.updateAll(rolePermissions);
        // The reread uses roleId, not the ids inside rolePermissions, so the returned list shows
        // only the given role's rows even if the batch held rows of other roles.
        List<RolePermission> allRolePermissions = rolePermissionDao.findByRole(roleId);
        result.put("serviceStatus", "1");
        result.put("serviceData", allRolePermissions);
      }
    });
    return result;
  }
}
