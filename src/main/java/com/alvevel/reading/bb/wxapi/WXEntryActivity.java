/*
 * Receives WeChat SDK callbacks for this app. onCreate passes the launching intent and this
 * activity to WeChatShare's handleResponse, then finishes at once, so the screen never stays
 * visible. onResp routes each response by its type. Share results go to the app's share manager,
 * and auth results go either to the bind flow or to the general login dispatcher, chosen by the
 * transaction tag.
 */
package com.alvevel.reading.bb.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvevel.business.share.WeChatShare;
import com.alvevel.business.share.WechatLoginManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.obvalia.login.thirdparty.WeChatAuthDispatcher;
import com.obvalia.utils.Logger2;

import app.core.AppGlobals;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WeChatShare.getInstance().handleResponse(getIntent(), this);

        // Finishing right after handing off the intent keeps this activity out of the back stack;
        // the response callbacks arrive through onResp.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger2.d("微信返回");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger2.d("baseResp.errCode: " + baseResp.errCode);
        // Response types other than share and auth are only logged.
        if (baseResp instanceof SendMessageToWX.Resp) {
            AppGlobals.getShareManager().handleShareResp((SendMessageToWX.Resp) baseResp);
        } else if (baseResp instanceof SendAuth.Resp) {
            String transaction = baseResp.transaction;
            // An auth response is treated as a bind only when its transaction is non-empty and
            // starts with "bind". A null or empty transaction, or any other prefix, goes to
            // WeChatAuthDispatcher.
            if (!TextUtils.isEmpty(transaction) && transaction.startsWith("bind")) {
                WechatLoginManager.getInstance().handleAuthResponse((SendAuth.Resp) baseResp);
            } else {
                WeChatAuthDispatcher.dispatchResp((SendAuth.Resp) baseResp);
            }
        }

    }

}
