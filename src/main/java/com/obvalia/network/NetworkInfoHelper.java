package com.obvalia.network;

/**
 * Network change notifications, as NetworkStateReceiver sends them.
 */
public class NetworkInfoHelper {
    private NetworkInfoHelper() {
    }

    public interface NetworkChangeListener extends NetworkStateReceiver.NetworkChangeListener {
    }

    public static void addListener(NetworkChangeListener listener) {
        NetworkStateReceiver.addListener(listener);
    }

    public static void removeListener(NetworkChangeListener listener) {
        NetworkStateReceiver.removeListener(listener);
    }
}
