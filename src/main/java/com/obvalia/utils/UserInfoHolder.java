/*
 * Eagerly created singleton whose getUserId reads the id from the AppConfig singleton on each
 * call, keeping no copy.
 */
package com.obvalia.utils;

/**
 * The signed-in user's id (see AppConfig).
 */
public class UserInfoHolder {
    private static final UserInfoHolder instance = new UserInfoHolder();

    private UserInfoHolder() {
    }

    public static UserInfoHolder getInstance() {
        return instance;
    }

    public long getUserId() {
        return AppConfig.getInstance().getUserId();
    }
}
