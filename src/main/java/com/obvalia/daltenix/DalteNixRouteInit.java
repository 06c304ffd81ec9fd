/*
 * An ARouter-registered service module whose two init overloads and release are all empty, so
 * routing to it changes no state.
 */
package com.obvalia.daltenix;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.service.ServiceModule;

@Route(path = "/daltenix/route_init")
public class DalteNixRouteInit implements ServiceModule {
    @Override
    public void init(Context context) {
    }

    @Override
    public void init() {

    }

    @Override
    public void release() {

    }
}
