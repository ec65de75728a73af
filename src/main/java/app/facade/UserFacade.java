/*
 * Runs login and server-readiness checks, delegating to UserService when service.isEnableServer()
 * is true and to LoginService otherwise.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.User;

import java.util.HashMap;
import java.util.Map;

import app.service.LoginService;
import app.service2.UserService;

public class UserFacade extends BaseFacade {

    private final LoginService mLoginService;

    private final UserService mLoginService2;

    public UserFacade(Context context) {
        super(context);
        mLoginService2 = new UserService(context);
        mLoginService = new LoginService();

    }

    /**
     * findUser and findUserDetail differ only in the third argument to UserService.login (false
     * here, true there); with the flag false both make the same LoginService.login call.
     */
    public Map<String, Object> findUser(User user, boolean isRemote) {
        if (service.isEnableServer()) {
            return mLoginService2.login(user, isRemote,false);
        } else {
            return mLoginService.login(user, isRemote);
        }
    }

    public Map<String, Object> findUserDetail(User user, boolean isRemote) {
        if (service.isEnableServer()) {
            return mLoginService2.login(user, isRemote,true);
        } else {
            return mLoginService.login(user, isRemote);
        }
    }

    public Map<String, Object> checkServerReady(String username) {
        // Starts as an empty map, so when the flag is false the caller gets an empty map and
        // LoginService is not called.
        Map<String, Object> outMap = new HashMap<>();
        if (service.isEnableServer()) {
            outMap = mLoginService2.checkServerReady(username);
        }
        return outMap;
    }
}
