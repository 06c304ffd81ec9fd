/*
 * Keeps a long-lived socket connection to a push server on its own thread and reconnects with
 * exponential backoff. Each pass gets a signed install id (from disk or the server), finds a
 * route, connects over plain TCP or TLS, and sends a SYN. It then reads frames made of a varint
 * length, a protobuf Talk payload and one zero byte, and dispatchMessage turns them into local
 * broadcasts. Other threads control it through the shared state flag (wakeUp sets 1 to run,
 * disconnect sets 2 to idle) and through shutdown, which ends the loop. Heartbeats combine a
 * main-thread timer that broadcasts ticks with checkHeartbeat, which sends HEART packets and
 * closes a connection whose reply is overdue.
 */
package app.push.client;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.push.control.PushManager;

import cn.weldalor.push.service.AppLog;
import cn.weldalor.push.service.PushUtil;

import com.obvalia.network.HostScheduler;
import com.obvalia.network.HttpClient;
import com.obvalia.network.NetworkTask;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.Endpoint;
import com.obvalia.utils.StorageManager;
import com.obvalia.utils.media.PermissionHelper;

import analytics.report.CountListener;
import analytics.report.LogManager;

import push.proto.Talk;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The run loop owns connecting and reading. wakeUp, disconnect, shutdown, checkHeartbeat and
 * sendPacket can be called from other threads and act on the same socket, output and timestamp
 * fields.
 */
public class MessageThread extends Thread {
    /**
     * Reassigned by every constructor from LogManager.getUploadChannel(). When it is null, connect
     * success and failure simply go unreported.
     */
    private static CountListener netMonitor;
    /**
     * 1 means the loop should connect (isRunning), and 2 means idle. It starts at 2, so nothing
     * connects until wakeUp is called.
     */
    final AtomicInteger state;
    public Socket socket;
    /**
     * Set by SYNACK and cleared after every connection ends. It gates heartbeat sending and
     * decides whether run keeps the route.
     */
    public boolean handshakeDone;
    Context context;
    /**
     * Holds empty marker files named by message id, which lets BUSSINESS messages that were
     * already delivered be skipped.
     */
    File msgIdDir;
    /**
     * Null forces a new route lookup on the next pass. It is cleared by REROUTE, by a failed
     * connect, and by a connection that ended before its handshake finished.
     */
    Endpoint route;
    /**
     * Counts passes since the last sign of life and drives the backoff sleep. HEART, BUSSINESS and
     * wakeUp reset it to 0.
     */
    private int retryCount;
    private boolean stopped;
    private Handler heartbeatHandler;
    /**
     * Both times come from SystemClock.elapsedRealtime in ms. lastSendTime changes only when
     * checkHeartbeat sends, and lastRecvTime changes whenever a frame parses.
     */
    private long lastSendTime;
    private long lastRecvTime;
    InputStream input;
    OutputStream output;
    private String installId;
    String clientId;
    /**
     * Closing byte of every outgoing frame. readLoop rejects incoming frames that do not end with
     * it.
     */
    static final byte[] terminator = {0};

    /**
     * Only prepares the marker directory and the monitor. The thread does nothing useful until it
     * is started and wakeUp sets state to 1.
     */
    public MessageThread(Context context) {
        state = new AtomicInteger(2);
        route = null;
        this.context = context;
        msgIdDir = new File(StorageManager.getInstance().getInternalDir() + "msg_id");
        if (!msgIdDir.exists()) {
            msgIdDir.mkdir();
        }

        netMonitor = LogManager.getUploadChannel();
    }


    /**
     * Takes the first X509TrustManager from the platform's default factory, initialised with the
     * system key store because the KeyStore argument is null. Any setup error is wrapped, and
     * finding none also throws CertificateException.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default trust manager");
    }

    /**
     * Returns an unconnected SSL socket, and run connects it later. Its server check rejects an
     * empty chain, tries to verify every certificate against a locally loaded one, and hands the
     * chain to defaultTrustManager if that step fails in any way.
     */
    private Socket createTlsSocket() throws Exception{

        TrustManager[] trustManagers = {new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (chain == null || chain.length == 0) {
                    throw new CertificateException("No Certificate Is Provided");
                }

                // no pinned certificate is bundled; fall back to the platform trust store
                InputStream inputStream = null;
                X509Certificate server = null;
                try
                {
                    inputStream = new FileInputStream("");
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    server = (X509Certificate) cf.generateCertificate(inputStream);
                    inputStream.close();

                    for (X509Certificate cert: chain) {
                        cert.verify(server.getPublicKey());
                    }
                }catch (Exception e){
                    // A rejection by the platform manager propagates out of checkServerTrusted, so
                    // the TLS handshake fails and run treats it as a connect failure.
                    defaultTrustManager().checkServerTrusted(chain, authType);
                }

            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};

        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered. The null SecureRandom selects
        // the default source.
        context.init(null,trustManagers,null);

        return context.getSocketFactory().createSocket();

    }

