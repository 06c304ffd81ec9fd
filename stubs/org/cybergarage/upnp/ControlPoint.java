/*
 * Stand-in for the CyberLink UPnP library (org.cybergarage.upnp), which no registry serves. Only
 * the members this app calls. DLNA casting is not available: the control point does not
 * start, finds no device and accepts no subscription, so callers report that casting failed.
 */
package org.cybergarage.upnp;

import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.event.EventListener;

public class ControlPoint {

    public ControlPoint() {
    }

    public void setExpiredDeviceMonitoringInterval(long interval) {
    }

    public void addDeviceChangeListener(DeviceChangeListener listener) {
    }

    public void addEventListener(EventListener listener) {
    }

    /** Always false: there is no UPnP stack to start. */
    public boolean start() {
        return false;
    }

    public boolean stop() {
        return true;
    }

    public void search() {
    }

    public void removeExpiredDevices() {
    }

    /** Always false: no event subscription can be made. */
    public boolean subscribe(Service service) {
        return false;
    }
}
