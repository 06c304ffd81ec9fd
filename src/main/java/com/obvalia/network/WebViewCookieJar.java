/*
 * Passes OkHttp cookies one way into the WebView CookieManager: response cookies are stored there,
 * but loadForRequest returns an empty list, so the jar never attaches cookies to requests.
 */
package com.obvalia.network;

import android.webkit.CookieManager;

import com.obvalia.utils.Logger2;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class WebViewCookieJar implements CookieJar {
    @Override
    public List<Cookie> loadForRequest(HttpUrl httpUrl) {

        return Collections.emptyList();
    }

    @Override
    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // Cookies are stored under the response host name alone. Any failure, including one
            // from the cookie manager, is logged and dropped.
            String url = httpUrl.host();
            cookieManager.setAcceptCookie(true);
            for (Cookie cookie: list) {
                cookieManager.setCookie(url, cookie.toString());
            }
        } catch (Exception e) {
            Logger2.error(e.getMessage());
        }
    }
}
