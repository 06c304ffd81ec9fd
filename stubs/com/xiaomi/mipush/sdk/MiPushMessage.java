/*
 * Stand-in for the Xiaomi push SDK (MiPush), which no registry serves. Only the members the app
 * calls: push is not available on this build, so registering does nothing and no message or
 * registration result is ever delivered.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private String topic;
    private String alias;

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }
}
