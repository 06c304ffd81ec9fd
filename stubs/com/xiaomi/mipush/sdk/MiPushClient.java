/*
 * Stand-in for the Xiaomi push SDK (MiPush), which no registry serves. Only the members the app
 * calls: push is not available on this build, so registering does nothing and no message or
 * registration result is ever delivered.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }
}
