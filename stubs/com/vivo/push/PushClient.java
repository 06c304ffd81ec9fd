/*
 * Stand-in for the vivo push SDK, which no registry serves. Only the members the app calls: push
 * is not supported on this build, so nothing registers and no registration id is ever delivered.
 */
package com.vivo.push;

import android.content.Context;

public class PushClient {

    private static final PushClient INSTANCE = new PushClient();

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    /** Not supported: callers skip initialising push. */
    public boolean isSupport() {
        return false;
    }

    public void initialize() {
    }

    /** Push cannot be turned on here: the listener is never called. */
    public void turnOnPush(IPushActionListener listener) {
    }

    public void turnOffPush(IPushActionListener listener) {
    }

    /** No registration id. */
    public String getRegId() {
        return null;
    }
}
