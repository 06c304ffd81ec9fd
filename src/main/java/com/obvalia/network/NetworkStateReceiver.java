/*
 * Keeps process-wide connectivity state in static fields and passes changes on to listeners.
 * register takes an initial snapshot and registers a single receiver for CONNECTIVITY_ACTION. Each
 * broadcast then refreshes the connected flag and type fields in onReceive and calls every
 * listener with the new values. Listeners live in a CopyOnWriteArrayList, so a listener may add or
 * remove listeners while a broadcast is iterating.
 */
package com.obvalia.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvalia.utils.Logger2;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkStateReceiver extends BroadcastReceiver {

    private static int networkType;         //网络类型
    private static int networkSubtype;      //网络子类型
    private static String subtypeName;      //网络子类型名称
    /**
     * Set only after registration succeeds, so later register calls, with any context, do nothing.
     */
    private static boolean initialized = false;
    private static boolean connected = false;
    private static CopyOnWriteArrayList<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static boolean isConnected() {
        return connected;
    }

    public static String getSubtypeName() {
        return subtypeName;
    }

    public static int getNetworkSubtype() {
        return networkSubtype;
    }

    public static int getNetworkType() {
        return networkType;
    }

    public interface NetworkChangeListener {
        void onNetworkChanged(boolean isConnected, int networkType, int networkSubType);
    }

    public static void register(Context context) {
        if (initialized) {
            return;
        }
        NetworkStateReceiver networkChangeReceiver = new NetworkStateReceiver();
        // The snapshot is taken before registering, so the getters return values even before the
        // first broadcast.
        connected = Util.isNetWorkConnected(context);
        updateNetworkInfo(context);
        context.registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), null, null);
        initialized = true;
    }

    /**
     * Adding a listener that is already present, by equals, is ignored, so it is called only once
     * per broadcast.
     */
    public static void addListener(NetworkChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(NetworkChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns early when there is no connectivity service or no active network, so type, subtype
     * and name keep describing the last network after a disconnect; only connected reflects the
     * loss.
     */
    private static void updateNetworkInfo(Context context) {
        ConnectivityManager systemService = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (systemService == null) {
            return;
        }
        NetworkInfo activeNetworkInfo = systemService.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return;
        }
        networkType = activeNetworkInfo.getType();
        networkSubtype = activeNetworkInfo.getSubtype();
        subtypeName = activeNetworkInfo.getSubtypeName();
        Logger2.debug("sNetworkType: " + networkType + ", sNetworkSubType: " + networkSubtype);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        connected = Util.isNetWorkConnected(context);
        updateNetworkInfo(context);
        // registerReceiver was given a null handler, so onReceive, and with it every listener,
        // runs on the main thread.
        for (NetworkChangeListener listener : listeners) {
            listener.onNetworkChanged(isConnected(), getNetworkType(), getNetworkSubtype());
        }
    }
}
