/*
 * Holds a found cast device's name, IP, types string and UID. The no-argument constructor leaves
 * all four as empty strings; the four-argument one stores what it is given, null included.
 */
package com.rendavel.tvcast.model;

/**
 * 结果搜索实体类，存储的是名称、IP、UID
 */
public class DeviceInfo {
    String mName = "";//设备名称
    String mIp = "";//设备IP
    String mTypes = "";
    String mUid = "";//设备UId

    public DeviceInfo() {}

    public String getIp() {
        return mIp;
    }

    public String getName() {
        return mName;
    }

    public String getTypes() {
        return mTypes;
    }

    public String getUid() {
        return mUid;
    }

    public DeviceInfo(String name, String ip, String types, String uid) {
        mName = name;
        mIp = ip;
        mTypes = types;
        mUid = uid;
    }
}
