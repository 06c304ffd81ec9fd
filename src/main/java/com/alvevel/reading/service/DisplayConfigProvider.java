/*
 * ARouter service at /profile/config. Its init does nothing, and getLimit always returns 16.
 */
package com.alvevel.reading.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import h.c.a.exchange.model.ConfigRouter;

@Route(path = "/profile/config")
public class DisplayConfigProvider implements ConfigRouter.ConfigService {
    @Override
    public void init(Context context) {

    }

    @Override
    public int getLimit() {
        return 16;
    }
}
