/*
 * Exposes this service module to ARouter at "/message/init"; its release method and both init
 * methods have empty bodies.
 */
package app.chat.card;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.service.ServiceModule;

@Route(path = "/message/init")
public class ImModuleInitializer implements ServiceModule {
    @Override
    public void release() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void init() {

    }
}
