/*
 * User operations, forwarded directly to a single UserService with no check of the server flag.
 * The service is built in the constructor. Reads come in two forms: loadUsers returns the source's
 * result map, while getUsers returns the User list itself.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.User;

import java.util.List;
import java.util.Map;

import app.service.UserService;

/**
 * Users. The POS server has no user client, so both modes use the local database.
 */
public class UserManager extends BaseFacade {
    private final UserService localSource;

    public UserManager(Context context) {
        super(context);
        localSource = new UserService();
    }

    public Map<String, Object> saveUser(User user) {
        return localSource.saveUser(user);
    }

    /**
     * Deletes the user with this id.
     */
    public Map<String, Object> deleteUser(int userId) {
        return localSource.deleteUser(userId);
    }

    public Map<String, Object> loadUsers() {
        return localSource.getUsers();
    }

    /**
     * Returns the list directly instead of a status map, which suits callers that need the User
     * objects.
     */
    public List<User> getUsers() {
        return localSource.loadUsers();
    }

    /**
     * The permission value and the start number pass unchanged. The paging rules belong to
     * UserService.
     */
    public Map<String, Object> getUsersPage(int permission, int startNum) {
        return localSource.getUsersPage(permission, startNum);
    }

    /**
     * Writes the edited user.
     */
    public Map<String, Object> updateUser(User user) {
        return localSource.updateUser(user);
    }
}
