/*
 * An HttpTask that posts with postWithTimeout and, on failure, retries the same call a set number
 * of times with a pause between attempts. Instances are built only through Builder. A network
 * listener registered in the constructor restarts the whole sequence with a fresh budget when
 * connectivity returns after the budget ran out. The listener is removed once a request succeeds.
 */
package com.obvalia.network;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.obvalia.utils.Logger2;

public class RetryRequest extends HttpTask {
    /**
     * Passed as the third argument of postWithTimeout; the number of retries comes from
     * retryTimes.
     */
    private int maxRetries = 15;
    private int retryTimes = 0;
    private boolean retryOnNetworkChange = true;
    /**
     * Counted down by retryRequest and reset to retryTimes by the network listener.
     */
    private volatile int remainingRetries = 0;   // 剩余重试次数
    /**
     * Cleared when the budget reaches zero; the listener restarts only while this is false.
     */
    private volatile boolean retrying = true;
    private int retryInterval = 0;  // 重试时间间隔  s
    private NetworkStateReceiver.NetworkChangeListener networkListener = null;

    public static class Builder {
        private String url; // 请求的url
        private HttpClient client;
        private JSONObject params = null; // Post的参数
        private int maxRetries = 15;
        /**
         * These defaults are the ones that take effect, since the constructor copies every value
         * from the builder: 3 retries, 3 s apart, with 15 passed to postWithTimeout.
         */
        private int retryTimes = 3;
        private boolean retryOnNetworkChange = true;
        private int retryInterval = 3;  // 重试时间间隔  s
        private TaskFinishListener callback = null; // 请求返回的回调
        private LinkedHashMap<String, String> headers = null;

        public RetryRequest build(){
            return new RetryRequest(this);
        }

        public Builder setClient(HttpClient client) {
            this.client = client;
            return this;
        }

        public Builder setHeaders(LinkedHashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setRetryInterval(int retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder setCallback(TaskFinishListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        public Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }

    /**
     * Recursive: each failed attempt spends one retry, sleeps and calls itself, so retryTimes 3
     * gives four attempts with remaining going 3, 2, 1, 0, and a stack depth of four.
     */
    private void retryRequest() {
        response = apiClient.postWithTimeout(url, params, maxRetries, headers);
        // A null response returns without touching the counters, so retrying stays true and the
        // listener will not restart this task.
        if (response == null) {
            return ;
        }
        if (!response.success) {
            if (remainingRetries > 0) {
                remainingRetries--;
                Logger2.info("retry url " + getUrl() + "  mRetry " + remainingRetries);
                if (retryInterval != 0){
                    try {
                        Logger2.info("sleep " + retryInterval + " s");
                        // The interval is in seconds, so 3 sleeps 3000 ms; an interrupt is
                        // swallowed and the retry goes ahead at once.
                        Thread.sleep(retryInterval * 1000);
                    }catch (Exception exception){
                    }

                }
                retryRequest();
            }
            // Also reached while unwinding after a deeper attempt succeeded and zeroed the budget;
            // retryOnNetworkChange is already false then, so the listener stays idle.
            if (remainingRetries == 0)
                retrying = false;
        }else {
            Logger2.info("retry sucess " );
            // Success ends the budget and stops network-triggered restarts, both through the flag
            // and by removing the listener.
            remainingRetries = 0;
            retryOnNetworkChange = false;
            if (networkListener != null)
                NetworkStateReceiver.removeListener(networkListener);
        }
    }

    @Override
    protected void performRequest() {
        retryRequest();
    }

    private RetryRequest(Builder builder) {
        super(builder.url, builder.client, builder.params, builder.callback);
        this.maxRetries = builder.maxRetries;
        this.retryTimes = builder.retryTimes;
        this.retryOnNetworkChange = builder.retryOnNetworkChange;
        this.retryInterval = builder.retryInterval;
        remainingRetries = retryTimes;
        this.headers = builder.headers;

        // Builder has no setter for this flag, so it keeps its default of true and the listener is
        // registered.
        if (retryOnNetworkChange) {
            networkListener = new NetworkStateReceiver.NetworkChangeListener(){
                @Override
                public void onNetworkChanged(boolean isConnected, int networkType, int networkSubType) {
                    // Restarts only when connected, not yet succeeded, and out of retries; it
                    // refills the budget and runs the task again through execute.
                    if (isConnected && retryOnNetworkChange && !retrying) {
                        Logger2.info("network change to retry");
                        remainingRetries = retryTimes;
                        retrying = true;
                        execute();
                    }
                }
            };
            NetworkStateReceiver.addListener(networkListener);
        }
    }
}
