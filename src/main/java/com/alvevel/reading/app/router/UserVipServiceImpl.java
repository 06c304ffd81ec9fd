/*
 * Registered at "/app/daltenix/config", its ready state reports whether the current user is a VIP,
 * as UserProfileManager says. init does nothing.
 */
package com.alvevel.reading.app.router;

import android.content.Context;

import h.c.a.exchange.state.ReadyState;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvevel.reading.profile.user.UserProfileManager;

@Route(path = "/app/daltenix/config")
public class UserVipServiceImpl implements ReadyState {
    @Override
    public boolean isReady() {
        return UserProfileManager.getInstance().isVip();
    }

    @Override
    public void init(Context context) {
    }
}
