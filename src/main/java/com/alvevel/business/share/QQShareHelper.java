/*
 * Wraps the Tencent SDK for QQ login and for sharing local images and web links to QQ or Qzone. A
 * lazily created single instance owns the Tencent client. Each login or share call first checks
 * that QQ is installed or that QQ sharing is enabled in ShareConfig, then builds its parameters
 * and remembers the caller's listener. The hosting activity must pass its onActivityResult here so
 * the SDK can deliver the result to that listener, which is then dropped.
 */
package com.alvevel.business.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvevel.business.share.holder.ShareImageManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.obvalia.utils.Logger2;

import java.util.ArrayList;

import com.alvevel.business.share.ShareConfig;

/**
 * QQ 登录与分享工具类
 */
public class QQShareHelper {

    private static QQShareHelper instance;

    private final Tencent tencent;

    private IUiListener pendingListener;

    private QQShareHelper() {
        // The app id and context are read from ShareConfig once, when the single instance is first
        // built.
        tencent = Tencent.createInstance(ShareConfig.getQqAppId(), ShareConfig.getContext(), "com.alvevel.reading");
    }

    public static QQShareHelper getInstance() {
        if(null == instance){
            instance = new QQShareHelper();
        }
        return instance;
    }

    /**
     * 检查是否安装QQ客户端
     */
    public static boolean isQQInstalled(Context context) {
        try {
            // Either of the two QQ packages counts as installed; any package manager exception is
            // printed and treated as not installed.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            if (null != intent) {
                return true;
            }

            intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.minihd.qq");
            if (null != intent) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Results are forwarded once per request: the listener is cleared even when the SDK
        // throws, so a result that arrives with no new request is ignored.
        if (pendingListener != null) {
            try {
                Tencent.onActivityResultData(requestCode, resultCode, data, pendingListener);
            } catch (Exception e) {
                Logger2.error("on activity Result exception:" + e.getMessage());
            }

            pendingListener = null;
        }
    }

    /**
     * 使用 QQ 登录
     * @param activity Activity 对象
     * @param listener 登录后续操作
     */
    public void loginWithQQ(Activity activity, IUiListener listener) {
        // Returns silently, without calling the listener, only when QQ is missing and QQ sharing
        // is also disabled in config; the share methods use the same gate.
        if(!isQQInstalled(activity) && !ShareConfig.getConfig().isQqShareEnabled()){
            return ;
        }
        tencent.login(activity, "get_simple_userinfo", listener);
        // Stored so onActivityResult can route the login result back to this listener.
        pendingListener = listener;
    }

    /**
     * 将图片发送到 QQ（cflag 为 0）
     * @param activity Activity 对象
     * @param bitmap 分享图片对象
     * @param listener 分享后续操作
     */
    public void shareImageToQQ(Activity activity, Bitmap bitmap, IUiListener listener){
        if(!isQQInstalled(activity) && !ShareConfig.getConfig().isQqShareEnabled()){
            return ;
        }
        if(null == bitmap) return;

        // The bitmap is written to a file first; an empty path ends the call with no callback.
        String saveImagePath = ShareImageManager.INSTANCE.prepareQqImage(bitmap);
        if(TextUtils.isEmpty(saveImagePath)) return;

        Bundle params = buildParams(saveImagePath);
        // The two image share methods differ only in this cflag value, 0 here and 1 in
        // shareImageToQQAlt.
        params.putInt("cflag", 0);
        pendingListener = listener;
        tencent.shareToQQ(activity, params, listener);

    }

    /**
     * 将图片发送到 QQ（cflag 为 1）
     * @param activity Activity 对象
     * @param bitmap 分享图片对象
     * @param listener 分享后续操作
     */
    public void shareImageToQQAlt(Activity activity, Bitmap bitmap, IUiListener listener) {
        if(!isQQInstalled(activity) && !ShareConfig.getConfig().isQqShareEnabled()){
            return ;
        }
        if(null == bitmap) return;

        String saveImagePath = ShareImageManager.INSTANCE.prepareQqImage(bitmap);
        if(TextUtils.isEmpty(saveImagePath)) return;

        Bundle params = buildParams(saveImagePath);
        params.putInt("cflag", 1);
        pendingListener = listener;
        tencent.shareToQQ(activity, params, listener);
    }

    public void shareWebLink(Activity activity, boolean forSpace, String title, String summary, String webUrl, String imgThumbUrl, IUiListener listener){
        if(!isQQInstalled(activity) && !ShareConfig.getConfig().isQqShareEnabled()){
            return ;
        }
        Bundle params = new Bundle();
        // With no title, the summary becomes the title and a fixed summary takes its place; an
        // empty title with summary "Chapter 3" becomes title "Chapter 3" plus the fixed text.
        if (TextUtils.isEmpty(title)) {
            title = summary;
            summary = "分享自示例阅读";
        }
        params.putString("title", title);
        params.putString("targetUrl", webUrl);
        params.putString("summary", summary);

        pendingListener = listener;
        // Qzone takes the thumbnail as a one-element list under imageUrl, while QQ takes it as a
        // plain string under the same key.
        if(forSpace){
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(imgThumbUrl);
            params.putStringArrayList("imageUrl", imageUrls);
            params.putInt("req_type", 1);
            tencent.shareToQzone(activity, params, listener);
        }else {
            params.putString("imageUrl", imgThumbUrl);
            params.putInt("req_type", 1);
            tencent.shareToQQ(activity, params, listener);
        }
    }

    private Bundle buildParams(String imgPath){
        // Used by both image share methods, each of which adds its own cflag to the returned
        // bundle.
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imgPath);
        params.putInt("req_type", 5);
        return params;
    }
}
