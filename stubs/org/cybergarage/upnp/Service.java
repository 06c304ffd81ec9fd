/*
 * Stand-in for the CyberLink UPnP library (org.cybergarage.upnp), which no registry serves. Only
 * the members this app calls. A service of a UPnP device; never made by the stand-in.
 */
package org.cybergarage.upnp;

public class Service {

    private Service() {
    }

    /** The action of the given name; null, as the stand-in knows no action. */
    public Action getAction(String actionName) {
        return null;
    }
}
