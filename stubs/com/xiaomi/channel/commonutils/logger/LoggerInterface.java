/*
 * Stand-in for the Xiaomi push SDK (MiPush), which no registry serves. Only the members the app
 * calls: push is not available on this build, so registering does nothing and no message or
 * registration result is ever delivered.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
