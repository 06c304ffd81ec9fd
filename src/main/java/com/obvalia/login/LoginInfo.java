/*
 * Holds three fixed strings and a CaptchaTask.CaptchaType given at construction, plus a loading
 * flag, timestamp and token that only setState changes, all together.
 */
package com.obvalia.login;

import account.CaptchaTask;

public class LoginInfo {
    private final String title;
    private final String subtitle;
    private final String summary;
    private final CaptchaTask.CaptchaType callback;
    /**
     * Until setState first runs these keep Java defaults: false, 0 and null.
     */
    private boolean loading;
    private long timestamp;
    private String token;

    public LoginInfo(String title, String subtitle, String summary, CaptchaTask.CaptchaType callback) {
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        this.callback = callback;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public CaptchaTask.CaptchaType getCallback() {
        return callback;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Overwrites all three at once with no checks, so a caller changing only loading must pass the
     * current timestamp and token again.
     */
    public void setState(boolean loading, long timestamp, String token) {
        this.loading = loading;
        this.timestamp = timestamp;
        this.token = token;
    }
}
