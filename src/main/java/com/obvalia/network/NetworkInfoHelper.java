/*
 * Forwards listener registration and the network state queries to NetworkStateReceiver's static
 * methods, keeping no state of its own.
 */
package com.obvalia.network;

/**
 * Network change notifications, as NetworkStateReceiver sends them.
 */
public class NetworkInfoHelper {
    private NetworkInfoHelper() {
    }

    /**
     * Adds no methods; it only gives callers a type named under this helper that
     * NetworkStateReceiver accepts directly.
     */
    public interface NetworkChangeListener extends NetworkStateReceiver.NetworkChangeListener {
    }

    public static void addListener(NetworkChangeListener listener) {
        NetworkStateReceiver.addListener(listener);
    }

    public static void removeListener(NetworkChangeListener listener) {
        NetworkStateReceiver.removeListener(listener);
    }

    public static boolean isConnected() {
        return NetworkStateReceiver.isConnected();
    }

    public static int getNetworkType() {
        return NetworkStateReceiver.getNetworkType();
    }

    public static int getNetworkSubtype() {
        return NetworkStateReceiver.getNetworkSubtype();
    }

    public static String getSubtypeName() {
        return NetworkStateReceiver.getSubtypeName();
    }
}
