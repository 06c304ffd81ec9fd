/*
 * Diagnoses each configured host in turn, one host per step: it checks the device is online,
 * resolves the host, hands the addresses to the shared NetSocket for a connection test, pings only
 * when resolution or that test fails, and optionally runs a traceroute. Text from those helpers
 * arrives through the listener callbacks and is forwarded to the manager's log. The socket and
 * traceroute objects come from getInstance, so release resets them when the task ends; the running
 * flag set in start makes release act once per run.
 */
package com.alvevel.network.detection;

import android.text.TextUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 逐个诊断主机的 DNS、连通性、ping 与 traceroute
 */
public class NetDiagnoseTask extends DetectionItem
        implements PingTester.Listener, NetTraceRoute.Listener, NetSocket.Listener {
    /**
     * Results for the host now being diagnosed; overwritten on each runDiagnosis call.
     */
    private boolean pingSucceeded, dnsResolved, connected;

    /**
     * Copied into the socket and traceroute helpers before each use, as their isCConn and isCTrace
     * flags.
     */
    private boolean connEnabled = true, traceEnabled = true;

    private final StringBuilder output = new StringBuilder(256);

    private PingTester pingTester;

    private InetAddress[] remoteInetAddresses;
    /**
     * Handed to NetSocket for the current host; cleared, not replaced, at the start of each
     * diagnosis.
     */
    private List<String> remoteIpList;
    private NetSocket netSocket;

    /**
     * Set by start and cleared by release, so release does its work only once per start.
     */
    private boolean running;

    private static final String[] DEFAULT_HOSTS = {
            "app.example",
            "report.app.example",
            "www.tencent.com",
            "www.baidu.com",
    };

    /**
     * Replaced by the constructor's array when that is non-null and non-empty.
     */
    private String[] hosts = DEFAULT_HOSTS;

    // 是否执行traceroute
    private boolean traceRouteEnabled = true;

    private NetTraceRoute traceRoute;

    public NetDiagnoseTask(DetectionManager manager, String[] hosts) {
        this(manager, hosts, true);
    }

    public NetDiagnoseTask(DetectionManager manager, String[] hosts, boolean traceRouteEnabled) {
        super(manager);
        this.traceRouteEnabled = traceRouteEnabled;
        if (hosts != null && hosts.length > 0) {
            this.hosts = hosts;
        }
    }

    /**
     * Called only after runDiagnosis has confirmed connectivity and prepared remoteIpList, which
     * this appends to. Times stay in ms; a failed lookup is retried once only when it took over
     * 10000 ms.
     */
    private boolean resolveDns(String host) {
        Map<String, Object> resultMap = NetUtils.resolveHost(host);
        String useTime = (String) resultMap.get("useTime");
        remoteInetAddresses = (InetAddress[]) resultMap.get("remoteInet");
        String useTimeStr = " (" + useTime + "ms)";
        boolean init = true;
        String message = "";
        if (remoteInetAddresses != null) {
            for (InetAddress inetAddresse : remoteInetAddresses) {
                remoteIpList.add(inetAddresse.getHostAddress());
                message = message + inetAddresse.getHostAddress() + ", ";
            }
            String destinationIP = message.substring(0, message.length() - 2);
            manager.logLine("DNS:\t" + destinationIP + useTimeStr);
        } else {
            if (Integer.parseInt(useTime) > 10000) {
                resultMap = NetUtils.resolveHost(host);
                useTime = (String) resultMap.get("useTime");
                remoteInetAddresses = (InetAddress[]) resultMap.get("remoteInet");
                useTimeStr = " (" + useTime + "ms)";
                if (remoteInetAddresses != null) {
                    for (InetAddress inetAddresse : remoteInetAddresses) {
                        remoteIpList.add(inetAddresse.getHostAddress());
                        message = message + inetAddresse.getHostAddress() + ",";
                    }
                    String destinationIP = message.substring(0, message.length() - 1);
                    manager.logLine("DNS:\t" + destinationIP + useTimeStr);
                } else {
                    init = false;
                    manager.logLine("DNS:\t" + "failed" + useTimeStr);
                }
            } else {
                init = false;
                manager.logLine("DNS:\t" + "failed" + useTimeStr);
            }
        }

        return init;
    }

    @Override
    public void onPingOutput(String res) {
        manager.logText(res, false);
    }

    @Override
    public void onLogOutput(String log) {
        manager.logLine(log);
    }

    @Override
    public void onDnsOutput(String res) {
        manager.logText(res, false);
    }

    @Override
    public void onTraceRouteOutput(String res) {
        if (res == null) {
            return;
        }
        // With isCTrace set, text is written as it arrives and a newline is added only to pieces
        // containing ms, *** or timeout; otherwise each result is logged as a full line.
        if (traceRoute != null && traceRoute.isCTrace) {
            if (res.contains("ms") || res.contains("***") || res.contains("timeout")) {
                res = res + '\n';
            }
            manager.logText(res, false);
        } else {
            manager.logLine(res);
        }
    }

    @Override
    public void onFinished() {

    }

    /**
     * Returns an empty string for a null or empty host without logging anything.
     */
    public String runDiagnosis(String host) {
        if (TextUtils.isEmpty(host)) {
            return "";
        }

        if (remoteIpList == null) {
            remoteIpList = new ArrayList<String>();
        }
        remoteIpList.clear();

        manager.logLine("\n" + "Start: " + host + "\n");

        boolean isNetworkConnected = NetUtils.isNetworkConnected(manager.getContext());
        connected = isNetworkConnected;
        if (connected) {
            // DNS 解析本机的DNS的
            dnsResolved = resolveDns(host);

            // The shared socket gets this host's addresses and list, and this task as listener,
            // before exec runs.
            netSocket = NetSocket.getInstance();
            netSocket._remoteInet = this.remoteInetAddresses;
            netSocket._remoteIpList = remoteIpList;
            netSocket.initListener(this);
            // 检测连通性
            netSocket.isCConn = connEnabled;
            pingSucceeded = netSocket.exec(host);

            // Ping runs only when DNS failed or the connection test returned false; the tester is
            // created on first need and reused for later hosts.
            if (!dnsResolved || !pingSucceeded) {
                if (pingTester == null) {
                    pingTester = new PingTester(this, 3);
                }
                manager.logLine("\n" + "ping..." + host);
                pingTester.ping(host, false);
            }

            // Set by the constructor; the two-argument constructor leaves it true.
            if (traceRouteEnabled) {
                manager.logLine("\n" + "traceroute..." + "");

                traceRoute = NetTraceRoute.getInstance();
                traceRoute.initListenter(this);
                traceRoute.isCTrace = traceEnabled;
                traceRoute.startTraceRoute(host);
            }

            manager.logLine("\n" + "End: " + host + "\n");

            return output.toString();
        } else {
            manager.logLine(("当前主机未联网,请检查网络！"));
            manager.logLine("\n" + "End: " + host + "\n");

            return output.toString();
        }
    }

    /**
     * Resets both shared instances so the next run starts from fresh state; the ping tester is
     * only dropped.
     */
    public void release() {

        if (!running) {
            return;
        }

        if (netSocket != null) {
            netSocket.resetInstance();
            netSocket = null;
        }

        if (pingTester != null) {
            pingTester = null;
        }

        if (traceRoute != null) {
            traceRoute.resetInstance();
            traceRoute = null;
        }

        running = false;
    }

    @Override
    public void runStep() {
        // start resets index to 0, and another step is queued only while hasNext holds, so index
        // stays within hosts.
        runDiagnosis(hosts[index]);
        index++;
        scheduleNext();
    }

    @Override
    public boolean hasNext() {
        return index < hosts.length;
    }

    @Override
    public String end() {
        super.end();
        // Releases the helpers when the manager moves past this task; the empty return makes the
        // manager's logLine print nothing.
        release();
        return "";
    }

    @Override
    public String start() {
        super.start();
        running = true;
        return "";
    }
}
