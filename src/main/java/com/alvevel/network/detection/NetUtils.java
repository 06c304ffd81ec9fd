/*
 * Static helpers that answer the network checks' questions about the device, each working on its
 * own with no shared state. Connection state, network type and DNS servers come from
 * ConnectivityManager; WIFI address and gateway come from WifiManager; the local address comes
 * from the network interfaces; resolveHost times a lookup with InetAddress. When the answer is
 * missing, the methods return null, "UNKNOWN" or false rather than throwing.
 */
package com.alvevel.network.detection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the network checks ask of the device: whether it is online, the kind of network, the local
 * and gateway addresses, the DNS servers, and a timed DNS lookup.
 */
final class NetUtils {

    private NetUtils() {
    }

    static boolean isNetworkConnected(Context context) {
        // A null context gives false before any system service is asked.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Only the active network is looked at; isConnected reports the link state, not whether
        // any remote host answers.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" (another mobile network) or "UNKNOWN" (offline or
     * something else).
     */
    static String getNetworkType(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Being offline is checked first, so a disconnected WIFI or mobile network also reports
        // "UNKNOWN".
        if (info == null || !info.isConnected()) {
            return "UNKNOWN";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Connection types other than WIFI and MOBILE, such as ethernet, also fall into "UNKNOWN".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN";
        }
        // The mobile subtype picks the generation. For example, NETWORK_TYPE_LTE gives "4G", while
        // an unlisted subtype such as NETWORK_TYPE_UNKNOWN gives "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    /**
     * The device's address on the WIFI network, or null when it has none.
     */
    static String getWifiIp(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || wifi.getConnectionInfo() == null) {
            return null;
        }
        int ip = wifi.getConnectionInfo().getIpAddress();
        return ip == 0 ? null : intToIp(ip);
    }

    /**
     * The WIFI network's gateway, or null when it has none.
     */
    static String getGateway(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        // A gateway of 0 means DHCP gave none, so it becomes null.
        if (dhcp == null || dhcp.gateway == 0) {
            return null;
        }
        return intToIp(dhcp.gateway);
    }

    /**
     * The first IPv4 address of the device that is not a loopback one, or null.
     */
    static String getLocalIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null, so the loop checks for that before asking for
            // elements.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // The first match in enumeration order wins, and IPv6 addresses are skipped
                    // even when no IPv4 address exists.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A failure while listing interfaces is logged, and the method falls through to null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The DNS servers of the active network, or null when none is known.
     */
    static String[] getDnsServers(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        Network network = manager.getActiveNetwork();
        // getActiveNetwork is null when the device is offline, which leads to null here.
        LinkProperties properties = network == null ? null : manager.getLinkProperties(network);
        if (properties == null) {
            return null;
        }
        List<String> servers = new ArrayList<>();
        for (InetAddress address : properties.getDnsServers()) {
            servers.add(address.getHostAddress());
        }
        // An empty server list becomes null, so callers test only one case.
        return servers.isEmpty() ? null : servers.toArray(new String[0]);
    }

    /**
     * Looks up host. "remoteInet": the addresses (InetAddress[]), null when the lookup failed;
     * "useTime": the milliseconds it took, as a String.
     */
    static Map<String, Object> resolveHost(String host) {
        Map<String, Object> result = new HashMap<>();
        // The timer brackets only the lookup, failed lookups included. For example, a failure
        // after 120 ms gives remoteInet null and useTime "120".
        long start = System.currentTimeMillis();
        InetAddress[] addresses = null;
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
            addresses = null;
        }
        result.put("remoteInet", addresses);
        result.put("useTime", String.valueOf(System.currentTimeMillis() - start));
        return result;
    }

    private static String intToIp(int ip) {
        // The int keeps the first octet in its lowest byte. For example, 0x0101A8C0 gives
        // 192.168.1.1. Masking with 0xFF keeps each octet in 0..255 even though >> carries the
        // sign bit.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                + ((ip >> 24) & 0xFF);
    }
}
