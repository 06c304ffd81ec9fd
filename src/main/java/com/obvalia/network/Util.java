/*
 * Static Android networking helpers with no shared state. They cover connectivity and Wi-Fi checks
 * through ConnectivityManager, network-type labels and codes, and local, Wi-Fi and broadcast IP
 * lookups, plus map cleaning, URL encoding, stream reading and quiet closing. Most Context methods
 * fetch a system service and return false or null when it is missing. The Context overload of
 * getCurrentNetType returns a text label, while the no-argument one reads through
 * NetworkInfoHelper and returns a NetworkType code. HostFailover combines isNetWorkConnected and
 * isNetWorkConnecting to decide whether an error is worth retrying.
 */
package com.obvalia.network;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.obvalia.utils.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class Util {

    /**
     * Walks every interface in enumeration order and returns the first non-loopback address, IPv4
     * or IPv6, so the result depends on interface order. It returns null when no such address
     * exists; any exception is logged and also yields null.
     */
    public static String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        Logger2.info(inetAddress.getHostAddress());
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            Logger2.warn(ex.toString());
        }
        return null;
    }

    public static String getSimOperatorInfo(Context context) {
        TelephonyManager
                tm =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Stays UNKNOWN for a null code and for any code outside the three lists below; matching
        // uses exact string equality.
        String providersName = "UNKNOWN";
        String simOperator = tm.getSimOperator();
        if (simOperator == null) {
            return providersName;
        }
        Logger2.debug(" getSimOperator:" + simOperator);
        if (simOperator.equals("46000") || simOperator.equals("46002")
                || simOperator.equals("46004")
                || simOperator
                .equals("46007")) {  //中国移动
            providersName = "中国移动";
        } else if (simOperator.equals("46001") || simOperator.equals("46006")
                || simOperator.equals("46009")) { //中国联通
            providersName = "中国联通";
        } else if (simOperator.equals("46003") || simOperator.equals("46011")
                || simOperator
                .equals("46005")) { //中国电信
            providersName = "中国电信";
        }
        return providersName;
    }

    public static String getCurrentNetType(Context context) {
        String type = null;
        ConnectivityManager
                cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no connectivity service or no active network.
        if (cm == null) {
            return type;
        }

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null) {
            return type;
        }
        // Wi-Fi returns a fixed label. Otherwise the mobile subtype is matched in order, CDMA
        // first, against a fixed set of labels.
        if (ConnectivityManager.TYPE_WIFI == netInfo.getType()) {
            type = "wifi";
        } else {
            int subType = netInfo.getSubtype();
            if (TelephonyManager.NETWORK_TYPE_CDMA == subType) {
                type = "电信2G";
            } else if (TelephonyManager.NETWORK_TYPE_EDGE == subType) {
                type = "移动2G";
            } else if (TelephonyManager.NETWORK_TYPE_EVDO_0 == subType) {
                // The EVDO, 1xRTT and HSPA/UMTS subtypes append "-" plus the subtype name to their
                // label; CDMA, EDGE and GPRS get fixed text.
                type = "电信3G-" + netInfo.getSubtypeName();
            } else if (TelephonyManager.NETWORK_TYPE_EVDO_A == subType) {
                type = "电信3G-" + netInfo.getSubtypeName();
            } else if (TelephonyManager.NETWORK_TYPE_GPRS == subType) {
                type = "联通2G";
            } else if (TelephonyManager.NETWORK_TYPE_HSDPA == subType) {
                type = "联通3G-" + netInfo.getSubtypeName();
            } else if (TelephonyManager.NETWORK_TYPE_HSPA == subType) {
                type = "联通3G-" + netInfo.getSubtypeName();
            } else if (TelephonyManager.NETWORK_TYPE_HSUPA == subType) {
                type = "联通3G-" + netInfo.getSubtypeName();
            } else if (TelephonyManager.NETWORK_TYPE_UMTS == subType) {
                type = "联通3G-" + netInfo.getSubtypeName();
            } else if (TelephonyManager.NETWORK_TYPE_1xRTT == subType) {
                type = "电信3G-" + netInfo.getSubtypeName();
            } else if (TelephonyManager.NETWORK_TYPE_EVDO_B == subType) {
                type = "电信3G-" + netInfo.getSubtypeName();
            } else if (TelephonyManager.NETWORK_TYPE_HSPAP == subType) {
                type = "联通3G-" + netInfo.getSubtypeName();
            } else {
                // Subtypes not listed above, LTE among them, fall back to the type name plus the
                // subtype name. For example, type "MOBILE" with subtype "LTE" gives "MOBILE-LTE",
                // and an empty subtype name leaves just the type name.
                String _strSubTypeName = netInfo.getTypeName();
                if (!TextUtils.isEmpty(netInfo.getSubtypeName())) {
                    _strSubTypeName += "-" + netInfo.getSubtypeName();
                }
                type = _strSubTypeName;
            }
        }
        return type;
    }

    /**
     * get the type name of the active network if it is connected
     */
    public static String getActiveConnectedNetworkName(Context context) {
        ConnectivityManager
                cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            Logger2.warn("get CONNECTIVITY_SERVICE failed");
            return null;
        }

        NetworkInfo activeInfo = cm.getActiveNetworkInfo();
        // Null covers three cases: no service, no active network, or an active network that is not
        // connected.
        if (activeInfo != null && activeInfo.isConnected()) {
            Logger2.info(activeInfo.getTypeName() + " net is connected");
            return activeInfo.getTypeName();
        }
        return null;
    }

    /**
     * check whether any network interface is in connecting status
     *
     * @return true if any network is connecting
     */
    public static boolean isNetWorkConnecting(Context context) {
        boolean isConnectingStatus = false;
        ConnectivityManager
                cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            Logger2.warn("get CONNECTIVITY_SERVICE failed");
            return isConnectingStatus;
        }

        // Only networks in CONNECTING state count; one already CONNECTED does not, so callers that
        // want either state also call isNetWorkConnected.
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (null == info) {
            Logger2.warn("getAllNetworkInfo failed");
            return isConnectingStatus;
        }

        // Logs every network it scans and stops at the first one that is connecting.
        for (NetworkInfo aInfo : info) {
            Logger2.info("type: " + aInfo.getTypeName() + ", state: " + aInfo.getState());
            if (NetworkInfo.State.CONNECTING == aInfo.getState()) {
                Logger2.info(aInfo.getTypeName() + " isConnectedOrConnecting");
                isConnectingStatus = true;
                break;
            }
        }

        if (false == isConnectingStatus) {
            Logger2.info("all net is disconnected");
        }

        return isConnectingStatus;

    }

    /**
     * check network interface status is connected or not
     *
     * @return true if any network is available or connected
     */
    public static boolean isNetWorkConnected(Context context) {
        boolean isConnectedStatus = false;
        ConnectivityManager
                cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            Logger2.warn("get CONNECTIVITY_SERVICE failed");
            return isConnectedStatus;
        }

        NetworkInfo activeInfo = cm.getActiveNetworkInfo();
        // The active network passes with isAvailable alone, a looser test than the isConnected
        // check that the fallback scan applies to every network.
        if (activeInfo != null && activeInfo.isAvailable()) {
            isConnectedStatus = true;
            Logger2.info(activeInfo.getTypeName() + " net is connected");//active network is available, no need to check others
            return isConnectedStatus;
        }

        // Reached only when there is no active network or it is unavailable; any connected network
        // then makes the result true.
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (null != info) {
            for (NetworkInfo aInfo : info) {
                if (aInfo.isConnected()) {
                    Logger2.info(aInfo.getTypeName() + " net is connected");
                    isConnectedStatus = true;
                    break;
                }
            }
        }

        if (false == isConnectedStatus) {
            Logger2.info("no net is connected");
        }

        return isConnectedStatus;

    }

    public static boolean isWifiConnected(Context context) {
        boolean isWifiConnectedStatus = false;

        ConnectivityManager
                cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return isWifiConnectedStatus;
        }

        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (null == info) {
            return isWifiConnectedStatus;
        }

        // Only the first Wi-Fi entry decides: its connected state is returned and the loop stops.
        // With no Wi-Fi entry the result stays false.
        for (NetworkInfo aInfo : info) {
            if (ConnectivityManager.TYPE_WIFI == aInfo.getType()) {
                if (aInfo.isConnected()) {
                    isWifiConnectedStatus = true;
                } else {
                    isWifiConnectedStatus = false;
                }
                break;
            }
        }

        return isWifiConnectedStatus;
    }

    /**
     * check wifi connecting mode or not
     */
    public static boolean isWifiConnecting(Context context) {
        boolean isConnecting = false;
        ConnectivityManager
                cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return isConnecting;
        }

        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (null == info) {
            return isConnecting;
        }

        // Same pattern as isWifiConnected, but true only while the first Wi-Fi entry is in
        // CONNECTING state; a Wi-Fi that is already connected returns false.
        for (NetworkInfo aInfo : info) {
            if (ConnectivityManager.TYPE_WIFI == aInfo.getType()) {
                if (NetworkInfo.State.CONNECTING == aInfo.getState()) {
                    isConnecting = true;
                } else {
                    isConnecting = false;
                }
                break;
            }
        }

        return isConnecting;
    }

    /**
     * get the ip of the connected wifi or mobile network
     */
    public static String getIPAddress(Context context) {
        ConnectivityManager
                cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi is checked first, so when both are connected the Wi-Fi address wins. The mobile
        // branch uses getLocalIp, which scans all interfaces instead of asking for the mobile one.
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return getWifiIP(context);
        }
        if (mobileInfo != null && mobileInfo.isConnected()) {
            return getLocalIp();
        }
        // Null when neither Wi-Fi nor mobile is connected.
        return null;
    }

    /**
     * get wifi ip
     */
    public static String getWifiIP(Context context) {
        String ret = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return ret;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // WifiInfo packs the address into an int with the first octet in the low byte, which
        // intIP2StringIP unpacks in that order.
        int ipAddr = wifiInfo.getIpAddress();
        ret = intIP2StringIP(ipAddr);
        return ret;
    }

    public static String getBroadcastIP(Context context) {
        String ret = null;

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return ret;
        }

        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // Returns null when there is no Wi-Fi service or no DHCP info.
        if (dhcpInfo == null) {
            return ret;
        }

        // Keeps the network bits and sets every host bit, so a /24 mask keeps the first three
        // octets and sets the last to 255. AND, OR and NOT give the same result in either byte
        // order, so the packed ints need no conversion first.
        int broadcastIp = (dhcpInfo.ipAddress & dhcpInfo.netmask) | ~dhcpInfo.netmask;
        ret = Formatter.formatIpAddress(broadcastIp);
        Logger2.info(
                "ip: " + Formatter.formatIpAddress(dhcpInfo.ipAddress) + ", broadcast ip: " + ret);
        return ret;
    }

    /**
     * Transform int ip to string
     */
    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF)
                + "." + (ip >> 24 & 0xFF);
    }

    /**
     * open system wireless settings page
     */
    public static void openWirelessSetting(Context context) {
        Intent in;
        // Honeycomb and later use the system wireless settings action; older releases target the
        // settings app's WirelessSettings component directly with a VIEW action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            in = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            in = new Intent();
            in.setComponent(new ComponentName("com.android.settings",
                                              "com.android.settings.WirelessSettings"));
            in.setAction("android.intent.action.VIEW");

        }

        try {
            // Any exception from startActivity, such as when no activity can handle the intent, is
            // printed and swallowed, so callers get no failure signal.
            context.startActivity(in);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the entries of the map that have a null or blank key or value and trims the rest.
     *
     * @param aMap Map to sanitize.
     */
    public static void sanitizeMap(Map<String, String> aMap) {
        if (aMap != null) {
            Iterator<Map.Entry<String, String>> aIterator = aMap.entrySet().iterator();
            // A null map is left alone. Otherwise entries are collected into a separate map, then
            // the original is cleared and refilled, so the caller's map object is updated in place
            // without removing entries during iteration.
            Map<String, String> aMapCleaned = new HashMap<String, String>();

            while (aIterator.hasNext()) {

                Map.Entry<String, String> aEntry = aIterator.next();

                if (!((aEntry.getValue() == null) || (aEntry.getValue().trim().length() == 0)
                    || (aEntry.getKey() == null) || (aEntry.getKey().trim().length() == 0))) {
                    // Trimming can merge keys: " a" and "a" both become "a", and whichever one the
                    // iteration reaches last keeps its value.
                    aMapCleaned
                            .put(aEntry.getKey().trim(), aEntry.getValue().trim());
                }
            }

            aMap.clear();
            aMap.putAll(aMapCleaned);
        }
    }

    /**
     * Reads the whole stream in 4096-byte chunks until read returns -1. The input stream is left
     * open for the caller to close; only the output buffer is closed.
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            byte[] buffer = new byte[4096];
            while (true) {
                int bytesRead = in.read(buffer);
                if (bytesRead == -1) {
                    break;
                }

                out.write(buffer, 0, bytesRead);
            }
            return out.toByteArray();
        } finally {
            out.close();
        }
    }

    /**
     * Silently closes {@code closeable}, ignoring any checked exceptions. Does nothing if {@code
     * closeable} is null.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Only IOException is caught and logged; runtime exceptions from close still
                // propagate.
                Logger2.error("Failed to close closable :" + e.getMessage());
            }
        }
    }


    /**
     * Given a map of key-value pairs, generates a URI friendly String concatenated by the given
     * delimiter such that key1=value1&key2=value2.
     *
     * @param args             Map of parameters that needs encoding.
     * @param stringDelimiters Delimiter to use to separate parameters.
     * @return String, an encoded set of conditions.
     */
    public static String encodeMapAndConvertToDelimitedString(Map<String, String> args,
                                                              String stringDelimiters) {
        StringBuilder encodedArgs = new StringBuilder();
        // The delimiter goes only between pairs, in the map's iteration order, and an empty map
        // gives an empty string. For example, {"a b": "x&y"} with "&" gives "a+b=x%26y", since
        // URLEncoder turns spaces into plus signs.
        for (Iterator<Map.Entry<String, String>> it = args.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> entry = it.next();
            if (encodedArgs.length() > 0) {
                encodedArgs.append(stringDelimiters);
            }
            encodedArgs.append(String.format(Locale.US, "%s=%s",
                                             Util.urlEncodeString(entry.getKey()),
                                             Util.urlEncodeString(entry.getValue())));
        }
        return encodedArgs.toString();
    }

    /**
     * URL-encodes the passed in String with UTF-8.
     *
     * @param s String to convert
     * @return String, the encoded String, or an empty String if encoding fails.
     */
    public static String urlEncodeString(String s) {
        String encodeString = "";
        try {
            encodeString = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // in-practical case
        }
        return encodeString;
    }

    /**
     * Unlike the Context overload, this reads state through NetworkInfoHelper and returns a
     * NetworkType code, and it classifies LTE and subtype 20 instead of falling back to a name.
     */
    public static int getCurrentNetType() {
        // Checks run in order: not connected, Wi-Fi, 2G, 3G, LTE, then subtype 20. Only GPRS and EDGE
        // count as 2G here.
        if (!NetworkInfoHelper.isConnected()) {
            // Checked before anything else, so a disconnected device never reaches the type tests.
            return NetworkType.NETWORK_NOT_CONNECTED.getCode();

        }
        if (ConnectivityManager.TYPE_WIFI == NetworkInfoHelper.getNetworkType()) {

            return NetworkType.NETWORK_WIFI.getCode();
        } else {
            int subType = NetworkInfoHelper.getNetworkSubtype();
            if (TelephonyManager.NETWORK_TYPE_GPRS == subType
                    || TelephonyManager.NETWORK_TYPE_EDGE == subType) {
                return NetworkType.NETWORK_2G.getCode();
            } else if (TelephonyManager.NETWORK_TYPE_EVDO_0 == subType
                    || TelephonyManager.NETWORK_TYPE_EVDO_A == subType
                    || TelephonyManager.NETWORK_TYPE_1xRTT == subType
                    || TelephonyManager.NETWORK_TYPE_HSDPA == subType
                    || TelephonyManager.NETWORK_TYPE_HSPA == subType
                    || TelephonyManager.NETWORK_TYPE_HSUPA == subType
                    || TelephonyManager.NETWORK_TYPE_UMTS == subType
                    || TelephonyManager.NETWORK_TYPE_EVDO_B == subType
                    || TelephonyManager.NETWORK_TYPE_HSPAP == subType) {
                return NetworkType.NETWORK_3G.getCode();
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                return NetworkType.NETWORK_4G.getCode();
            } else if (subType == 20) {
                // network subtype 20 is treated as 5G
                return NetworkType.NETWORK_5G.getCode();
            } else {
                int ret = NetworkType.NETWORK_UNKNOWN.getCode();

                // Subtypes not matched above default to unknown, except that a subtype name of
                // TD-SCDMA, WCDMA or CDMA2000, compared ignoring case, counts as 3G.
                if (!TextUtils.isEmpty(NetworkInfoHelper.getSubtypeName())) {
                    String _strSubTypeName = NetworkInfoHelper.getSubtypeName();
                    if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                            || _strSubTypeName.equalsIgnoreCase("WCDMA")
                            || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                        ret = NetworkType.NETWORK_3G.getCode();
                    }
                }

                return ret;
            }
        }
    }
}
