/*
 * Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk), whose API no registry serves. Only
 * the members this app calls.
 */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
