/*
 * Loads and saves the permissions of one role by id, using RolePermissionService2 when
 * service.isEnableServer() is true and RolePermissionService otherwise. findRolePermissionMap is
 * the exception: it always reads RolePermissionService.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.RolePermission;

import java.util.List;
import java.util.Map;

import app.service.RolePermissionService;
import app.service2.RolePermissionService2;

public class RolePermissionFacade extends BaseFacade {

    private final RolePermissionService mRolePermissionService;

    private final RolePermissionService2 mRolePermissionService2;

    public RolePermissionFacade(Context context) {
        super(context);
        mRolePermissionService2 = new RolePermissionService2(context);
        mRolePermissionService = new RolePermissionService();
    }

    public Map<String, Object> findRole(int roleId) {
        if (service.isEnableServer()) {
            return mRolePermissionService2.findRole(roleId);
        } else {
            return mRolePermissionService.listRolePermissions(roleId);
        }
    }

    /**
     * Returns an Integer-to-Integer map directly, not wrapped in a result map, and never consults
     * isEnableServer().
     */
    public Map<Integer, Integer> findRolePermissionMap(int roleId) {
        return mRolePermissionService.getRolePermissionMap(roleId);
    }

    /**
     * The whole permission list for roleId is handed over in one call, named updateRolePermissions
     * in the app.service branch.
     */
    public Map<String, Object> saveRolePermissions(int roleId, List<RolePermission> permissions) {
        if (service.isEnableServer()) {
            return mRolePermissionService2.saveRolePermissions(roleId, permissions);
        } else {
            return mRolePermissionService.updateRolePermissions(roleId, permissions);
        }
    }
}
