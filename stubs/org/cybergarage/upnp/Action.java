/*
 * Stand-in for the CyberLink UPnP library (org.cybergarage.upnp), which no registry serves. Only
 * the members this app calls. A control action of a UPnP service; never made by the stand-in,
 * and posting one always fails.
 */
package org.cybergarage.upnp;

public class Action {

    private Action() {
    }

    public void setArgumentValue(String name, String value) {
    }

    public void setArgumentValue(String name, int value) {
    }

    /** Always false: nothing is sent. */
    public boolean postControlAction() {
        return false;
    }
}
