/*
 * Service module found at /login/init whose no-argument init asks ResourceManager for the
 * "country" resource, which CountryManager reloads from once it is reported ready.
 */
package com.obvalia.login.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvevel.business.util.config.ResourceManager;

import app.service.ServiceModule;

@Route(path = "/login/init")
public class LoginModuleInit implements ServiceModule {
    @Override
    public void init(Context context) {

    }

    @Override
    public void init() {
        ResourceManager.getInstance().request("country");
    }

    @Override
    public void release() {

    }
}
