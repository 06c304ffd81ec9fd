/*
 * Registers a service module at an ARouter path; its init and release hooks are all empty, so
 * loading it does nothing.
 */
package com.obvalia.daltenix.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.service.ServiceModule;

@Route(path = "/daltenix/init")
public class DalteNixInitializer implements ServiceModule {

    @Override
    public void init(Context context) {}

    @Override
    public void init() {}

    @Override
    public void release() {}
}
