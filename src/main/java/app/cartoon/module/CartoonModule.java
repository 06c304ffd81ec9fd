/*
 * Registers an ARouter service at the cartoon init path whose init and release hooks are all
 * empty, so loading it sets up and frees nothing.
 */
package app.cartoon.module;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.service.ServiceModule;

/**
 * 轻量化动画模块
 */

@Route(path = "/cartoon/init")
public class CartoonModule implements ServiceModule {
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
