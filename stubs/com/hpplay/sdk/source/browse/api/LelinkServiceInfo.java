/*
 * Stand-in for the Lelink screen-casting SDK (com.hpplay.sdk.source), which no registry serves.
 * Only the members this app calls. A receiver found on the network; the stand-in never finds one.
 */
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {

    private final String name;
    private final String ip;
    private final String types;
    private final String uid;

    private LelinkServiceInfo(String name, String ip, String types, String uid) {
        this.name = name;
        this.ip = ip;
        this.types = types;
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getTypes() {
        return types;
    }

    public String getUid() {
        return uid;
    }
}
