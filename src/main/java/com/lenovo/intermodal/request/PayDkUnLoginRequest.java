/*
 * Deduction request that adds userId and userAccount to the params map. Its checkParam requires
 * both before running the deduction and base payment checks.
 */
package com.lenovo.intermodal.request;

import android.text.TextUtils;

import app.pay.sdk.util.LogUtils2;

public class PayDkUnLoginRequest extends PayDKRequest {
    /**
     * 用户ID
     */
    public PayDkUnLoginRequest userId(String userId) {
        // Returns this subtype so the two user setters chain. Inherited setters return PayRequest
        // or nothing, so call these first in a chain.
        params.put("userId", userId);
        return this;
    }

    /**
     * 用户绑定的支付宝账号
     */
    public PayDkUnLoginRequest userAccount(String userAccount) {
        params.put("userAccount", userAccount);
        return this;
    }

    public String getUserId() {
        return params.params.get("userId");
    }

    public String getUserAccount() {
        return params.params.get("userAccount");
    }

    @Override
    public boolean checkParam() {
        if (TextUtils.isEmpty(getUserId())) {
            LogUtils2.error("Check parameters, The userId is null");
            return false;
        }

        if (TextUtils.isEmpty(getUserAccount())) {
            LogUtils2.error("Check parameters, The userAccount is null");
            return false;
        }

        return super.checkParam();
    }

}
