/*
 * Registers under the router path "/app/init" as a ServiceModule whose constructor, both init
 * methods and release all do nothing.
 */
package app;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.service.ServiceModule;

@Route(path = "/app/init")
public class AppModuleInit implements ServiceModule {

    public AppModuleInit() {

    }

    @Override
    public void init() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void release() {

    }
}
