/*
 * Stand-in for the Xiaomi push SDK (MiPush), which no registry serves. Only the members the app
 * calls: push is not available on this build, so registering does nothing and no message or
 * registration result is ever delivered.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    private Logger() {
    }

    /** Nothing is logged by the stand-in, so the logger is not kept. */
    public static void setLogger(Context context, LoggerInterface logger) {
    }
}
