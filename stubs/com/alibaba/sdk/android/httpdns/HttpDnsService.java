/*
 * Stand-in for the Alibaba Cloud HttpDNS SDK (com.alibaba.sdk.android.httpdns), which no registry
 * serves. Only the members this app calls. HttpDNS is not available: no host is resolved, so callers use
 * the system resolver.
 */
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public class HttpDnsService {

    HttpDnsService() {
    }

    public void setExpiredIPEnabled(boolean enabled) {
    }

    public void setCachedIPEnabled(boolean enabled, boolean autoCleanCacheAfterLoad) {
    }

    public void setDegradationFilter(DegradationFilter filter) {
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
    }

    public void setPreResolveHosts(ArrayList<String> hosts, RequestIpType type) {
    }

    /** The addresses known for the host; always none. */
    public String[] getIpsByHostAsync(String host) {
        return new String[0];
    }
}
