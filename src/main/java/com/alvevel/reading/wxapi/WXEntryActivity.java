/*
 * Receives callbacks from the WeChat open SDK and routes them into the app. onCreate hands its
 * launch intent to WeChatShare and finishes at once. onReq reads the JSON ext of messages opened
 * from WeChat, reports the jump and opens a route. onResp sends share, login, bind and subscribe
 * results to their own handlers. Any failure to read the ext or its payload falls back to the same
 * default route.
 */
package com.alvevel.reading.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvevel.business.share.WechatLoginManager;
import com.alvevel.business.share.WeChatShare;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.obvalia.login.thirdparty.WeChatAuthDispatcher;
import com.obvalia.utils.Logger2;

import app.core.AppGlobals;

import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信回调
 * <p>
 * 发送消息的回调或者微信登录的回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  /**
   * 打开指定url
   */
  private void openUrl(String payload) {
    if (!TextUtils.isEmpty(payload)) {
      try {
        JSONObject jsonObject = new JSONObject(payload);
        // optString gives an empty string when "url" is missing, and that empty URL is still
        // passed to the router.
        String url = jsonObject.optString("url");
        Router.getInstance().open(this, url);
      } catch (JSONException e) {
        openDefaultRoute();
        e.printStackTrace();
      }
    } else {
      openDefaultRoute();
    }
  }

  /**
   * 默认唤起路由
   */
  private void openDefaultRoute() {
    Router.getInstance().open(this, "/util/schema/open");
  }

  /**
   * 处理Ext
   */
  private void handleMessageExt(String ext) {
    if (!TextUtils.isEmpty(ext)) {
      try {
        JSONObject jsonObject = new JSONObject(ext);
        // The ext is a JSON object: "report" holds JSON for analytics, "type" picks the action and
        // "payload" holds JSON with a "url". reportJump swallows its own parse errors, so a bad
        // report never stops the navigation that follows.
        String report = jsonObject.optString("report");

        // 微信跳转动作上报
        reportJump(report);

        //处理跳转
        String type = jsonObject.optString("type");
        // A missing "type" reads as an empty string, so it takes the default branch.
        switch (type) {
          case "openRoute":
            // 打开路由页
            String payload = jsonObject.optString("payload");
            openUrl(payload);
            break;
          default:
            openDefaultRoute();
            break;
        }
      } catch (JSONException e) {
        openDefaultRoute();
        e.printStackTrace();
      }
    } else {
      openDefaultRoute();
    }
  }

  // 微信跳转动作上报
  private void reportJump(String report) {
    if (!TextUtils.isEmpty(report)) {
      try {
        JSONObject jsonObject = new JSONObject(report);
        Iterator<String> keys = jsonObject.keys();
        HashMap<String, String> params = new HashMap<>();
        while (keys.hasNext()) {
          String key = keys.next();
          // Every top-level value is turned into a string with optString, so numbers and nested
          // objects are sent as their text form.
          String value = jsonObject.optString(key);
          params.put(key, value);
        }
        ReportUtils.reportWithParams(this, "Weixin_Jump_To_App", "从微信某个H5跳转至APP中某页面", params);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WeChatShare.getInstance().handleResponse(getIntent(), this);
    // Finishing inside onCreate closes the activity as soon as the intent has been handed off.
    finish();
  }

  /**
   * 微信向第三方发起请求
   */
  @Override
  public void onReq(BaseReq req) {
    Logger2.d("微信返回");
    int type = req.getType();
    // Only requests to show a message from WeChat are acted on; every other request is just
    // logged.
    if (type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req instanceof ShowMessageFromWX.Req) {
      ShowMessageFromWX.Req reqShowMessage = (ShowMessageFromWX.Req) req;
      String ext = reqShowMessage.message.messageExt;
      handleMessageExt(ext);
    }
  }

  /**
   * 第三方请求发送到微信后的微信回调
   */
  @Override
  public void onResp(BaseResp baseResp) {
    Logger2.d("baseResp.errCode: " + baseResp.errCode);
    if (baseResp instanceof SendMessageToWX.Resp) {
      AppGlobals.getShareManager().handleShareResp((SendMessageToWX.Resp) baseResp);
    } else if (baseResp instanceof SendAuth.Resp) {
      final String transaction = baseResp.transaction;
      // Auth responses whose transaction starts with "bind" go to WechatLoginManager. All others
      // go to the general login dispatcher, including those with an empty transaction.
      if (!TextUtils.isEmpty(transaction) && transaction.startsWith("bind")) {
        WechatLoginManager.getInstance().handleAuthResponse((SendAuth.Resp)baseResp);
      } else {
        WeChatAuthDispatcher.dispatchResp((SendAuth.Resp)baseResp);
      }
    } else if (baseResp instanceof SubscribeMessage.Resp) {
      // Response types other than these three are only logged.
      WeChatShare.getInstance().reportSubscribe((SubscribeMessage.Resp)baseResp);
    }
  }
}
