/*
 * Builds a hostname verifier that accepts every hostname HostScheduler.isKnownAddress approves
 * without checking the certificate's names, and passes every other hostname to the platform
 * default HttpsURLConnection verifier.
 */
package com.obvalia.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SslHostVerifierFactory {

    public static HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                if (HostScheduler.isKnownAddress(hostname))
                    return true;
                HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
                return verifier.verify(hostname, session);
            }
        };
    }
}
