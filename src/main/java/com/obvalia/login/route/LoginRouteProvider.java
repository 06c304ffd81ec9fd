/*
 * Empty ServiceList of Object, exposed to ARouter at /login/config.
 */
package com.obvalia.login.route;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.network.ServiceList;

@Route(path = "/login/config")
public class LoginRouteProvider extends ServiceList<Object> {

}
