package lib.common.app.admonitor;

import app.analytics.ReportUtils;

/**
 * Watches how the app's ad positions are served: each request that comes back without an ad is
 * reported as an analytics event.
 */
public class AdMonitor {

    private AdMonitor() {
    }

    /**
     * An ad position was asked for its ads and got none (an empty list or a failed load).
     */
    public static void reportNoAd() {
        ReportUtils.reportEvent("Ad_Monitor", "no_ad");
    }
}
