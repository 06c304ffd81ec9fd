package com.alvevel.network.detection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The traceroute of the network diagnosis: pings the host with a growing time-to-live, so each
 * router on the way answers in turn, and reports one line per hop until the host answers itself
 * or the hop limit is reached.
 */
final class NetTraceRoute {

    interface Listener {
        void onTraceRouteOutput(String result);

        void onFinished();
    }

    private static final int MAX_HOPS = 30;
    private static final Pattern FROM_IP = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]+)");
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+) ?ms");

    private static NetTraceRoute instance;

    /** Whether the trace should run the native way; without a native library both ways use ping. */
    boolean isCTrace = true;

    private Listener listener;
    private volatile boolean stopped;

    private NetTraceRoute() {
    }

    static synchronized NetTraceRoute getInstance() {
        if (instance == null) {
            instance = new NetTraceRoute();
        }
        return instance;
    }

    void initListenter(Listener listener) {
        this.listener = listener;
    }

    /**
     * Stops a running trace and drops the shared instance.
     */
    void resetInstance() {
        stopped = true;
        synchronized (NetTraceRoute.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    void startTraceRoute(String host) {
        stopped = false;
        for (int ttl = 1; ttl <= MAX_HOPS && !stopped; ttl++) {
            String reply = pingOnce(host, ttl);
            Matcher from = FROM_IP.matcher(reply);
            Matcher time = TIME.matcher(reply);
            String line;
            boolean reached = false;
            if (from.find()) {
                String ip = from.group(1);
                if (ip.endsWith(":")) {
                    ip = ip.substring(0, ip.length() - 1);
                }
                reached = time.find();
                line = ttl + "\t" + ip + (reached ? "\t" + time.group(1) + "ms" : "");
            } else {
                line = ttl + "\t***";
            }
            output(line);
            if (reached) {
                break;
            }
        }
        if (listener != null) {
            listener.onFinished();
        }
    }

    private String pingOnce(String host, int ttl) {
        StringBuilder output = new StringBuilder();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ping -n -c 1 -W 2 -t " + ttl + " " + host);
            try (BufferedReader reader =
                         new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                }
            }
            process.waitFor();
        } catch (Exception e) {
            output.append("timeout");
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return output.toString();
    }

    private void output(String line) {
        if (listener != null) {
            listener.onTraceRouteOutput(line);
        }
    }
}
