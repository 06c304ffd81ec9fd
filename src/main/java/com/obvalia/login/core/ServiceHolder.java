/*
 * Gives login code one shared AccountService and its request configuration.
 */
package com.obvalia.login.core;

import account.AccountRequests;
import account.AccountService;
import account.DefaultAccountHost;

public class ServiceHolder {
    /**
     * volatile lets the unsynchronized fast-path read see a fully published instance.
     */
    private static volatile AccountService service;

    /**
     * Returns the process-wide AccountService, created lazily with double-checked locking.
     */
    public static AccountService getService() {
        if (service != null) {
            return service;
        }

        synchronized (ServiceHolder.class) {
            if (service == null) {
                service = AccountService.getInstance(new DefaultAccountHost());
            }
        }
        return service;
    }

    /**
     * Goes through getService, so it also creates the service on first use.
     */
    public static AccountRequests getApi() {
        return getService().getConfig();
    }
}
