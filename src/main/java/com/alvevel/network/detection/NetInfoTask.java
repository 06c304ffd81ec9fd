/*
 * Logs a one-step snapshot of the device network: connection state, network type, local IP, the
 * gateway on Wi-Fi and up to two DNS servers, then any extra key and value pairs given to the
 * constructor. hasNext is always false, so after the single runStep the manager ends this task and
 * moves on.
 */
package com.alvevel.network.detection;

import android.content.Context;

import org.json.JSONObject;

public class NetInfoTask extends DetectionItem {
    private Context context;

    private boolean connected;
    private String networkType, localIp, gateway, dns1, dns2;

    public NetInfoTask(DetectionManager manager) {
        this(manager, null);
    }

    public NetInfoTask(DetectionManager manager, JSONObject extras) {
        super(manager);
        this.context = manager.getContext();
        this.extras = extras;
    }

    private void logNetworkInfo() {
        boolean init = NetUtils.isNetworkConnected(context);
        if (init) {
            connected = true;
            manager.logLine(("\u5f53\u524d\u662f\u5426\u8054\u7f51:\t") + ("\u5df2\u8054\u7f51"));
        } else {
            connected = false;
            manager.logLine(("\u5f53\u524d\u662f\u5426\u8054\u7f51:\t") + ("\u672a\u8054\u7f51"));
        }

        networkType = NetUtils.getNetworkType(context);
        manager.logLine(("\u5f53\u524d\u8054\u7f51\u7c7b\u578b:\t") + networkType);

        if (connected) {
            // Gateway is read only on Wi-Fi; other types use the generic local IP lookup.
            if ("WIFI".equals(networkType)) {
                localIp = NetUtils.getWifiIp(context);
                gateway = NetUtils.getGateway(context);
            } else {
                localIp = NetUtils.getLocalIp();
            }
            manager.logLine("\u672c\u5730IP:\t" + localIp);
        } else {
            // When offline, fixed placeholder addresses are logged instead of queried values.
            manager.logLine(("\u672c\u5730IP:\t") + "127.0.0.1");
        }

        if (gateway != null) {
            manager.logLine(("\u672c\u5730\u7f51\u5173:\t") + gateway);
        }

        if (connected) {
            // Takes the first two entries; with one server dns2 keeps its previous value, null on
            // a first run, which prints as null.
            String[] dns = NetUtils.getDnsServers(context);
            if (dns != null) {
                if (dns.length > 0) {
                    dns1 = dns[0];
                    if (dns.length > 1) {
                        dns2 = dns[1];
                    }
                }
            }
            manager.logLine("\u672c\u5730DNS:\t" + dns1 + ", " + dns2);
        } else {
            manager.logLine(("\u672c\u5730DNS:\t") + "0.0.0.0, 0.0.0.0");
        }
    }

    @Override
    public void runStep() {
        logNetworkInfo();
        // Extras follow the network info, one key and value per line; nothing is printed when none
        // were given.
        printExtras();
        scheduleNext();
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public String end() {
        super.end();
        return "";
    }

    @Override
    public String start() {
        // super.start resets the index and queues the one step; the empty return makes the manager
        // log nothing.
        super.start();
        return "";
    }
}
