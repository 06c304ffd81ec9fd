/*
 * Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk), whose API no registry serves. Only
 * the members this app calls.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

    /**
     * Reads a response Weibo sent back in the intent and passes it to the handler. Returns false
     * when the intent holds none.
     */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
