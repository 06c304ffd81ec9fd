/*
 * Starts the module services and registers this app's route handlers in one pass. initPaths is
 * public and is also read by LoginCallbackImpl, which releases the same paths after login.
 */
package com.alvevel.reading.app.router;

import app.network.ServiceList;
import app.service.ServiceLocator;

public class RouteInitializer {
    public static String[] initPaths = {"/commodity/init", "/login/init", "/daltenix/init", "/message/init", "/growup/init", "/pb_china/init", "/cartoon/init"};

    public static void registerRoutes() {
        // Each service is initialised before the handlers and message actions are registered.
        for (String path : initPaths) {
            ServiceLocator.initService(path);
        }
        ServiceList.addToService("/commodity/config/action", new BookDifficultyRouteImpl());
        ServiceList.addToService("/profile/be_vip", new VipRouteImpl());
        ServiceList.addToService("/login/callback", new LoginCallbackImpl());
        ServiceList.addToService("/login/config", new LoginConfigInitializer());
        MessageActionRegistrar.registerProductActions();
        MessageActionRegistrar.registerGroupActions();
    }
}
