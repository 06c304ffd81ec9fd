/*
 * Stand-in for the Alibaba Cloud HttpDNS SDK (com.alibaba.sdk.android.httpdns), which no registry
 * serves. Only the members this app calls.
 */
package com.alibaba.sdk.android.httpdns;

public interface DegradationFilter {

    /** True to skip HttpDNS for this host and use the system resolver. */
    boolean shouldDegradeHttpDNS(String hostname);
}
