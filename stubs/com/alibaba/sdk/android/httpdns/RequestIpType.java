/*
 * Stand-in for the Alibaba Cloud HttpDNS SDK (com.alibaba.sdk.android.httpdns), which no registry
 * serves. Only the members this app calls.
 */
package com.alibaba.sdk.android.httpdns;

public enum RequestIpType {
    v4,
    v6,
    both
}
