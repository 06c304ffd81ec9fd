/*
 * Static helpers for sharing a square post. share() creates a ShareManager that matches the post
 * type and attaches analytics and result callbacks. It then starts an avatar load, and
 * PodcastShareImageCallback fills in the content and opens the sheet. The URL helpers build the
 * podcast page link from a configured or default domain and add the h_sub_src flag, which depends
 * on which app package is running.
 */
package cn.obvalia.talk.square.report;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.cydevex.web.WebBridge;
import cn.obvalia.talk.ui.moments.model.Podcast;
import cn.obvalia.talk.ui.moments.model.square.LiveInfo;
import cn.obvalia.talk.ui.moments.model.square.UserData;

import com.alvevel.business.share.ShareManager;
import com.alvevel.business.share.item.ShareSummary;
import com.alvevel.business.util.config.AppConfig;
import com.obvalia.utils.AppContext;

import app.share.model.ShareData;
import app.net.ApiClient;
import account.AccountManager;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.image.UniversalImageLoader;

import java.util.HashMap;
import java.util.Map;

public class SquareShareHelper {
    public static interface ShareResultCallback {
        void onResult(boolean success);
    }

    public static String getDomain(boolean bShare) {
        String shareDomain = AppConfig.getInstance().getString("share_domain");
        String webviewDomain = AppConfig.getInstance().getString("webview_domain");
        if (bShare && !TextUtils.isEmpty(shareDomain)) {
            return shareDomain;
        } else if (!bShare && !TextUtils.isEmpty(webviewDomain)) {
            return "https://" + webviewDomain;
        }
        if (ApiClient.env == 2) {
            return "https://test.daltenix.example";
        }
        return "https://www.daltenix.example";
    }

    /**
     * The post text fills both title slots. The action carries the podcast share type and the post
     * id.
     */
    public static ShareSummary buildShareSummary(LiveInfo liveInfo, UserData userData) {
        String title = liveInfo.getText();
        ShareSummary summary = new ShareSummary(
                userData.getName() + "的广场", userData.getName() + "'s Grow Up",
                title, title,
                userData.getAvatar(), "");

        summary.setAction(new ShareData(ShareData.ShareType.kSharePodcast.getValue(), "按钮名称", liveInfo.getLid()));
        return summary;
    }

    /**
     * The template already contains "?", so appendSubSrc adds "&h_sub_src=..." at the end. The
     * three %d slots are filled later with id, src and uid.
     */
    public static String getBokeShareUrl() {
        String bokeUrl = getDomain(true) + "/daltenix/share/boke.html?id=%d&src=%d&uid=%d";
        bokeUrl = appendSubSrc(bokeUrl);
        return bokeUrl;
    }

    /**
     * Returns 1 when running inside the school app package and 0 otherwise.
     */
    public static int getSubSrcParam() {
        if (isSchoolApp()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Inserts the parameter before any "#" fragment, so "a.html?x=1#top" becomes
     * "a.html?x=1&h_sub_src=0#top" and "a.html" becomes "a.html?h_sub_src=0". A null or empty URL
     * is returned unchanged.
     */
    public static String appendSubSrc(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String description = "";
        if (url.contains("?")) {
            description = "&h_sub_src=" + getSubSrcParam();
        } else {
            description = "?h_sub_src=" + getSubSrcParam();
        }
        int index = url.indexOf("#");
        if (index >= 0) {
            String front = url.substring(0, index);
            String back = url.substring(index, url.length());
            return front + description + back;
        } else {
            return url + description;
        }
    }

    public static boolean isSchoolApp() {
        return "com.alvevel.reading.school".equals(AppContext.getContext().getApplicationInfo().packageName);
    }

    /**
     * The returned ShareManager has no content yet. Content is set, and the sheet opens, only when
     * the avatar load calls back.
     */
    public static ShareManager share(Activity activity, LiveInfo info, UserData userData, @Nullable String trackKey,
                                @Nullable final ShareResultCallback callback) {
        if (!TextUtils.isEmpty(trackKey)) {
            ReportUtils.reportTaggedDefault(trackKey, "点击分享贴子");
        }

        // The post type picks the share type: video becomes kVideo, audio becomes kMusic, and
        // anything else becomes a web page.
        ShareManager shareManager = null;
        Podcast.Type type = Podcast.Type.fromValue(info.getLtype());
        if (type == Podcast.Type.kVideo) {
            shareManager = new ShareManager(activity, ShareManager.ShareType.kVideo);
        } else if (type == Podcast.Type.kAudio) {
            shareManager = new ShareManager(activity, ShareManager.ShareType.kMusic);
        } else {
            shareManager = new ShareManager(activity, ShareManager.ShareType.kWebPage);
        }
        shareManager.setCallback(new WebBridge.ShareCallback() {
            @Override
            public void onShareStart(ShareConfig.ShareChannel channel) {
                String tag = null;
                if (channel == ShareConfig.ShareChannel.kWeiXinCircle) {
                    tag = "点击分享至朋友圈";
                } else if (channel == ShareConfig.ShareChannel.kWeiXin) {
                    tag = "点击分享至微信好友";
                } else if (channel == ShareConfig.ShareChannel.kQzone) {
                    tag = "点击分享至qq";
                } else if (channel == ShareConfig.ShareChannel.kQQ) {
                    tag = "点击分享至qq空间";
                }
                // Channels without a tag, and calls without a trackKey, report nothing.
                if (!TextUtils.isEmpty(trackKey) && !TextUtils.isEmpty(tag)) {
                    ReportUtils.reportTaggedDefault(trackKey, tag);
                }
            }

            @Override
            public void onShareResult(boolean success, ShareConfig.ShareChannel channel) {
                // The success report needs a trackKey, but the caller's callback runs for every
                // result, success or failure.
                if (success && !TextUtils.isEmpty(trackKey)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("postId", String.valueOf(info.getLid()));
                    params.put("postOwnerId", String.valueOf(info.getUid()));
                    params.put("shareUserId", String.valueOf(AccountManager.getInstance().getUid()));
                    ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "分享贴子成功", params);
                }

                if (callback != null) {
                    callback.onResult(success);
                }
            }
        });
        // the share content is filled in once the avatar has been loaded
        UniversalImageLoader.getInstance().loadImage(userData.getAvatar(),
                new PodcastShareImageCallback(userData, info, shareManager, activity));
        return shareManager;
    }
}
