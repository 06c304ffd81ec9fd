/*
 * Stand-in for the vivo push SDK, which no registry serves. Only the members the app calls: push
 * is not supported on this build, so nothing registers and no registration id is ever delivered.
 */
package com.vivo.push.model;

public class UPSNotificationMessage {

    private long msgId;
    private String skipContent;

    public long getMsgId() {
        return msgId;
    }

    public String getSkipContent() {
        return skipContent;
    }
}
