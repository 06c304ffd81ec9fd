package com.obvalia.network;

/**
 * Kept per URL by HostSwitcher; findBackupHost prefers the oldest unavailableTime.
 */
public class HostInfo {
    // Host that became unavailable
    String host;
    // Timestamp when the host became unavailable
    long unavailableTime;

    @Override
    public String toString() {
        return "HostInfo -> host: " + host + " unavailableTime: " + unavailableTime;
    }


}
