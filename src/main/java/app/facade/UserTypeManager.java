/*
 * User type operations, sent by the inherited server flag to the app.service2 client or to the
 * local UserTypeService of the same simple name. Both are built in the constructor, and the flag
 * is read per call. Saving carries the role together with its function ids, while updating sends
 * only the role.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.UserType;

import java.util.Map;

import app.service.UserTypeService;

/**
 * User types (roles), sent to the POS server or the local database by the server flag.
 */
public class UserTypeManager extends BaseFacade {
    private final app.service2.UserTypeService remoteSource;
    private final UserTypeService localSource;

    public UserTypeManager(Context context) {
        super(context);
        remoteSource = new app.service2.UserTypeService(context);
        localSource = new UserTypeService();
    }

    /**
     * The functions array travels with the role in the same call, so the role and its function ids
     * are stored together.
     */
    public Map<String, Object> saveUserType(UserType userType, int[] functions) {
        return service.isEnableServer()
                ? remoteSource.addUserType(userType, functions)
                : localSource.saveUserType(userType, functions);
    }

    public Map<String, Object> deleteUserType(int userTypeId) {
        return service.isEnableServer()
                ? remoteSource.deleteUserType(userTypeId)
                : localSource.deleteUserType(userTypeId);
    }

    /**
     * The includeFixed switch passes unchanged to fetchUserTypes or getUserTypes.
     */
    public Map<String, Object> loadUserTypes(boolean includeFixed) {
        return service.isEnableServer()
                ? remoteSource.fetchUserTypes(includeFixed)
                : localSource.getUserTypes(includeFixed);
    }

    /**
     * Writes the edited user type.
     */
    public Map<String, Object> updateUserType(UserType userType) {
        return service.isEnableServer()
                ? remoteSource.updateUserType(userType)
                : localSource.updateUserType(userType);
    }
}
