/*
 * Exposes a ServiceList of ActivityHandler at the /profile/be_vip ARouter path, with no members of
 * its own.
 */
package com.alvevel.reading.service;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.network.ServiceList;
import app.ui.handler.ActivityHandler;

@Route(path = "/profile/be_vip")
public class ReadingServiceProvider extends ServiceList<ActivityHandler> {
}
