/*
 * Holds tunable network settings with built-in defaults, changed through setters and read through
 * a few getters; getTimeout returns one of two stored timeouts depending on a flag, and toString
 * prints every setting except that flag.
 */
package com.obvalia.network;

public class ConfigInfo {
    private int strategyType = 1;
    // Maximum number of concurrent requests
    private int maxConcurrence = 6;
    // Download timeout
    private int downloadTimeout = 15;
    // Upload timeout
    private int uploadTimeout = 15;
    // Wait time
    private int waitTime = 5;
    // Default number of retries
    private int tryCount = 3;
    // Set to 1 to use upload timeout; otherwise, use the download timeout
    private int useUploadTimeout = 1;

    public int getStrategyType() {
        return strategyType;
    }

    public int getTimeout() {
        // Only the exact value 1 selects the upload timeout; any other value, such as 0 or 2,
        // returns downloadTimeout, which has no setter and so stays 15.
        if (useUploadTimeout == 1) {
            return uploadTimeout;
        }
        return downloadTimeout;
    }

    public int getTryCount() {
        return tryCount;
    }

    /**
     * No bounds are checked; any int, including zero or a negative value, is stored as given.
     */
    public void setMaxConcurrence(int maxConcurrence) {
        this.maxConcurrence = maxConcurrence;
    }

    public void setUseUploadTimeout(int useUploadTimeout) {
        this.useUploadTimeout = useUploadTimeout;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    public void setUploadTimeout(int uploadTimeout) {
        this.uploadTimeout = uploadTimeout;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    @Override
    public String toString() {
        return "ConfigInfo -> strategytype: " + strategyType
                + " maxconcurrence: " + maxConcurrence
                + " downloadtimeout: " + downloadTimeout
                + " uploadtimeout: " + uploadTimeout
                + " waittime: " + waitTime
                + " trycount: " + tryCount;
    }

}
