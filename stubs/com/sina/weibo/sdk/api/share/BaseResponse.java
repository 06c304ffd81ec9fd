/*
 * Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk), whose API no registry serves. Only
 * the members this app calls. A response Weibo sends back to the app; the stand-in never
 * makes one.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {

    /** One of WBConstants.ErrorCode. */
    public int errCode;

    public String errMsg;
}
