/*
 * An HttpTask that uploads file parts with the JSON params and, on failure, moves to other hosts
 * using a per-request UploadConfig handler from NetworkHostManager. performRequest first tries the
 * given url with a timeout that doubles on each serial attempt. If that fails and retry is
 * enabled, strategy type 2 sends the upload to every pending host. Other strategies recurse on the
 * handler's backup url until one succeeds, no url is offered, or the offered url matches the
 * failed one. Failures go to ApmLogger and the handler's logError; successes go to logInfo.
 */
package com.obvalia.network;

import android.text.TextUtils;

import com.obvalia.network.config.UploadConfig;
import com.obvalia.utils.Logger2;

import apm.log.ApmLogger;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadRequest extends HttpTask {

    private final String errorMsgKey = "errorMsg";
    private final String errorCodeKey = "errorCode";
    private final String paramsKey = "params";
    private final String urlKey = "url";
    private final String exceptionTag = "UploadTaskException";
    private HttpClient.HttpResult lastResponse;
    private ConfigInfo uploadConfig;
    /**
     * Starts at the shared config's timeout and doubles on each nextBackoff call.
     */
    private int backoffTimeout;
    private boolean retryEnabled = true;
    /**
     * Holds one or many file parts; the single-part constructor wraps its part in a one-element
     * list.
     */
    private final Collection<HttpClient.FilePart> uploadUrls;

    public UploadRequest(String url, HttpClient httpclient,
                         Collection<HttpClient.FilePart> uploadUrl, JSONObject jsonObject,
                         TaskFinishListener listener) {
        super(url, httpclient, jsonObject, listener);
        this.uploadUrls = uploadUrl;
        this.params = jsonObject;
        uploadConfig = NetworkHostManager.getInstance().getUploadConfig();
        backoffTimeout = uploadConfig.getTimeout();
        // Removes "retry" from the caller's JSONObject, so the flag is not sent with the upload.
        parseRetryOption(jsonObject);
    }

    public UploadRequest(String url, HttpClient httpclient,
                         HttpClient.FilePart uploadUrl, JSONObject jsonObject,
                         TaskFinishListener listener, int retries) {
        super(url, httpclient, jsonObject, listener);
        ArrayList<HttpClient.FilePart> filePartList = new ArrayList<>(1);
        filePartList.add(uploadUrl);
        this.uploadUrls = filePartList;
        this.params = jsonObject;
        uploadConfig = NetworkHostManager.getInstance().getUploadConfig();
        backoffTimeout = uploadConfig.getTimeout();
        retryCount = retries;
        parseRetryOption(jsonObject);
    }

    /**
     * Recurses to the next index before uploading to its own host, so uploads run one after
     * another on this thread, last host first: [a, b, c] is sent in the order c, b, a.
     */
    private void tryUrlsConcurrently(int startIndex, ArrayList<String> checkHosts, UploadConfig config) {
        String url = checkHosts.get(startIndex);
        Logger2.info("  startIndex=" + startIndex);
        int newIndex = startIndex + 1;
        int hostsLength = checkHosts.size() - 1;
        if (hostsLength > startIndex) {
            tryUrlsConcurrently(newIndex, checkHosts, config);
        }

        Logger2.info("concurrentRequest url: " + url);
        // Each host gets a fixed timeout of 60 instead of the doubling backoff.
        HttpClient.HttpResult result = apiClient.uploadFiles(url, uploadUrls, params, 60);
        if (!result.success) {
            JSONObject logContent = new JSONObject();
            try {
                logContent.put(urlKey, result.requestUrl);
                if (params != null)
                    logContent.put(paramsKey, params.toString());
                logContent.put(errorMsgKey, result.getErrorMessage());
                logContent.put(errorCodeKey, result.errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApmLogger.logEvent(exceptionTag, "1002", logContent.toString());

            Logger2.info("concurrentRequest fail url: " + result.requestUrl);

            config.logError(result.requestUrl, result.getCause());
        } else {
            Logger2.info("concurrentRequest success url: " + result.requestUrl);
            config.logInfo(result.requestUrl);
            // Later successes overwrite earlier ones, and the host at index 0 is sent last, so the
            // successful host with the lowest index is kept.
            lastResponse = result;
        }
    }

    private int nextBackoff() {
        // Returns the current value, then doubles it: a timeout of 10 yields 10, 20, 40 on
        // successive calls.
        int oldBackoff = backoffTimeout;
        backoffTimeout *= 2;
        return oldBackoff;
    }

    private void parseRetryOption(JSONObject jsonObject) {
        // A null jsonObject throws here and is caught, leaving retry enabled; a "retry" key whose
        // value is not a boolean also falls back to true.
        try {
            if (jsonObject.has("retry")) {
                retryEnabled = jsonObject.optBoolean("retry", true);
                jsonObject.remove("retry");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HttpClient.HttpResult startConcurrentRequest(String url, UploadConfig config){
        Logger2.info("startConcurrentRequest");
        ArrayList<String> pendingHosts = config.getPendingFiles();
        if (pendingHosts == null || pendingHosts.size() == 0) {
            return null;
        }

        tryUrlsConcurrently(0, pendingHosts, config);
        return lastResponse;

    }

    private HttpClient.HttpResult requestWithBackup(String url, UploadConfig config){
        // Every call, including recursive backup attempts, takes the next doubled timeout.
        HttpClient.HttpResult result = apiClient.uploadFiles(url, uploadUrls, params, nextBackoff());
        // With retry disabled, the first result is returned as is, with no logging or failover.
        if (retryEnabled == false) {
            return result;
        }
        HttpClient.HttpResult finalResult = null;
        if (!result.success) {
            JSONObject logContent = new JSONObject();
            try {
                logContent.put(urlKey, result.requestUrl);
                if (params != null)
                    logContent.put(paramsKey, params.toString());
                logContent.put(errorMsgKey, result.getErrorMessage());
                logContent.put(errorCodeKey, result.errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApmLogger.logEvent(exceptionTag, "1001", logContent.toString());

            Logger2.info(" error url " + result.requestUrl);

            config.setCacheDir(result.requestUrl);
            config.logError(result.requestUrl, result.getCause());


            // The strategy comes from the shared ConfigInfo, not from the per-request handler.
            if (uploadConfig.getStrategyType() == 2) {
                Logger2.info("start concurrent handle upload request");

                HttpClient.HttpResult realResult = startConcurrentRequest(result.requestUrl, config);
                // When no pending host succeeds, the original failure is returned.
                if (realResult != null) {
                    finalResult = realResult;
                } else {
                    Logger2.info( "all concurrent handle upload request fail");
                    finalResult = result;
                }
            }
            else {
                Logger2.info( "start serial handle upload request");
                if (config.isEnabled()) {
                    String newUrl = config.getCacheDir();
                    Logger2.info("get backup url =" + newUrl);
                    // Recursion stops when the handler offers no url or offers the url that just
                    // failed; the original failure is then returned.
                    if (!TextUtils.isEmpty(newUrl) && !TextUtils.equals(newUrl, result.requestUrl)) {
                        finalResult = requestWithBackup(newUrl, config);
                    } else {
                        finalResult = result;
                    }
                } else {
                    finalResult = result;
                }
            }
        } else {
            Logger2.info(" success url " + result.requestUrl);
            config.logInfo(result.requestUrl);
            finalResult = result;
        }
        return finalResult;
    }

    @Override
    protected void performRequest() {
        // A fresh handler per run, so host state gathered during one run is not carried into the
        // next.
        UploadConfig config = NetworkHostManager.getInstance().createTaskHandler(url);
        HttpClient.HttpResult result = requestWithBackup(url, config);
        response = result;
    }
}
