/*
 * Registered at "/login/config" by RouteInitializer; its init does nothing.
 */
package com.alvevel.reading.app.router;

import android.content.Context;

import base.arch.module.boot.config.init.Initializer;

public class LoginConfigInitializer implements Initializer {
    @Override
    public void init(Context context) {
    }
}
