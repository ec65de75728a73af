/*
 * Pairs a punch-in-required flag with a User in a plain bean; unlike LoginAfterDto, it is not
 * Parcelable and has no time fields.
 */
package com.dormevo.pos.bean;

/**
 * 打卡成功request dto
 * 
 */
public class LoginAfterRequestDto {
    private boolean requirePunchIn;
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
