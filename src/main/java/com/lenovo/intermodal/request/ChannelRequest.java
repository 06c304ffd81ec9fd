/*
 * Request for the pay channel list, adding only setters that replace the default nonce and
 * timestamp.
 */
package com.lenovo.intermodal.request;

public class ChannelRequest extends BaseRequest {

    /**
     * 非重复的随机数
     */
    public ChannelRequest nonce(String nonce) {
        params.put("nonce", nonce);
        return this;
    }

    /**
     * 时间戳，精确到毫秒
     */
    public ChannelRequest timeStamp(String timeStamp) {
        params.put("timestamp", timeStamp);
        return this;
    }

}