    /**
     * Expects route to be non-null, which run guarantees before calling. The choice follows the
     * route's useTls flag.
     */
    private Socket createSocket2() throws Exception{
        AppLog.log("useTLS: " + route.useTls());
        if(route.useTls()){
            return createTlsSocket();
        }else{
            return new Socket();
        }

    }

    /**
     * Produces an MD5 hex of a fixed prefix joined to the id. saveInstallId stores it as key "0",
     * and verifyInstallId recomputes it to detect altered files.
     */
    private String signInstallId(String id) {
        return PushUtil.md5Hex("is03wq" + id);
    }

    /**
     * Lookup order is the field, then disk (internal before external), then the server, and only a
     * non-empty fetched id is saved. An empty or null result makes run skip the pass, and because
     * retryCount was already incremented the next sleep is longer.
     */
    private String resolveInstallId() throws IOException, JSONException {
        if (!TextUtils.isEmpty(installId)) {
            return installId;
        }
        String privateId = loadInstallId(context);
        if (TextUtils.isEmpty(privateId)) {
            privateId = fetchInstallId();
            if (!TextUtils.isEmpty(privateId)) {
                saveInstallId(privateId);
                AppLog.log(describeInstallId(privateId));
            }
        }
        return privateId;
    }

    String describeInstallId(String id) {
        return "MessageThread get install id " + id + " from inner disk";
    }

    /**
     * Expects a JSON object with the signature under "0" and the id under "1". It returns null
     * when the file cannot be read or the signature does not match.
     */
    private String readInstallIdFile(File f) {
        String id;
        String md5;
        JSONObject map = PushUtil.readJsonFile(f);
        if (map != null) {
            md5 = map.optString("0");
            id = map.optString("1");
            if (verifyInstallId(md5, id)) {
                return id;
            }
        }
        return null;
    }

