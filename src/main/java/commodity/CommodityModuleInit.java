/*
 * Module entry registered with ARouter at "/commodity/init"; its init and release methods are all
 * empty, so they have no effect.
 */
package commodity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.service.ServiceModule;

@Route(path = "/commodity/init")
public class CommodityModuleInit implements ServiceModule {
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
