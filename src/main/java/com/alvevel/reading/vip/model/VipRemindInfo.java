package com.alvevel.reading.vip.model;

import java.io.Serializable;

/**
 * One user shown in the "just got free VIP" reminder roll: the server's list entry, parsed by
 * field name.
 */
public class VipRemindInfo implements Serializable {
    private long uid;
    private String name;
    private String avatar;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
