/*
 * Receives WeChat SDK callbacks in an activity that shows nothing itself. onCreate hands the
 * launching intent to WeChatShare.handleResponse, with this activity as the event handler, and
 * then finishes. onResp sorts responses by type: share results go to the share manager, and auth
 * results go to one of two login handlers.
 */
package com.alvevel.reading.school.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.AppGlobals;
import com.alvevel.business.share.WeChatShare;
import com.alvevel.business.share.WechatLoginManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.obvalia.login.thirdparty.WeChatAuthDispatcher;
import com.obvalia.utils.Logger2;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShare.getInstance().handleResponse(this.getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger2.d("微信返回");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger2.d("baseResp.errCode: " + baseResp.errCode);
        if (baseResp instanceof SendMessageToWX.Resp) {
            AppGlobals.getShareManager().onWxResponse((SendMessageToWX.Resp) baseResp);
        } else if (baseResp instanceof SendAuth.Resp) {
            String transactionId = baseResp.transaction;
            // Auth responses are split by transaction id. An id starting with "bind", such as
            // "bind_1", goes to WechatLoginManager; a null, empty or other id goes to
            // WeChatAuthDispatcher. Response types other than share and auth are only logged.
            if (TextUtils.isEmpty(transactionId)  ||  !transactionId.startsWith("bind")) {
                WeChatAuthDispatcher.dispatchResp((SendAuth.Resp) baseResp);
            } else {
                WechatLoginManager.getInstance().handleAuthResponse((SendAuth.Resp) baseResp);
            }
        }
    }
}
