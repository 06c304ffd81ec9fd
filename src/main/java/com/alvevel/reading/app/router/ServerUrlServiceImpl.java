/*
 * Registered at "/app/hardcode/baseurl", it supplies two hosts from ShareUrl: the API host from
 * getDomain(false) and the web host from getDomain(true). init does nothing.
 */
package com.alvevel.reading.app.router;

import android.content.Context;

import app.net.BaseUrlLocator;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.weburl.ShareUrl;

@Route(path = "/app/hardcode/baseurl")
public class ServerUrlServiceImpl implements BaseUrlLocator.BaseUrlService {
    @Override
    public void init(Context context) {
    }

    @Override
    public String getApiHost() {
        return ShareUrl.getDomain(false);
    }

    @Override
    public String getWebHost() {
        return ShareUrl.getDomain(true);
    }
}
