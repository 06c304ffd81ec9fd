/*
 * Stand-in for the Alibaba Cloud HttpDNS SDK (com.alibaba.sdk.android.httpdns), which no registry
 * serves. Only the members this app calls.
 */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {

    private HttpDns() {
    }

    public static HttpDnsService getService(Context context, String accountId) {
        return new HttpDnsService();
    }
}
