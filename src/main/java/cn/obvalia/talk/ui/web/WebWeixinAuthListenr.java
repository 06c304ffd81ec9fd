/*
 * Passes the outcome of a WeChat login authorisation back to a web page through a WebBridge
 * callback. On ERR_OK it sends the returned code together with the app id from ShareConfig. Any
 * other code is reported as a BridgeError tagged "weixin", carrying WeChat's errStr and errCode.
 */
package cn.obvalia.talk.ui.web;

import cn.cydevex.web.WebBridge;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.obvalia.login.thirdparty.WeChatAuthDispatcher;

import analytics.report.JsonMap;
import com.alvevel.business.share.ShareConfig;

/**
 * 将微信授权结果（code 和 appId）回传给网页
 */
public class WebWeixinAuthListenr implements WeChatAuthDispatcher.WeChatAuthListener {

    private WebBridge.ResultCallback callback;

    public  WebWeixinAuthListenr(WebBridge.ResultCallback callback){
        this.callback = callback;
    }

    @Override
    public void handleWXAuthResp(SendAuth.Resp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            JsonMap map = new JsonMap();
            map.put("code", resp.code);
            map.put("appId", ShareConfig.getAppId());
            callback.onSuccess(map);
        } else {
            callback.onError(new WebBridge.BridgeError("weixin",
                    resp.errStr, resp.errCode));
        }
    }
}
