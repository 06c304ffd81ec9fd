/*
 * Empty ServiceList of ActivityCallback entries, exposed to ARouter at /login/callback.
 */
package com.obvalia.login.route;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.network.ServiceList;
import h.c.a.exchange.listener.ActivityCallback;

@Route(path = "/login/callback")
public class LoginServiceRoute extends ServiceList<ActivityCallback> {


}