    /**
     * POSTs with the package name in the path. optString gives "" for a missing "installid" field,
     * and any exception also yields "", so callers only need to check for emptiness.
     */
    private String fetchInstallId() {
        String url = "/route/installid/:" + AppContext.getContext().getPackageName();
        HttpClient client = HttpClient.getInstance(AppContext.getContext());
        try {
            HttpClient.HttpResult res =  client.post2(url, null);
            String installId = new JSONObject(res.body).optString("installid");
            return installId;

        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Polls recursively. Starting at retry 0 it sleeps 200 ms per level while no primary endpoint
     * exists and retry <= 50, so it sleeps at most 52 times (about 10.4 s). An interrupt, such as
     * from wakeUp, ends the wait early.
     */
    private void waitForRoute(int retry) {
        if (HostScheduler.getPrimaryEndpoint() == null) {
            try {
                Thread.sleep(200);
                if (HostScheduler.getPrimaryEndpoint() == null && retry <= 50) {
                    waitForRoute(retry+1);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The internal copy takes precedence, and the external copy is read only with storage
     * permission. Both files are named after PushManager.appId.
     */
    private String loadInstallId(Context context) {
        String id;
        File f = new File(StorageManager.getInstance().getInternalDir() + PushManager.appId + ".install_id_new");
        id = readInstallIdFile(f);
        if (! TextUtils.isEmpty(id)) {
            AppLog.log(describeInstallId(id));
            return id;
        } else if (PermissionHelper.getInstance().hasStoragePermission(context)) {
            f = new File(StorageManager.getInstance().getExternalDir() + PushManager.appId + ".install_id_new");
            id = readInstallIdFile(f);
            if (! TextUtils.isEmpty(id)) {
                AppLog.log(describeInstallId(id));
                return id;
            }
        }
        return null;
    }

    /**
     * Both values must be non-empty and the signature must match. Every rejection, including a
     * file missing its fields, is logged with the id.
     */
    private boolean verifyInstallId(String md5Id, String realId) {
        if (!TextUtils.isEmpty(md5Id) && !TextUtils.isEmpty(realId) && md5Id.equals(signInstallId(realId))) {
            return true;
        }
        AppLog.log("MessageThread get invalid install id " + realId + " from disk");
        return false;
    }

    /**
     * Reads to end of stream in 1024-byte chunks. A read error, such as corrupt gzip data, returns
     * null, and dispatchMessage then drops the message.
     */
    public static byte[] readStream(InputStream inStream) {
        byte[] buffer = new byte[1024];
        int len = -1;
        m.a.b.a.a.a baf = new m.a.b.a.a.a(1024);
        try
        {
            while ((len = inStream.read(buffer)) != -1)
            {
                baf.a(buffer, 0, len);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        return baf.c();
    }

    /**
     * Writes the same signed map to the same two locations that loadInstallId reads, the external
     * one only with storage permission.
     */
    private void saveInstallId(String id) throws JSONException {
        JSONObject map = new JSONObject();
        map.put("0", signInstallId(id));
        map.put("1", id);
        File f = new File(StorageManager.getInstance().getInternalDir()+PushManager.appId + ".install_id_new");
        PushUtil.writeJsonFile(map, f);

        if (PermissionHelper.getInstance().hasStoragePermission(context)) {
            f = new File(StorageManager.getInstance().getExternalDir()+PushManager.appId + ".install_id_new");
            PushUtil.writeJsonFile(map, f);
        }
    }


    /**
     * Sent once per HEART received. Each broadcast carries a fresh "aid" from
     * PushManager.nextTimestamp.
     */
    private void broadcastHeartbeat() {
        LocalBroadcastManager.getInstance(PushManager.application).sendBroadcast(
                new Intent(PushManager.getHeartbeatAction()).putExtra("aid",
                        PushManager.nextTimestamp()));
    }

    /**
     * Android forbids network I/O on the main thread, so from the main looper the packet goes
     * through the NetworkTask executor. On any other thread it is written inline.
     */
    private void sendHeartbeat() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            NetworkTask.getExecutor().execute(new Runnable() {
                public void run() {
                    Talk.Builder t = Talk.newBuilder();
                    t.setType(Talk.Type.HEART);
                    sendPacket(t.build());
                }
            });
            return;
        }
        Talk.Builder t = Talk.newBuilder();
        t.setType(Talk.Type.HEART);
        sendPacket(t.build());
    }

    /**
     * The Handler is created once on the main looper and reused. run calls cancelHeartbeat before
     * each connect, so a new scheduleHeartbeat call does not stack a second chain of ticks.
     */
    private void scheduleHeartbeat(final long duration) {
        if (heartbeatHandler == null) {
            heartbeatHandler = new Handler(Looper.getMainLooper());
        }
        heartbeatHandler.postDelayed(new Runnable() {

            public void run() {
                Log.d("MessageThread.heartbeat", "heartbeat running");
                // remove pending callbacks before rescheduling
                heartbeatHandler.removeCallbacksAndMessages(null);
                // A tick only broadcasts this fixed action and sends no packet itself.
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent("cn.telnevia.push.heartbeat"));

                heartbeatHandler.postDelayed(this, duration);
            }

        }, duration);
    }

    private void cancelHeartbeat() {
        if (heartbeatHandler != null) {
            heartbeatHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * First checks for a lost reply: if the last send is newer than the last receive and more than
     * 60000 ms old, it closes the socket, readLoop ends and run reconnects. Otherwise, after the
     * handshake, it sends when forced or when 60% of heartbeatInterval has passed. For example,
     * with an interval of 300000 ms it sends once 180000 ms have elapsed since the last send.
     */
    public void checkHeartbeat(boolean returnHeartbeat) {
        long curRealtime = SystemClock.elapsedRealtime();
        AppLog.log("MessageThread.checkHeartbeat, sendRealtime: "
                + lastSendTime + ", recvRealtime: " + lastRecvTime
                + ", curRealtime: " + curRealtime);
        if (lastSendTime > lastRecvTime) {
            long intervalTime = curRealtime - lastSendTime;
            if (intervalTime > 60000) {
                AppLog.log("MessageThread.checkHeartbeat, time=%d, kHeartbeatRespTimeout=%d",
                        intervalTime, 60000L);
                PushUtil.closeSocketAsync(socket);
                return;
            }
        }
        if (! handshakeDone) {
            return;
        }
        if (returnHeartbeat || lastSendTime + route.heartbeatInterval * 0.6 <= curRealtime) {
            AppLog.log("MessageThread.checkHeartbeat, send heartbeat");
            lastSendTime = curRealtime;
            sendHeartbeat();
        }
    }

    /**
     * stopped ends the run loop at its next check, and disconnect closes the socket so a blocking
     * read returns.
     */
    public void shutdown() {
        stopped = true;
        disconnect();
    }

    void dispatchMessage(Talk t) throws IOException {
        LocalBroadcastManager local = LocalBroadcastManager.getInstance(PushManager.application);
        Intent intent;
        switch (t.getType()) {
            // Completes the handshake by storing the server's client id and broadcasting it with a
            // fresh "aid".
            case SYNACK :
                handshakeDone = true;
                clientId = t.getClientId();
                String log = "MessageThread clientId:" + clientId;
                AppLog.log(log);
                Log.i("push", "clientID: " + clientId);

                intent = new Intent(PushManager.getClickReporterAction());
                intent.putExtra("aid", PushManager.nextTimestamp());
                intent.putExtra("client_id", clientId);
                local.sendBroadcast(intent);

                return;
            case ERR :
                AppLog.log("MessageThread send begin. GOT ERROR,talk=%s", t.toString());
                PushUtil.closeSocketAsync(socket);
                return;
            // Unlike ERR, REROUTE also drops the route, so the next pass looks up a new one
            // instead of reusing the same host.
            case REROUTE:
                route = null;
                AppLog.log("MessageThread send begin. GOT RE_ROUTE");
                PushUtil.closeSocketAsync(socket);
                return;
            case HEART:
                // With retryCount at 0, the next pass of run skips its sleep, so a connection that
                // was alive reconnects at once after it drops.
                retryCount = 0;
                broadcastHeartbeat();
                return;
            case BUSSINESS:
                retryCount = 0;
                long msgId = t.getMsgId();
                Talk.Builder ackTalk = Talk.newBuilder();
                ackTalk.setType(Talk.Type.ACK);
                ackTalk.setMsgId(msgId);
                ackTalk.setDt(t.getDt());
                // The ACK goes out before the duplicate check, so repeated deliveries are still
                // acknowledged but not broadcast twice.
                sendPacket(ackTalk.build());
                byte[] data;
                File idFile = new File(msgIdDir, Long.toString(msgId));
                if (! idFile.exists()) {
                    data = t.getData().toByteArray();
                    // compress 1 means the payload is gzip. If decompression fails the message is
                    // dropped with no marker file, so a redelivery is processed again.
                    if (t.getCompress() == 1) {
                        data = readStream(new GZIPInputStream(new ByteArrayInputStream(data)));
                        if (data == null) {
                            return;
                        }
                    }

                    intent = new Intent(PushManager.getPushAction()).putExtra("aid",
                                    PushManager.nextTimestamp()).putExtra("data", data);
                    intent.putExtra("dt", t.getDt());
                    intent.putExtra("msg_id", t.getMsgId());

                    local.sendBroadcast(intent);
                    // The marker is written after the broadcast, and a failure to create it is
                    // ignored, so that message id can be delivered again.
                    try {
                        idFile.createNewFile();
                    } catch (IOException e) {

                    }
                    // Pruning runs after each new marker, so duplicate detection covers only the
                    // ids whose markers remain.
                    PushUtil.trimOldFiles(msgIdDir, 50);
                    return;
                }
                return;
        }
    }

    public boolean isRunning() {
        return state.get() == 1;
    }

    /**
     * Frames are a varint length, the payload, then one zero byte. For a 5-byte payload with a
     * 1-byte varint, totalLength is 5 + 1 + 1 = 7, the payload is data[1..6), and data[6] must be
     * 0. A socket timeout from read propagates to run as an exception.
     */
    void readLoop() throws IOException {
        int count;
        byte[] buffer = new byte[1024];
        byte[] data = new byte[0];
        while (isRunning()) {
            count = input.read(buffer);
            AppLog.log("MessageThread.readData read:%s",count);
            if (count < 0) {
                AppLog.log("MessageThread.readData very break,count < 0");
                break;
            }
            // Bytes of an incomplete frame stay in data across reads and get the next chunk added.
            data = PushUtil.concatBytesPrefix(data, buffer, count);
            AppLog.log("ClientPush.readData Util.byteMerger,data.length=%d,data=%s,buffer.length=%d",
                    Integer.valueOf(data.length),data.toString(),Integer.valueOf(buffer.length));
            while (data.length > 0) {
                Pair<Long, Integer> varInt = PushUtil.decodeVarint(data);
                // A negative decoded length ends parsing until more bytes arrive.
                if (varInt.first.longValue() < 0) {
                    AppLog.log("MessageThread.readData break,varInt.first");
                    break;
                }
                int totalLength = (varInt.first.intValue() + varInt.second) + 1;
                if (data.length < totalLength) {
                    AppLog.log("MessageThread.readData break,data.length=%d,totalLength=%d"
                            ,data.length,totalLength);
                    break;
                } else if (data[totalLength - 1] != (byte) 0) {
                    AppLog.log("MessageThread.readData very break,data[%d - 1]=%d,data=%s"
                            ,totalLength,data[totalLength - 1],data.toString());
                    PushUtil.closeSocketAsync(socket);
                    return;
                } else {
                    Talk tk = Talk.parseFrom(Arrays.copyOfRange(data,
                            varInt.second,
                            varInt.second + ((int)((long)varInt.first))));
                    AppLog.log("MessageThread.readData talk=%s",tk);
                    if (tk != null) {
                        // Only a parsed frame counts as received, and checkHeartbeat compares this
                        // time with lastSendTime.
                        lastRecvTime = SystemClock.elapsedRealtime();
                        try {
                            dispatchMessage(tk);
                        } catch (Throwable e11) {
                            AppLog.log("MessageThread.readData throwable=%s", e11.toString());
                            e11.printStackTrace();
                        }
                    }
                    // Drops the consumed frame and keeps any following bytes for the next
                    // iteration.
                    data = Arrays.copyOfRange(data, totalLength, data.length);
                    AppLog.log("MessageThread.readData Arrays.copyOfRange end,totalLength=%d,data.length=%d,data=%s"
                            ,totalLength
                            ,data.length
                            ,data);
                }
            }
        }
        // Reached on end of stream or when state leaves 1, such as after disconnect.
        PushUtil.closeSocketAsync(socket);
    }

    @Override
    public void run() {
        while (! stopped) {
            if (retryCount > 0) {
                // The sleep is 2^retryCount seconds capped at 120 s. For example, retryCount 1
                // gives 2000 ms, 6 gives 64000 ms, and 7 would give 128000 ms, which is capped to
                // 120000 ms.
                long sleep = (long) Math.min(120000, Math.pow(2, retryCount) * 1000);
                AppLog.log("MessageThread sleep begin:%s",sleep);
                try {
                    Thread.sleep(sleep);
                } catch (InterruptedException ex) {
                    AppLog.log("MessageThread sleep interrupted");
                }
            }
            retryCount++;
            // While idle the loop keeps cycling, and since retryCount keeps growing, the sleeps
            // quickly reach the 120 s cap. wakeUp resets the count and interrupts the sleep.
            if (! isRunning()) {
                AppLog.log("MessageThread do not need push, continue");
            } else {
                // Stops the previous connection's tick chain before a new one is scheduled.
                cancelHeartbeat();
                try {
                    if (route == null) {
                        String id = resolveInstallId();
                        if (TextUtils.isEmpty(id)) {
                            continue;
                        }
                        AppLog.log("MessageThread begin get route");
                        // The URL is used only if the host scheduler offers no endpoint after
                        // waiting.
                        String url = PushManager.serverUrl + '?';
                        url += "installid=" + id;
                        url += "&tls=true";
                        url += "&bare=true";
                        url += "&app=" + PushManager.appId;
                        long ts = System.currentTimeMillis();
                        url += "&ts=" + ts;

                        AppLog.log("route url: " + url);

                        // poll the host scheduler for a route, every 200ms
                        int retry = 0;
                        waitForRoute(retry);

                        route = HostScheduler.getPrimaryEndpoint();
                        if (route == null) {
                            try{
                                route = new Endpoint(PushUtil.postRequest(this.context, url));
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            if (route == null) {
                                continue;
                            }

                        }
                    }
                    AppLog.log("MessageThread route:%s",
                            MessageThread.this.route);


                    // A socket from an earlier pass is closed before the field is replaced.
                    if(socket != null && socket.isConnected()){
                        AppLog.log("MessageThread origin mSocket connected,force close");
                        PushUtil.closeSocketAsync(socket);
                    }
                    socket = createSocket2();
                    // The read timeout is twice heartbeatInterval in ms, so a silent connection
                    // throws out of readLoop instead of blocking forever.
                    socket.setSoTimeout((int) route.heartbeatInterval * 2);

                    try {
                        // Connect waits at most 20 s.
                        socket.connect(new InetSocketAddress(route.host, route.port), 20000);
                        String ip = socket.getInetAddress().getHostAddress();
                        if (ip == null) {
                            ip = "";
                        }
                        if (netMonitor != null) {
                            netMonitor.onConnected(route.name, route.host, ip);
                        }
                    } catch (Exception e) {
                        // On failure the route is passed to HostScheduler.promoteEndpoint, the
                        // socket is closed, and the route is dropped so the next pass looks it up
                        // again.
                        HostScheduler.promoteEndpoint(route);
                        String ip;
                        try {
                            ip = socket.getInetAddress().getHostAddress();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ip = "";
                        }
                        if (netMonitor != null) {
                            netMonitor.onConnectFailed(route.name, route.host, ip);
                        }
                        try {
                            socket.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        AppLog.log("MessageThread.run e=%s", e.toString());
                        route = null;
                        continue;
                    }

                    input = socket.getInputStream();
                    output = socket.getOutputStream();

                    String id = resolveInstallId();
                    if (TextUtils.isEmpty(id)) {
                        continue;
                    }

            		// The SYN identifies this install and app. The server's SYNACK reply sets
            		// handshakeDone.
            		Talk.Builder tb = Talk.newBuilder();
        			tb.setType(Talk.Type.SYN);
        			tb.setNet(PushUtil.getNetworkDescription(context));
        			tb.setInstallId(id);
                    tb.setApp(PushManager.appId);
                    tb.setAppVersion(PushManager.appVersion);
                    tb.setPlatform("android");
        			sendPacket(tb.build());
                    // Ticks every half interval, more often than the 60% threshold checkHeartbeat
                    // uses for sending.
                    scheduleHeartbeat((long) (route.heartbeatInterval * 0.5));
                    // Blocks until the connection ends, either normally or with an exception
                    // caught below.
                    readLoop();

                } catch (Exception e2) {
                    AppLog.log("MessageThread send begin. Exception at PushHandler(START) ");
                    AppLog.logThrowable(e2);
                }
                // A connection that never finished its handshake discards the route. One that did
                // keeps it for a faster reconnect.
                if (! handshakeDone) {
                    route = null;
                }
                handshakeDone = false;
                try {
                    // A broken broadcast with a fresh "aid" goes out for every ended attempt,
                    // whether it failed or succeeded.
                    LocalBroadcastManager.getInstance(PushManager.application).sendBroadcast
                            (new Intent(PushManager.getBrokenAction()).putExtra("aid",
                                    PushManager.nextTimestamp()));
                    AppLog.log("MessageThread end read data");
                } catch (RuntimeException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Resets backoff, enables the loop and interrupts the thread, which cuts short a backoff sleep
     * or the route polling sleep.
     */
    public void wakeUp() {
        retryCount = 0;
        state.set(1);
        interrupt();
    }

    /**
     * State 2 stops readLoop after its current read, and closing the socket makes that read
     * return.
     */
    public void disconnect() {
        state.set(2);
        PushUtil.closeSocketAsync(socket);
    }

    /**
     * synchronized, so the reader's ACKs, executor heartbeats and the SYN never interleave bytes.
     * The frame is the varint payload length, the payload, then the zero terminator, for example 1
     * + 5 + 1 = 7 bytes for a 5-byte Talk. A write error closes the socket so readLoop ends and
     * run reconnects.
     */
    public synchronized boolean sendPacket(Talk t) {
        AppLog.log("MessageThread talk=%s",t);
        try {
            byte[] data = t.toByteArray();
            byte[] all = PushUtil.concatBytes(PushUtil.concatBytes(PushUtil.encodeVarint(data.length),
                    data), terminator);
            output.write(all);
            output.flush();
            AppLog.log("MessageThread.write,dataLength=%d,all=%s,allString=%s",data.length,Arrays.toString(all),
                    new String(all,"UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            PushUtil.closeSocketAsync(socket);
            return false;
        }
    }
}
