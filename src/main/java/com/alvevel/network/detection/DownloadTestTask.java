/*
 * Downloads each configured URL in turn, one per step, logging DNS resolution, response headers
 * and elapsed time for each. runStep takes urls[index], calls download, advances the index and
 * lets scheduleNext queue the next step or end the task. download resolves the host first only for
 * the log, then opens a GET connection; a 200 response body is written to one file in the external
 * cache directory. Errors are logged as text and never stop the task.
 */
package com.alvevel.network.detection;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 测试下载
 */
public class DownloadTestTask extends DetectionItem {
    private static String DOWNLOAD_URLS[] = {
            "https://cdn.app.example/general/app/02/1e/8d55296a12d3b2572f4af99f1b6c",
            "https://cdn.app.example/general/app/4a/2d/f37c4e31d21b39f907107a079f54",
            "https://cdn.app.example/general/app/d6/d2/846850feccc486f966e067a704a9",
            "https://cdn.app.example/general/app/19/5b/85bb0667168055f57be3c7ee9043"
    };

    /**
     * Replaced by the constructor's array when that is non-null and non-empty; otherwise the
     * built-in list is used.
     */
    private String urls[] = DOWNLOAD_URLS;

    private InetAddress[] remoteInetAddresses;
    /**
     * Filled by resolveDns with the textual addresses of the last host resolved; cleared on each
     * call.
     */
    private List<String> remoteIpList;

    public DownloadTestTask(DetectionManager manager, String[] urls) {
        super(manager);
        if (urls != null && urls.length > 0) {
            this.urls = urls;
        }
    }

    private void download(Context context, String urlPath) {
        manager.logLine("Download:  " + urlPath);
        long requestStartTime = System.currentTimeMillis();
        StringBuilder responseHeaderMessage = new StringBuilder();
        StringBuilder responseBodyMessage = new StringBuilder();
        InputStream in = null;
        FileOutputStream out = null;
        try {
            URL url = new URL(urlPath);
            String host = url.getHost();
            // Only logs the addresses; the connection below is opened whatever this returns.
            resolveDns(host);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000); //设置超时时间为5秒
            conn.setRequestMethod("GET"); //设置请求方式
            // Only a 200 body is saved; other codes skip the body but still log headers.
            if (conn.getResponseCode() == 200) {
                in = conn.getInputStream();

                // The same file name is used for every URL, so each download replaces the previous
                // file.
                File file = new File(context.getExternalCacheDir(), "test_download");
                out = new FileOutputStream(file);

                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }

                out.flush();
            }

            // HttpURLConnection files the status line under a null key; the isEmpty check below
            // prints only its values for that entry.
            Map<String, List<String>> headers = conn.getHeaderFields();
            if (headers != null && headers.size() > 0) {
                responseHeaderMessage.append("request header info: \n");
                Iterator<String> it = headers.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    List<String> list = headers.get(key);
                    if (!TextUtils.isEmpty(key)) {
                        responseHeaderMessage.append(key).append(" : ");
                    }
                    int len = list != null ? list.size() : 0;
                    for (int i = 0; i < len; i++) {
                        responseHeaderMessage.append(list.get(i)).append(" ");
                    }
                    responseHeaderMessage.append("\n");
                }
            }

            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            responseBodyMessage.append("error: " + e.getMessage());
            responseBodyMessage.append("\n");
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }

                // Measured from before DNS resolution, so it covers lookup, connect, body and
                // headers; start 1000 and finish 1450 logs 450ms.
                responseBodyMessage.append("requestDuration : " + (System.currentTimeMillis() - requestStartTime) + "ms");
                responseBodyMessage.append("\n");
            } catch (Exception e) {
                e.printStackTrace();
                responseBodyMessage.append("error: " + e.getMessage()).append("\n");
            }
        }
        // No extra newline, since every header line already ends with one.
        manager.logText(responseHeaderMessage.toString(), false);
        manager.logLine(responseBodyMessage.toString());
    }

    /**
     * Returns false without logging when the device is offline; otherwise logs the addresses or
     * failed and returns whether any were found.
     */
    private boolean resolveDns(String host) {
        boolean init = NetUtils.isNetworkConnected(manager.getContext());
        if (!init) {
            return false;
        }

        if (remoteIpList == null) {
            remoteIpList = new ArrayList<String>();
        }
        remoteIpList.clear();
        String message = "";
        // useTime is elapsed time as a numeric string; remoteInet is the address array, or null
        // when resolution failed.
        Map<String, Object> retMap = NetUtils.resolveHost(host);
        String useTime = (String) retMap.get("useTime");
        remoteInetAddresses = (InetAddress[]) retMap.get("remoteInet");
        String useTimeStr;

        // Times above 5000 ms are shown in whole seconds: 7300 becomes (7s); 5000 or less stays in
        // ms.
        if (Integer.parseInt(useTime) > 5000) {
            useTimeStr = " (" + (Integer.parseInt(useTime) / 1000) + "s)";
        } else {
            useTimeStr = " (" + useTime + "ms)";
        }

        if (remoteInetAddresses != null) {
            for (InetAddress inetAddresse : remoteInetAddresses) {
                remoteIpList.add(inetAddresse.getHostAddress());
                message = message + inetAddresse.getHostAddress() + ", ";
            }
            // Cuts the trailing comma and space: "a, b, " becomes "a, b".
            String destinationIP = message.substring(0, message.length() - 2);
            manager.logLine("DNS:\t" + destinationIP + useTimeStr);
        } else {
            // A second lookup is tried only when the failed first one took over 10000 ms; quicker
            // failures are reported at once.
            if (Integer.parseInt(useTime) > 10000) {
                retMap = NetUtils.resolveHost(host);
                useTime = (String) retMap.get("useTime");
                remoteInetAddresses = (InetAddress[]) retMap.get("remoteInet");

                if (Integer.parseInt(useTime) > 5000) {
                    useTimeStr = " (" + (Integer.parseInt(useTime) / 1000) + "s)";
                } else {
                    useTimeStr = " (" + useTime + "ms)";
                }

                if (remoteInetAddresses != null) {
                    for (InetAddress inetAddresse : remoteInetAddresses) {
                        remoteIpList.add(inetAddresse.getHostAddress());
                        message = message + inetAddresse.getHostAddress() + ",";
                    }
                    // This branch joins with a bare comma, so one trailing character is cut.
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
    public void runStep() {
        // start resets index to 0, and scheduleNext queues another step only while hasNext holds,
        // so index stays within urls here.
        download(manager.getContext(), urls[index]);
        index++;
        scheduleNext();
    }

    @Override
    public boolean hasNext() {
        return index < urls.length;
    }

    @Override
    public String end() {
        super.end();
        return "\nEnd Download Test \n";
    }

    @Override
    public String start() {
        // super.start resets index and queues the first step; the returned banner is what the
        // manager logs.
        super.start();
        return "Start Download Test \n";
    }
}
