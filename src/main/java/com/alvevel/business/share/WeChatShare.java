/*
 * Wraps the WeChat Open SDK for the app. A lazily created singleton holds one IWXAPI registered
 * with the configured app id. Its share methods build a media object (text, music, video, webpage,
 * mini program or image), attach a thumbnail and send a SendMessageToWX request to a chat or to
 * the timeline. Image shares go through ShareImageManager, which returns either a bitmap or a file
 * path that buildImageRequest wraps. Login and bind send SendAuth requests, WeChat's replies come
 * back through handleResponse, and requestAccessToken can then exchange the returned code for an
 * openid and an access token.
 */
package com.alvevel.business.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import cn.cydevex.web.WebBridge;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.share.holder.BitmapResult;
import com.alvevel.business.share.holder.PathResult;
import com.alvevel.business.share.holder.ShareHolder;
import com.alvevel.business.share.holder.ShareImageManager;
import com.alvevel.business.widget.dialogs.WxBindDialog;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.network.SyncRequestTask;
import com.obvalia.utils.AppContext;
import app.picture.BitmapUtils;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastManager;
import app.analytics.ForegroundMonitor;
import com.alvevel.business.share.ShareConfig;
import app.base.image.ImageUtils;
import app.network.StringIds;
import app.net.ApiClient;

/**
 * 微信分享相关
 */
public class WeChatShare {

    /**
     * Created lazily by getInstance and never cleared by this class.
     */
    private static WeChatShare instance;

    /**
     * Registered once in the constructor and used for every send except launchMiniProgram.
     */
    private final IWXAPI api;

    private WeChatShare() {
        // ShareConfig must already supply a context and an app id the first time getInstance is
        // called. A failed registration is only logged, and the instance is still created and
        // used.
        api = WXAPIFactory.createWXAPI(ShareConfig.getContext(), ShareConfig.getWeChatAppId(), false);
        boolean isSuccess = api.registerApp(ShareConfig.getWeChatAppId());
        if (isSuccess) {
            Logger2.d("成功注册到微信。");
        } else {
            Logger2.d("注册到微信失败。");
        }
    }

    /**
     * Accepts a BitmapResult, which shares the bitmap, or a PathResult, which shares a file path.
     * A missing bitmap, an empty path or any other holder, including null, shows the error toast
     * and returns null, and callers then send nothing. The scene is left for the caller to set.
     */
    private SendMessageToWX.Req buildImageRequest(ShareHolder result) {
        WXMediaMessage msg = null;
        WXImageObject imageObject = null;
        if (result instanceof BitmapResult) {
            Bitmap bitmap = ((BitmapResult) result).getBitmap();
            if (bitmap == null) {
                ToastManager.showShort(AppContext.getContext().getResources().getString(StringIds.share_weixin_gen_pic_err));
                return null;
            }
            imageObject = new WXImageObject(bitmap);
        } else if (result instanceof PathResult) {
            String path = ((PathResult) result).getPath();
            if (TextUtils.isEmpty(path)) {
                ToastManager.showShort(AppContext.getContext().getResources().getString(StringIds.share_weixin_gen_pic_err));
                return null;
            }
            imageObject = new WXImageObject();
            imageObject.setImagePath(path);
        }

        if (imageObject == null) {
            ToastManager.showShort(AppContext.getContext().getResources().getString(StringIds.share_weixin_gen_pic_err));
            return null;
        }
        msg = new WXMediaMessage(imageObject);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = generateTransaction("img");
        req.message = msg;
        return req;
    }

    /**
     * Builds a transaction id from the type prefix followed by the current time in milliseconds,
     * for example "img" plus the timestamp. A null type gives the bare timestamp.
     */
    private static String generateTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Used as the end index for substring: an 80-character description gives 50 and a 30-character
     * one stays 30, so the cut never runs past the end of the text.
     */
    private int limitTextLength(String content) {
        return Math.min(content.length(), 50);
    }

