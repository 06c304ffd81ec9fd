/*
 * Mutable holder for the four host URLs that ApiClient reads; each setter returns this so a config
 * can be built in one chained expression, and unset fields stay null.
 */
package app.net;

public class UrlConfig {
    private String appUrl;
    private String webUrl;
    private String cdnUrl;
    private String logUrl;

    public String getCdnUrl() {
        return cdnUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getLogUrl() {
        return logUrl;
    }


    public UrlConfig setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
        return this;
    }

    public UrlConfig setWebUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }

    public UrlConfig setAppUrl(String appUrl) {
        this.appUrl = appUrl;
        return this;
    }

    public UrlConfig setLogUrl(String logUrl) {
        this.logUrl = logUrl;
        return this;
    }
}
