/*
 * Stand-in for the CyberLink UPnP library (org.cybergarage.upnp), which no registry serves. Only
 * the members this app calls.
 */
package org.cybergarage.upnp.event;

public interface EventListener {

    void eventNotifyReceived(String uuid, long seq, String varName, String value);
}
