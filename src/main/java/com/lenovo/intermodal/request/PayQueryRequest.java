/*
 * Request to query a payment, carrying tradeNo and payOrderId, with setters that can replace the
 * default nonce and timestamp.
 */
package com.lenovo.intermodal.request;

public class PayQueryRequest extends BaseRequest {

    /**
     * 订单号
     */
    public PayQueryRequest tradeNo(String tradeNo) {
        params.put("tradeNo", tradeNo);
        return this;
    }

    /**
     * 支付订单号
     */
    public PayQueryRequest payOrderId(String payOrderId) {
        params.put("payOrderId", payOrderId);
        return this;
    }

    /**
     * 非重复的随机数
     */
    public PayQueryRequest nonce(String nonce) {
        params.put("nonce", nonce);
        return this;
    }

    /**
     * 非重复的随机数
     */
    public PayQueryRequest nonceStr(String nonce) {
        params.put("nonce", nonce);
        return this;
    }


    /**
     * 时间戳，精确到毫秒
     */
    public PayQueryRequest timeStamp(String timeStamp) {
        params.put("timestamp", timeStamp);
        return this;
    }

    /**
     * 订单号
     */
    public String getTradeNo() {
        return params.params.get("tradeNo");
    }

    public String getPayOrderId() {
        return params.params.get("payOrderId");
    }

}
