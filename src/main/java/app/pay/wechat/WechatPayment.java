/*
 * Sends one pay request to the WeChat SDK and waits for its answer, exposing the outcome as an
 * OrderResult. pay() builds a PayReq from the order JSON, lazily creates and registers the shared
 * API, sends the request and then blocks on a latch. The answer arrives when handleResponse passes
 * an intent to the API, which calls onResp; that stores the response and releases the latch, and
 * pay() copies its code and text. Because pay() blocks, it must run on a different thread from the
 * one that calls handleResponse.
 */
package app.pay.wechat;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import app.pay.order.OrderResult;

/**
 * 微信支付
 *
 */

class WechatPayment implements OrderResult, IWXAPIEventHandler {

    /**
     * Static, so one API instance is shared by every payment and created by the first one that
     * needs it.
     */
    private static IWXAPI api;

    private Context context;

    private String orderJson;

    private String appId;

    private int errorCode = 0;
    private String errorMessage = "";

    private volatile CountDownLatch latch;

    private BaseResp resp;

    public WechatPayment(Context context, String appId, String orderJson) {
        this.context = context;
        this.appId = appId;
        this.orderJson = orderJson;
    }

    private synchronized void initApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
            boolean ret = api.registerApp(appId);
            if (!ret) {
                errorCode = 11;
                errorMessage = "WeChat registerApp failed.";
            }
        }
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public boolean isSuccess() {
        return errorCode == 0;
    }

    public void handleResponse(Intent intent) {
        IWXAPI current = api;
        if (current != null) {
            current.handleIntent(intent, this);
        }
    }

    public void pay() {

        try {
            PayReq req = new PayReq();
            // A malformed JSON string ends in the catch below with error code 3; missing keys
            // become empty strings.
            JSONObject json = new JSONObject(orderJson);
            req.appId = json.optString("appid", "");
            req.partnerId = json.optString("partnerid", "");
            req.prepayId = json.optString("prepayid", "");
            req.packageValue = json.optString("packagvalue", "");
            req.nonceStr = json.optString("noncestr", "");
            req.timeStamp = json.optString("timestamp", "");
            req.sign = json.optString("sign", "");

            if (api == null) {
                initApi();
            }
            if (errorCode != 0) {
                return;
            }

            // Created before sendReq so that onResp, whenever it fires, has a latch to count down.
            latch = new CountDownLatch(1);
            if (api.sendReq(req)) {
                try {
                    // Block until onResp delivers the WeChat result
                    latch.await();
                    if (resp != null) {
                        // The countDown in onResp happens-before the return from await, so the
                        // response stored there is visible here; an errCode of 0 makes isSuccess
                        // true.
                        errorCode = resp.errCode;
                        errorMessage = resp.errStr;
                    } else {
                        errorCode = -100;
                        errorMessage = "";
                    }
                } catch (InterruptedException e) {
                }

            } else {
                errorCode = 11;
                errorMessage = "WeChat registerApp failed.";
            }
        } catch (JSONException e) {
            errorCode = 3;
        }
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        this.resp = baseResp;
        latch.countDown();
    }

}
