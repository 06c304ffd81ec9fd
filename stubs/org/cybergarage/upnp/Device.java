/*
 * Stand-in for the CyberLink UPnP library (org.cybergarage.upnp), which no registry serves. Only
 * the members this app calls. A UPnP device as the control point reports it; the stand-in
 * control point never reports one, so none is ever made.
 */
package org.cybergarage.upnp;

public class Device {

    private final String friendlyName;
    private final String deviceType;
    private final String uuid;

    private Device(String friendlyName, String deviceType, String uuid) {
        this.friendlyName = friendlyName;
        this.deviceType = deviceType;
        this.uuid = uuid;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getUUID() {
        return uuid;
    }

    /** The service of the given type; null, as the stand-in knows no service. */
    public Service getService(String serviceType) {
        return null;
    }
}