    public static WeChatShare getInstance() {
        if (instance == null) {
            instance = new WeChatShare();
        }

        return instance;
    }

    /**
     * 检查微信分享是否可用
     *
     * @param context 上下文
     */
    public static boolean isWeChatAvailable(Context context) {
        return WebBridge.isWeixinInstalled(context);
    }

    /**
     * 请求打开小程序
     *
     * @param type 小程序版本类型
     */
    public static boolean launchMiniProgram(Activity activity, String userName, String path, int type) {
        // Returns false without sending when the user name is empty or WeChat is not installed;
        // otherwise it returns the result of sendReq. It builds its own IWXAPI from the activity
        // and does not use the singleton.
        if (!TextUtils.isEmpty(userName) && isWeChatAvailable(activity)) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;  // 填小程序原始id
            req.path = path;  // 拉起小程序页面的可带参路径
            req.miniprogramType = type;// 可选打开 开发版，体验版和正式版
            IWXAPI api = WXAPIFactory.createWXAPI(activity, ShareConfig.getWeChatAppId());
            return api.sendReq(req);
        }
        return false;
    }

    private void sendShareMessage(String title, String description, String transaction, int scene, Bitmap bitmap, WXMediaMessage.IMediaObject mediaObject) {
        sendWithThumbnail(title, description, transaction, scene, bitmap, mediaObject, false, null);
    }

    /**
     * Fills in the title, description and thumbnail, then sends the message. A null or recycled
     * bitmap is replaced by a bundled thumbnail resource from ShareConfig: the page thumb for mini
     * programs and the link thumb otherwise. If that also fails to decode, a toast is shown and
     * nothing is sent.
     */
    private void sendWithThumbnail(String title, String description, String transaction, int scene, Bitmap bitmap, WXMediaMessage.IMediaObject mediaObject, boolean isMiniProgram, Bitmap.CompressFormat format) {
        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        msg.title = title;
        msg.description = description;
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), isMiniProgram ? ShareConfig.getConfig().getPageThumbRes() : ShareConfig.getConfig().getLinkThumbRes());
        }
        if (bitmap == null) {
            ToastManager.showShort(StringIds.share_err);
            return;
        }
        if (isMiniProgram) {
            // Mini program thumbnails are compressed to bytes in the given format. The log
            // compares the byte length with 128 * 1024 = 131072.
            msg.thumbData = BitmapUtils.compressToBytes(bitmap, true, format);
            if (msg.thumbData != null) {
                Log.e("weixin share data", msg.thumbData.length + "/" + 128 * 1024);
            }
        } else {
            // Other shares get a copy scaled by ImageUtils.scaleBitmap with 100f. It is recycled
            // straight after setThumbImage, so the message keeps only the data taken from it.
            Bitmap thumb = ImageUtils.scaleBitmap(bitmap, 100f);
            msg.setThumbImage(thumb);
            if (thumb != null) {
                thumb.recycle();
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = msg;
        req.scene = scene;

        // The result of sendReq is ignored, so callers get no signal if the send fails.
        api.sendReq(req);
    }

    /**
     * 获取AccessToken
     */
    public HttpTask requestAccessToken(String code, ShareAuthCallback callback) {
        // Exchanges an OAuth code for the user's openid and access token through a SyncRequestTask
        // on the app's HttpClient. Success is reported only when both fields are non-empty, and
        // every other case goes to onAuthFailure. A null callback is tolerated, and the started
        // task is returned to the caller.
        Logger2.d("getWXTokenInfo");
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + ShareConfig.getWeChatAppId() + "&secret=" + ShareConfig.getShareAppKey()
                + "&code=" + code + "&grant_type=authorization_code";
        HttpClient client = AppHolder.getInstance().getHttpClient();
        HttpTask task = new SyncRequestTask(url, false, client, false, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                if (httpTask.response.success) {
                    String uid = null;
                    String access_token = null;
                    // A body that is not valid JSON is swallowed and leaves both values null,
                    // which then takes the failure path below.
                    try {
                        JSONObject jsonObject = new JSONObject(httpTask.response.body);
                        uid = jsonObject.optString("openid");
                        access_token = jsonObject.optString("access_token");
                    } catch (Exception e) {
                    }
                    // Logs only whether a token arrived, never the token itself.
                    Logger2.d("uid: " + uid + ", access_token received: " + !TextUtils.isEmpty(access_token));
                    if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(access_token)) {
                        if (callback != null) {
                            callback.onAuthFailure("获取授权信息失败");
                        }
                    } else {
                        if (callback != null) {
                            callback.onAuthSuccess(uid, access_token);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onAuthFailure("获取授权信息失败，" + httpTask.response.getMessage());
                    }
                }
            }
        });
        task.setIgnoreResult(false);
        task.execute();
        return task;
    }

    /**
     * Hands an intent delivered by WeChat to handler through the registered api, so that replies
     * to earlier sendReq calls reach the app.
     */
    public void handleResponse(Intent intent, IWXAPIEventHandler handler) {
        this.api.handleIntent(intent, handler);
    }

    public void reportSubscribe(SubscribeMessage.Resp resp) {
        // Acts only on a successful subscribe response (errCode 0) whose action is "confirm";
        // every other response is ignored.
        if (resp.errCode == 0) {
            if ("confirm".equals(resp.action)) {

                JSONObject object = new JSONObject();
                try {
                    object.put("openid", resp.openId);
                    object.put("appid", ShareConfig.getWeChatAppId());
                    object.put("scene", "" + resp.scene);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiClient.request("/ugc/daltenix/wechat/subscribe/report", object, new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        if (task.response.success) {
                            // After the report succeeds, the bind dialog is posted to the main
                            // thread 1000 ms later. It is shown only if the top activity at that
                            // moment is a FragmentActivity.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Activity activity = ForegroundMonitor.getInstance().getTopActivity();
                                    if (activity != null && activity instanceof FragmentActivity) {
                                        WxBindDialog dialog = new WxBindDialog();
                                        dialog.showDialog(((FragmentActivity) activity).getSupportFragmentManager());
                                    }
                                }
                            }, 1000);
                        }
                    }
                });

            }
        }
    }

    public void sendLoginRequest() {
        // Asks WeChat for snsapi_userinfo authorization; state carries the app id and the
        // transaction starts with "login".
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = ShareConfig.getWeChatAppId();
        req.transaction = "login" + String.valueOf(System.currentTimeMillis());
        this.api.sendReq(req);
    }

    public void sendBindRequest() {
        // Same request as sendLoginRequest except that the transaction starts with "bind".
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = ShareConfig.getWeChatAppId();
        req.transaction = "bind" + String.valueOf(System.currentTimeMillis());
        this.api.sendReq(req);
    }

    public void sendRequest(BaseReq baseReq) {
        if (this.api != null) {
            this.api.sendReq(baseReq);
        }
    }

    /*
     * 分享小程序
     */
    public void shareMiniProgram(String title, String description, Bitmap image, WXMiniProgramObject mediaObject, Bitmap.CompressFormat format) {
        // The session scene is fixed for mini programs. format only affects thumb
        // compression.
        sendWithThumbnail(title, description,
                generateTransaction("miniprogram"), SendMessageToWX.Req.WXSceneSession, image, mediaObject, true, format);
    }

    /*
     * 分享音乐
     */
    public void shareMusic(boolean toTimeline, String title, String description, String musicDataUrl, String musicUrl, Bitmap bitmap) {
        // Timeline descriptions are trimmed and cut to at most 50 characters, while chat shares
        // keep the text as given.
        if (toTimeline) {
            description = description.trim().substring(0, limitTextLength(description.trim()));
        }
        WXMusicObject musicObject = new WXMusicObject();
        musicObject.musicUrl = musicUrl;
        musicObject.musicDataUrl = musicDataUrl;

        String transcation = generateTransaction("music");
        int scene = buildScene(toTimeline);

        // A null bitmap falls back to the link thumbnail inside sendWithThumbnail.
        sendShareMessage(title, description, transcation, scene, bitmap, musicObject);
    }

    /*
     * 分享图片到会话
     */
    public void shareSessionImage(Bitmap b) {
        // Passes the API level supported by the installed WeChat and leaves ShareImageManager to
        // choose between a bitmap result and a file path result.
        ShareHolder result = ShareImageManager.INSTANCE.prepareShareResult(AppContext.getContext(), b, api.getWXAppSupportAPI());
        Log.d("xpj", "shareSessionImage result is : " + result);
        SendMessageToWX.Req req = buildImageRequest(result);
        // A null request means buildImageRequest has already shown the error toast, so this only
        // logs and returns.
        if (req == null) {
            Log.e("xpj", "req is null");
            return;
        }
        // A chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /*
     * 分享文字
     */
    public void shareText(boolean toTimeline, String content) {
        // The same text serves as both title and description, and with no bitmap the link
        // thumbnail resource is used.
        WXTextObject textObject = new WXTextObject();
        textObject.text = content;

        String transcation = generateTransaction("text");
        int scene = buildScene(toTimeline);

        sendShareMessage(content, content, transcation, scene, null, textObject);
    }

    /*
     * 分享图片到朋友圈
     */
    public void shareTimelineImage(Bitmap b) {
        // Same flow as shareSessionImage, except that the request goes to the timeline scene.
        ShareHolder result = ShareImageManager.INSTANCE.prepareShareResult(AppContext.getContext(), b, api.getWXAppSupportAPI());
        Log.d("xpj", "shareTimeLineImage result is : " + result);
        SendMessageToWX.Req req = buildImageRequest(result);
        if (req == null) {
            Log.e("xpj", "req is null");
            return;
        }
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /*
     * 分享视频
     */
    public void shareVideo(boolean toTimeline, String title, String description, String videoLowBandUrl, String videoUrl, Bitmap bitmap) {
        // As with music, only timeline shares trim the description and cut it to 50 characters.
        if (toTimeline) {
            description = description.trim().substring(0, limitTextLength(description.trim()));
        }

        WXVideoObject videoObject = new WXVideoObject();
        videoObject.videoUrl = videoUrl;
        videoObject.videoLowBandUrl = videoLowBandUrl;
        String transcation = generateTransaction("video");
        int scene = buildScene(toTimeline);

        sendShareMessage(title, description, transcation, scene, bitmap, videoObject);
    }

    /*
     * 分享网页
     * 分享到朋友圈时，标题改用描述信息，或将描述信息合并到标题中
     */
    public void shareWebpage(boolean toTimeline, String title, String description, String webpageUrl, Bitmap bitmap, boolean mergeInTimeline) {
        if (toTimeline) {
            description = description.trim().substring(0, limitTextLength(description.trim()));
        }

        // Runs after the cut, so the title receives the shortened description. For example, with
        // title "News" and description "Daily digest", mergeInTimeline gives the title "News —
        // Daily digest", and without it the title becomes "Daily digest".
        if (toTimeline) {
            if (mergeInTimeline) {    // 是否将描述信息添加到标题中
                title += " — " + description;
            } else {
                title = description;
            }
        }

        WXWebpageObject webObj = new WXWebpageObject();
        webObj.webpageUrl = webpageUrl;

        String transcation = generateTransaction("webpage");
        int scene = buildScene(toTimeline);

        sendShareMessage(title, description, transcation, scene, bitmap, webObj);
    }

    /**
     * Maps the timeline flag to WeChat's scene constant; false sends to a chat (session).
     */
    private int buildScene(boolean toTimeline) {
        return toTimeline ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
    }

    /**
     * Receives the result of requestAccessToken. A failure carries a message string, with the
     * response's own message appended when the HTTP request itself failed.
     */
    public interface ShareAuthCallback {
        void onAuthSuccess(String openId, String accessToken);

        void onAuthFailure(String msg);
    }
}
