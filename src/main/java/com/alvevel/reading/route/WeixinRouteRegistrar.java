/*
 * Registers two WeChat router paths when invoke runs. The mini-program route launches a mini
 * program from the id in the path and a decoded path parameter, and falls back to another route
 * when the launch fails. The subscription route asks the server for a template id and scene, then
 * sends a subscribe-message request through the WeChat SDK.
 */
package com.alvevel.reading.route;

import android.app.Activity;

import com.alvevel.business.share.WeChatShare;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.obvalia.network.HttpTask;

import com.alvevel.business.share.ShareConfig;
import analytics.report.JsonMap;
import app.router2.Router;
import app.net.ApiClient;
import app.callback.registry.ActionCallback;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinRouteRegistrar implements ActionCallback {

    private void registerWeixinRoutes() {
        Router.getInstance().register("/weixin/miniprogram/:id", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap params) {
                String path = params.getString("path");
                String id = params.getString("id");
                try {
                    // A failed decode is ignored and the raw path is used.
                    path = URLDecoder.decode(path, "utf-8");
                } catch (Exception ignored) {
                }
                boolean success = WeChatShare.launchMiniProgram(activity, id, path, params.getInt("type"));
                if (!success) {
                    // 微信打开失败， fallback
                    String fallback = params.getString("fallback");
                    try {
                        String uri = URLDecoder.decode(fallback, "utf-8");
                        // A decoded web address is routed to /web with the still-encoded fallback
                        // as its url value, so its own query characters stay escaped. Anything
                        // else is routed as the decoded path.
                        if (uri.startsWith("http")) {
                            uri = "/web?url=" + fallback;
                        }
                        return Router.getInstance().route(activity, uri);
                    } catch (Exception e) {
                        // Any exception while decoding or routing the fallback makes the route
                        // report false.
                        return false;
                    }
                }
                return true;
            }
        });

        Router.getInstance().register("/weixin/subscription", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap params) {
                JSONObject post = new JSONObject();
                try {
                    post.put("appid", ShareConfig.getAppId());
                    // A failed put is printed, and the request is still sent.
                    post.put("type", params.getInt("type"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiClient.request("/ugc/daltenix/wechat/subscribe/gettmplateid",
                        post, new HttpTask.TaskFinishListener() {
                            @Override
                            public void onTaskFinish(HttpTask task) {
                                if (task.response.success) {
                                    JSONObject ent = task.response.data.optJSONObject("ent");
                                    JSONObject ext = task.response.data.optJSONObject("ext");
                                    // On a failed response or one without ent, nothing is sent and
                                    // nothing is reported.
                                    if (ent != null) {
                                        SubscribeMessage.Req req = new SubscribeMessage.Req();
                                        req.scene = ent.optInt("scene");
                                        req.templateID = ent.optString("templateid");
                                        WeChatShare.getInstance().sendRequest(req);
                                    }
                                }
                            }
                        });
                // Returns true at once, before the server replies, so the route counts as handled
                // whatever the request's outcome.
                return true;
            }
        });
    }

    @Override
    public void invoke() {
        registerWeixinRoutes();
    }
}
