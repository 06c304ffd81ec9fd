/*
 * Stand-in for the Meiqia customer-chat SDK (com.meiqia), which no registry serves. Only the
 * members this app calls. Customer chat is not available: the service never opens and there is
 * no client to take offline, so each call does nothing.
 */
package com.meiqia.core;

import android.content.Context;

public class MQManager {

    private static MQManager instance;

    private MQManager() {
    }

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager();
        }
        return instance;
    }

    public void openMeiqiaService() {
    }

    public void setClientOffline() {
    }

    public void closeMeiqiaService() {
    }
}
