/*
 * Sends role permission calls to the POS server. Both calls read the reply as a list of
 * RolePermission, so saving returns the list in the same shape as findRole.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.RolePermission;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * POS server side of app.service.RolePermissionService: answers with the role's permissions.
 */
public class RolePermissionService2 extends ServerBaseService {

    private static final Type LIST = new TypeToken<List<RolePermission>>() {
    }.getType();

    public RolePermissionService2(Context context) {
        super(context);
    }

    public Map<String, Object> findRole(int roleId) {
        return request("rolePermissionService/fetch.action", params("roleId", roleId), "[", LIST);
    }

    /**
     * Sends the role id together with the whole permission list as one parameter.
     */
    public Map<String, Object> saveRolePermissions(int roleId, List<RolePermission> permissions) {
        return request("rolePermissionService/update.action",
                params("roleId", roleId, "rolePermissionList", permissions), "[", LIST);
    }
}
