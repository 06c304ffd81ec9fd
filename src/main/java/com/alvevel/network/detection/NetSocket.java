package com.alvevel.network.detection;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * The connection check of the network diagnosis: opens TCP connections to port 80 of each address
 * the DNS check found for the host, a few times each, and reports how long each took.
 */
final class NetSocket {

    interface Listener {
        /** One line of progress. */
        void onLogOutput(String log);

        /** The text of one finished check, with its own line breaks. */
        void onDnsOutput(String result);
    }

    private static final int PORT = 80;
    private static final int CONNECT_TIMES = 4;
    private static final int TIMEOUT_MILLIS = 6000;

    private static NetSocket instance;

    /** The addresses the DNS check found; null when it failed. */
    InetAddress[] _remoteInet;
    List<String> _remoteIpList;
    /** Whether the check should connect the native way; without a native library both ways use Java sockets. */
    boolean isCConn = true;

    private Listener listener;

    private NetSocket() {
    }

    static synchronized NetSocket getInstance() {
        if (instance == null) {
            instance = new NetSocket();
        }
        return instance;
    }

    void initListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Drops the shared instance, so the next check starts afresh.
     */
    void resetInstance() {
        synchronized (NetSocket.class) {
            if (instance == this) {
                instance = null;
            }
        }
        listener = null;
        _remoteInet = null;
        _remoteIpList = null;
    }

    /**
     * Returns whether at least one connection to one address of host succeeded.
     */
    boolean exec(String host) {
        if (_remoteInet == null || _remoteIpList == null || _remoteIpList.isEmpty()) {
            log("connect to host failed: DNS failed");
            return false;
        }
        boolean anyConnected = false;
        for (int i = 0; i < _remoteInet.length; i++) {
            anyConnected |= connectTimes(_remoteInet[i], _remoteIpList.get(i));
        }
        return anyConnected;
    }

    private boolean connectTimes(InetAddress address, String ip) {
        StringBuilder result = new StringBuilder();
        result.append("connect to host ").append(ip).append("...\n");
        long total = 0;
        int succeeded = 0;
        for (int i = 0; i < CONNECT_TIMES; i++) {
            long start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, PORT), TIMEOUT_MILLIS);
                long time = System.currentTimeMillis() - start;
                total += time;
                succeeded++;
                result.append(i + 1).append("'s time=").append(time).append("ms,  ");
            } catch (Exception e) {
                result.append(i + 1).append("'s time=").append("TimeOut,  ");
            }
        }
        if (succeeded > 0) {
            result.append("average=").append(total / succeeded).append("ms\n");
        } else {
            result.append("\n");
        }
        if (listener != null) {
            listener.onDnsOutput(result.toString());
        }
        return succeeded > 0;
    }

    private void log(String line) {
        if (listener != null) {
            listener.onLogOutput(line);
        }
    }
}
