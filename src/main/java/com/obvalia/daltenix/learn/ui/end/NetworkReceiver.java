/*
 * Keeps process-wide connectivity state in static fields and passes each change on to registered
 * listeners. register installs one receiver for the connectivity-change broadcast. Before that it
 * seeds the connected flag and the network type and subtype, so the getters have values before any
 * broadcast arrives. Each broadcast refreshes the same fields in onReceive and then calls every
 * listener with the new values. Listeners are added and removed statically and do not depend on
 * registration, so a listener added before register hears nothing until the first broadcast.
 */
package com.obvalia.daltenix.learn.ui.end;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvalia.network.Util;
import com.obvalia.utils.Logger2;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Guards register so repeated calls do not attach a second receiver; no code here sets it back
     * to false.
     */
    private static boolean registered = false;
    private static boolean connected = false;
    /**
     * Copy-on-write iteration runs over a snapshot, so a listener can remove itself inside
     * onNetworkChanged without disturbing the loop in onReceive.
     */
    private static CopyOnWriteArrayList<NetworkListener> listeners = new CopyOnWriteArrayList<>();
    private static int networkType;
    private static int networkSubType;

    public interface NetworkListener {
        void onNetworkChanged(boolean connected, int networkType, int networkSubType);
    }

    public static boolean isConnected() {
        return connected;
    }

    public static int getNetworkSubType() {
        return networkSubType;
    }

    public static int getNetworkType() {
        return networkType;
    }

    public static void register(Context context) {
        if (registered) {
            return;
        }
        NetworkReceiver receiver = new NetworkReceiver();
        connected = Util.isNetWorkConnected(context);
        updateNetworkInfo(context);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), null, null);
        registered = true;
    }

    public static void addListener(NetworkListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    /**
     * With no connectivity service or no active network this returns early and keeps the previous
     * type and subtype, so after a disconnect the getters still report the last network seen.
     */
    private static void updateNetworkInfo(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return;
        }
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return;
        }
        networkType = activeNetInfo.getType();
        networkSubType = activeNetInfo.getSubtype();
        Logger2.d("sNetworkType: " + networkType + ", sNetworkSubType: " + networkSubType);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        connected = Util.isNetWorkConnected(context);
        updateNetworkInfo(context);
        for (NetworkListener listener : listeners) {
            listener.onNetworkChanged(isConnected(), getNetworkType(), getNetworkSubType());
        }
    }
}
