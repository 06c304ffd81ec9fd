/*
 * Receives callbacks from the WeChat SDK and routes them by response type. onCreate hands the
 * launching intent to the WeChatShare handler, with this activity as the event handler, and then
 * finishes at once. Share results go to the app's share manager. Auth results whose transaction
 * starts with "bind" go to the login manager, and all other auth results go to the auth
 * dispatcher.
 */
package com.alvevel.reading.reso.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.AppGlobals;
import com.alvevel.business.share.WechatLoginManager;
import com.alvevel.business.share.WeChatShare;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.obvalia.login.thirdparty.WeChatAuthDispatcher;
import com.obvalia.utils.Logger;

/**
 * 微信登录Activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity finishes right after passing on the intent, so it never stays on screen.
        WeChatShare.getInstance().handleResponse(getIntent(),this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.log("微信返回");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.log("baseResp.errCode: " + baseResp.errCode);

        if (baseResp instanceof SendMessageToWX.Resp) {
            AppGlobals.getShareManager().handleShareResp((SendMessageToWX.Resp)baseResp);
        } else if (baseResp instanceof SendAuth.Resp) {
            // The transaction string chosen when the request was sent decides which component
            // receives an auth result.
            String transaction = baseResp.transaction;
            if (!TextUtils.isEmpty(transaction) && transaction.startsWith("bind")) {
                WechatLoginManager.getInstance().handleAuthResponse((SendAuth.Resp)baseResp);
            } else {
                WeChatAuthDispatcher.dispatchResp((SendAuth.Resp)baseResp);
            }
        }
    }
}
