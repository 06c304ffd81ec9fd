package com.obvalia.network;

/**
 * Whether the device is online, as NetworkStateReceiver last saw it.
 */
public class NetworkChecker {
    private NetworkChecker() {
    }

    public static boolean isConnected() {
        return NetworkStateReceiver.isConnected();
    }
}
