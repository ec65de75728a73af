/*
 * Plain request holder that pairs a punch-in-required flag with a User; unlike LoginAfterDto it
 * carries no work or operation time and is not Parcelable.
 */
package com.dormevo.core.bean;

public class LoginAfterRequestDto {

    private boolean requirePunchIn;
    /**
     * current login user information
     */
    private User user;

    public User getUser() {
        return user;
    }

    public boolean isRequirePunchIn() {
        return requirePunchIn;
    }

    public void setRequirePunchIn(boolean requirePunchIn) {
        this.requirePunchIn = requirePunchIn;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
