/*
 * Runs WeChat QR-code login. start stores the app id and listener and asks a server endpoint for a
 * signature; the noncestr, timestamp and signature read from the response's ent object then start
 * the SDK's DiffDevOAuth authorization, with this object as the SDK listener. The SDK then
 * delivers the QR image bytes to onAuthGotQrcode and the outcome to onAuthFinish, which passes an
 * auth code or an error on to the listener. Each failure along the way reaches onQrError.
 */
package com.obvalia.login.thirdparty;

import android.text.TextUtils;

import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.obvalia.login.core.ReportHelper;
import com.obvalia.network.HttpTask;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatQrLogin implements OAuthListener {
    private String appId;
    private QrLoginListener callback;

    private void requestAuth(String nonceStr, String timestamp, String signature) {
        IDiffDevOAuth api = DiffDevOAuthFactory.getDiffDevOAuth();
        api.auth(appId, "snsapi_userinfo", nonceStr, timestamp, signature, this);
    }

    private void requestSignature() {
        JSONObject json = new JSONObject();
        try {
            json.put("appid", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.request("/base/account/login/sdktsign", json, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                // A successful response without an ent object also falls through to onQrError,
                // with the response's error message.
                if (httpTask.response.success) {
                    JSONObject data = httpTask.response.data.optJSONObject("ent");
                    if (data != null) {
                        String nonceStr = data.optString("noncestr");
                        String signature = data.optString("signature");
                        String timestamp = data.optString("timestamp");
                        requestAuth(nonceStr, timestamp, signature);
                        return;
                    }
                }
                if (null != callback) {
                    callback.onQrError(httpTask.response.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void onAuthGotQrcode(String qrCodeUrl, byte[] qrCodeBuffer) {
        // An empty or missing image counts as a failure even if a URL was given.
        if (null != qrCodeBuffer && qrCodeBuffer.length > 0) {
            if (null != callback) {
                callback.onQrcode(qrCodeBuffer);
            }
        } else {
            if (null != callback) {
                callback.onQrError("授权失败");
            }
        }
    }

    @Override
    public void onQrcodeScanned() {

    }

    @Override
    public void onAuthFinish(OAuthErrCode errCode, String authCode) {
        // Success needs both the OK code and a non-empty auth code; e.g. OK with an empty code is
        // treated as an error.
        if (errCode == OAuthErrCode.WechatAuth_Err_OK && !TextUtils.isEmpty(authCode)) {
            if (null != callback) {
                callback.onAuthCode(authCode);
            }
        } else {
            if (null != callback) {
                callback.onQrError("授权失败");
            }
            String log = "";
            // Maps the SDK error to a report label; codes not listed here give an empty label.
            switch (errCode) {
                case WechatAuth_Err_Auth_Stopped:
                    log = "auth_stopped";
                    break;

                case WechatAuth_Err_Cancel:
                    log = "cancel";
                    break;

                case WechatAuth_Err_JsonDecodeErr:
                    log = "json_decode_err";
                    break;

                case WechatAuth_Err_NetworkErr:
                    log = "network_err";
                    break;

                case WechatAuth_Err_NormalErr:
                    log = "normal_err";
                    break;

                case WechatAuth_Err_Timeout:
                    log = "timeout";
                    break;
            }
            ReportHelper.getInstance().report(null, "Register_Failure", String.format("扫码登录失败--%s", log), null);
        }

        // Runs after success and failure alike, detaching every listener from the SDK instance and
        // stopping the authorization.
        DiffDevOAuthFactory.getDiffDevOAuth().removeAllListeners();
        DiffDevOAuthFactory.getDiffDevOAuth().stopAuth();
    }

    public interface QrLoginListener {
        void onQrcode(byte[] qrcode);
        void onAuthCode(String code);
        void onQrError(String errorMessage);
    }

    /**
     * Must be called before any callback can reach a listener, since it sets the fields that the
     * later steps read.
     */
    public void start(String appId, QrLoginListener callback) {
        this.appId = appId;
        this.callback = callback;
        requestSignature();
    }
}
