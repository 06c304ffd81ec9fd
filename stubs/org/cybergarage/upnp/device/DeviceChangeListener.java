/*
 * Stand-in for the CyberLink UPnP library (org.cybergarage.upnp), which no registry serves. Only
 * the members this app calls.
 */
package org.cybergarage.upnp.device;

import org.cybergarage.upnp.Device;

public interface DeviceChangeListener {

    void deviceAdded(Device device);

    void deviceRemoved(Device device);
}
