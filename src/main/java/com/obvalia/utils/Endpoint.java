/*
 * Parses one push server endpoint from dispatch text into host, port, transport and heartbeat, and
 * checks the result once in the constructor. After construction only the availability flag is
 * meant to change. equals and hashCode use the same three fields (host, port, TLS), so endpoints
 * can be deduplicated in sets or used as map keys.
 */
package com.obvalia.utils;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A long-connection server the push client can connect to, as the dispatch service hands it out:
 * either a JSON object ({"name", "host", "port", "tls", "heartbeat"}) or an address
 * "[tls://|tcp://]host:port". The heartbeat interval is in milliseconds (the JSON gives seconds).
 * Two endpoints are equal when host, port and transport are. Throws IllegalArgumentException
 * when the text holds no host and port.
 */
public class Endpoint {
    public static final long DEFAULT_HEARTBEAT_INTERVAL = 180 * 1000L;

    public String name;
    public String host;
    public int port;
    public long heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
    private boolean tls;
    /**
     * Volatile so that a flag changed on one thread is seen by threads that read it later.
     */
    private volatile boolean available = true;

    public Endpoint(String text) {
        if (text == null || TextUtils.isEmpty(text.trim())) {
            throw new IllegalArgumentException("empty endpoint");
        }
        String value = text.trim();
        if (value.startsWith("{")) {
            parseJson(value);
        } else {
            parseAddress(value);
        }
        // This range check also catches what the parsers leave behind: a JSON object without
        // "port" gives 0 from optInt, and an address without ":port" gives -1 from Uri.getPort, so
        // both throw here.
        if (TextUtils.isEmpty(host) || port <= 0 || port > 65535) {
            throw new IllegalArgumentException("bad endpoint: " + text);
        }
        if (TextUtils.isEmpty(name)) {
            name = host + ":" + port;
        }
    }

    private void parseJson(String value) {
        try {
            JSONObject object = new JSONObject(value);
            name = object.optString("name");
            host = object.optString("host");
            port = object.optInt("port");
            tls = object.optBoolean("tls", false);
            // A missing, zero or negative heartbeat keeps the 180000 ms default; for example, 60
            // gives 60000.
            long heartbeat = object.optLong("heartbeat", 0);
            if (heartbeat > 0) {
                heartbeatInterval = heartbeat * 1000L;
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad endpoint: " + value, e);
        }
    }

    private void parseAddress(String value) {
        String address = value;
        if (!address.contains("://")) {
            address = "tcp://" + address;
        }
        Uri uri = Uri.parse(address);
        String scheme = uri.getScheme();
        // Both tls and ssl select TLS; tcp and any other scheme mean plain TCP.
        tls = "tls".equalsIgnoreCase(scheme) || "ssl".equalsIgnoreCase(scheme);
        host = uri.getHost();
        port = uri.getPort();
    }

    public boolean useTls() {
        return tls;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Endpoint)) {
            return false;
        }
        Endpoint other = (Endpoint) o;
        // Name, heartbeat and availability are left out, so the same server given as JSON and as
        // address text compares equal.
        return port == other.port && tls == other.tls && TextUtils.equals(host, other.host);
    }

    @Override
    public int hashCode() {
        int result = host == null ? 0 : host.hashCode();
        result = 31 * result + port;
        return 31 * result + (tls ? 1 : 0);
    }

    @Override
    public String toString() {
        return name + "(" + (tls ? "tls://" : "tcp://") + host + ":" + port + ")";
    }
}
