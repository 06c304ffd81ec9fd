/*
 * Runs WeChat account binding as a login flow. login cancels any earlier flow, stores the callback
 * and asks WeChat for authorization. handleAuthResponse exchanges the returned code for a token,
 * then bindWechat sends both to the server. Server success posts BindSucc and calls onSuccess;
 * server failure calls onFailure; token failure calls onCancel. Each outcome clears the callback
 * so it fires once, and pending tasks are kept so the next login can cancel them.
 */
package com.alvevel.business.share;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.net.ApiClient;
import cn.cydevex.web.WebLoginBase;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatLoginManager extends WebLoginBase {

    public enum BindEvent {
        BindSucc
    }

    private WebLoginBase.AuthCallback authCallback;
    private HttpTask wxAuthTask;
    private HttpTask bindTask;

    /**
     * Cancels both tasks and tells the previous callback "cancelled"; login replaces that callback
     * right afterwards.
     */
    private void cancelPending() {
        if (wxAuthTask != null) {
            wxAuthTask.cancel();
            wxAuthTask = null;
        }
        if (bindTask != null) {
            bindTask.cancel();
            bindTask = null;
        }
        if (authCallback != null) {
            authCallback.onFailure("cancelled");
        }
    }

    /**
     * The first argument is sent as openid and the second as access_token.
     */
    private void bindWechat(String code, String token) {
        JSONObject param = new JSONObject();
        try {
            param.put("access_token", token);
            param.put("openid", code);
        } catch (JSONException e) {
        }
        bindTask = ApiClient.request("/account/wechat/bind", param, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // Cleared first so a later cancelPending does not cancel a finished task.
                bindTask = null;
                if (task.response.success) {
                    de.greenrobot.event.EventBus.getDefault().post(new EventMessage(BindEvent.BindSucc));
                    if (authCallback != null) {
                        authCallback.onSuccess();
                        authCallback = null;
                    }
                } else {
                    if (authCallback != null) {
                        authCallback.onFailure(task.response.getErrorMessage());
                        authCallback = null;
                    }
                }
            }
        });
    }

    public static WechatLoginManager getInstance() {
        if (null == instance) {
            instance = new WechatLoginManager();
        }
        return (WechatLoginManager) instance;
    }

    @Override
    public void login(WebLoginBase.AuthCallback callback) {
        cancelPending();
        authCallback = callback;
        WeChatShare.getInstance().sendBindRequest();
    }

    /**
     * Only reports outcomes if login stored a callback; otherwise success still binds but nobody
     * is told, and failure is silent.
     */
    public void handleAuthResponse(SendAuth.Resp resp) {
        wxAuthTask = WeChatShare.getInstance().requestAccessToken(resp.code, new WeChatShare.ShareAuthCallback() {
            @Override
            public void onAuthSuccess(String code, String token) {
                wxAuthTask = null;
                bindWechat(code, token);
            }

            @Override
            public void onAuthFailure(String message) {
                wxAuthTask = null;
                if (null != authCallback) {
                    authCallback.onCancel();
                    authCallback = null;
                }
            }
        });
    }
}
