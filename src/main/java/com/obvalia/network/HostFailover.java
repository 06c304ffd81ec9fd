/*
 * Produces failover URLs for one request by swapping the host of a starting URL for backup hosts
 * that the UploadEnvironment picks from the domain list stored under that host. logError and
 * logInfo mark hosts unavailable or available, and an error that isRetryableError rejects sets
 * aborted. isEnabled gates two getters: getCacheDir counts an attempt and returns one URL, while
 * getPendingFiles returns all backup URLs without counting.
 */
package com.obvalia.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;

import com.obvalia.network.config.UploadConfig;
import com.obvalia.network.config.UploadEnvironment;
import com.obvalia.utils.Logger2;

public class HostFailover implements UploadConfig {
    /**
     * Counts the calls to getCacheDir that passed isEnabled; 0 means the first request, which
     * isEnabled always allows.
     */
    private int retryCount;
    /**
     * 上次错误不是网络问题，则中止重试
     */
    private boolean aborted;
    private UploadEnvironment hostManager;
    private String initialUrl;
    /**
     * Host of initialUrl. It is the key for findDomainList and the text replaced in initialUrl
     * when backup URLs are built.
     */
    private String currentHost;

    public HostFailover(UploadEnvironment hostManager, String url) {
        retryCount = 0;
        aborted = false;
        initialUrl = url;
        this.hostManager = hostManager;

        if (url == null || url.length() == 0) {
            initialUrl = "";
            currentHost = "";
        } else {
            currentHost = Uri.parse(url).getHost();
        }

        Logger2.debug(" mInitialHost " + currentHost);
    }

    /**
     * 判断错误是否为网络问题， 只有网络问题，才尝试其他domain重试。 否则不进行重试。
     *
     * @param ex 异常
     * @return true表示可重试
     */
    private boolean isRetryableError(Throwable ex) {
        Context ctx = hostManager.getContext();
        if (ctx == null) {
            return false;
        }

        // When the network is connected or connecting, any IOException or InterruptedException
        // counts as retryable, since every other listed type extends IOException. With no network,
        // or with no Context, nothing is retryable.
        boolean hasNetwork = Util.isNetWorkConnected(ctx) || Util.isNetWorkConnecting(ctx);

        //只要网络已连接或者在连接中，就重试
        return hasNetwork && (ex instanceof SocketTimeoutException ||
                ex instanceof ConnectTimeoutException ||
                ex instanceof SocketException || ex instanceof InterruptedException ||
                ex instanceof SSLHandshakeException || ex instanceof SSLException ||
                ex instanceof UnknownHostException || ex instanceof IOException);
    }

    @Override
    public boolean isEnabled() {
        if (retryCount == 0) { //首次请求
            return true;
        }

        if (aborted) { //发生非网络问题 不再重试
            return false;
        }

        DomainList domainList = hostManager.findDomainList(currentHost);
        if (domainList == null || domainList.getDomainCount() == 0) {
            //没有备用domain，不进行重试
            return false;
        }

        // The limit is the smaller of the environment's retry count and the number of backup
        // domains. For example, 3 and 2 give a limit of 2, so getCacheDir calls at retryCount 0, 1
        // and 2 pass, pass and fail.
        int retryCount = hostManager.getRetryCount();
        retryCount = Math.min(retryCount, domainList.getDomainCount());
        if (this.retryCount + 1 > retryCount) { //重试 已经达到上限
            return false;
        }

        String backupHost = hostManager.findBackupHost(domainList.getDomains());
        if (backupHost == null || backupHost.length() == 0) { //未获取到备用domain
            return false;
        }

        return true;
    }

    @Override
    public void logError(String url, Throwable ex) {
        // A non-null error that is not retryable sets aborted and leaves the host unmarked; a null
        // error skips that branch and marks the URL's host unavailable.
        if (!isRetryableError(ex) && ex != null) {
            aborted = true; //非网络问题
            return;
        }
        if (url == null)
            return;
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }
        String host = uri.getHost();
        hostManager.markHostAvailable(host, false);
    }

    @Override
    public void logInfo(String url) {
        if (url == null)
            return;
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }
        String host = uri.getHost();
        hostManager.markHostAvailable(host, true);
    }

    @Override
    public ArrayList<String> getPendingFiles() {
        if (!isEnabled()) {
            return null;
        }

        DomainList domainList = hostManager.findDomainList(currentHost);
        if (domainList == null || domainList.getDomainCount() == 0) {
            return null;
        }

        ArrayList<String> backupHosts = hostManager.findBackupHosts(domainList.getDomains());
        if (backupHosts == null || backupHosts.size() <= 0) {
            return null;
        }

        ArrayList<String> results = new ArrayList<String>();
        String uri;
        for (String host : backupHosts) {
            uri = initialUrl.replaceFirst(currentHost, host);
            results.add(uri);
        }

        return results;
    }

    @Override
    public void setCacheDir(String cacheDir) {
        // Takes effect only while currentHost is null or empty, that is, when the constructor
        // found no usable host; it never overrides a non-empty host.
        if (TextUtils.isEmpty(currentHost) && !TextUtils.isEmpty(cacheDir)) {
            initialUrl = cacheDir;
            currentHost = Uri.parse(cacheDir).getHost();
        }
    }

    @Override
    public String getCacheDir() {
        if (!isEnabled()) {
            return null;
        }
        // Counted before the lookup, so every call that passes isEnabled uses up an attempt, even
        // one that returns initialUrl unchanged.
        ++retryCount;
        DomainList domainList = hostManager.findDomainList(currentHost);
        if (domainList == null || domainList.getDomainCount() == 0) {
            return initialUrl;
        }

        String backupHost =
                hostManager.findBackupHost(domainList.getDomains());

        // With a null host there is nothing to replace, so the starting URL is returned as is.
        if (currentHost == null) {
            return initialUrl;
        } else {
            return initialUrl.replaceFirst(currentHost, backupHost);
        }
    }
}
