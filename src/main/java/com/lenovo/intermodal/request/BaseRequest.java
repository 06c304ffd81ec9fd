/*
 * Base for every request here. Each instance starts with a SerializableParams map prefilled with
 * the fields all calls share, and subclasses add their own keys to the same map through params.
 */
package com.lenovo.intermodal.request;

import selnevik.request.SerializableParams;

import app.pay.AppUtils;

import java.io.Serializable;
import java.util.Random;

public class BaseRequest implements Serializable {

    public static final long serialVersionUID = 1L;
    public SerializableParams params;

    // 初始化一些必填项参数
    public BaseRequest() {
        if (null == params) {
            this.params = new SerializableParams();
        }
        params.put("appId", AppUtils.primaryKey);
        params.put("mchId", AppUtils.secondaryKey);
        params.put("version", "1.0");
        params.put("signType", "RSA2");
        // A fresh random nonce and the current time in milliseconds are set for each object, so
        // two requests built back to back differ. Subclass setters can overwrite both keys.
        params.put("nonce", String.valueOf(new Random().nextLong()));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sdkVersion", "Android.V1.1.0");
    }

    public SerializableParams getParams() {
        return params;
    }

}
