/*
 * Turns an order's prepay JSON into a WeChat PayReq by copying seven string fields, each read
 * under its own key.
 */
package com.alvevel.reading.pay.order;

import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPayRequest {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timestamp;
    private String sign;

    private PayReq payReq;

    public PayReq getPayReq() {
        return payReq;
    }

    /**
     * A missing key yields an empty string in the matching PayReq field. If orderInfo is not valid
     * JSON, the exception is swallowed and nothing changes, so on a fresh instance getPayReq
     * returns null.
     */
    public WxPayRequest parseOrder(String orderInfo) {
        try {
            JSONObject jsonObject = new JSONObject(orderInfo);

            appId = jsonObject.optString("appid");
            partnerId = jsonObject.optString("partnerid");
            prepayId = jsonObject.optString("prepayid");
            packageValue = jsonObject.optString("packagvalue");
            nonceStr = jsonObject.optString("noncestr");
            timestamp = jsonObject.optString("timestamp");
            sign = jsonObject.optString("sign");

            payReq  = new PayReq();
            payReq.appId = appId;
            payReq.partnerId = partnerId;
            payReq.prepayId = prepayId;
            payReq.packageValue = packageValue;
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timestamp;
            payReq.sign = sign;
        } catch (JSONException e) {

        }

        return this;
    }
}
