/*
 * Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk), whose API no registry serves. Only
 * the members this app calls. Sharing is not available: registering fails and no message is
 * sent, so Weibo never opens.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    public WbShareHandler(Activity activity) {
    }

    /** Always false: there is no Weibo SDK to register with. */
    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }
}
