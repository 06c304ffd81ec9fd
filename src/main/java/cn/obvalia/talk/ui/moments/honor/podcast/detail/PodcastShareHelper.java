/*
 * Static helpers for sharing posts. They resolve the share web domain from AppConfig, build share
 * URLs tagged with a sub-source that depends on the running app package, and fill a ShareManager
 * with a post's headline, text, audio, link and avatar before showing or dispatching the share.
 * There are two entry paths: sharePodcast works from a Podcast and an existing ShareManager, while
 * createShareDialog builds a manager from LiveInfo and hands completion to PodcastShareCallback.
 * Both load the poster's avatar first and do the rest in the image callback, and both consume a
 * pending PGC share URL when one is set.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.detail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.cydevex.web.WebBridge;
import cn.obvalia.talk.ui.moments.model.Podcast;
import cn.obvalia.talk.ui.moments.model.pgc.PgcInfoBaseConfig;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfo;
import cn.obvalia.talk.ui.moments.model.podcast.UserInfo;
import cn.obvalia.talk.ui.moments.livedata.PgcConfigLiveData;

import com.alvevel.business.share.ShareEntry;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.share.item.ShareSummary;
import com.alvevel.business.util.config.AppConfig;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.Logger2;

import app.net.ApiClient;
import app.share.model.ShareData;
import account.AccountManager;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig.ShareChannel;
import app.chat.message.MessageType;
import app.image.ImageService;
import app.image.UniversalImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享工具类
 */
public class PodcastShareHelper {
    /**
     * Precedence: with share true, a non-empty share_domain is returned as is, with no scheme
     * added. With share false, a non-empty webview_domain gets an https prefix. Otherwise
     * ApiClient.env picks between the two built-in hosts, with env 2 selecting the test host.
     */
    public static String getDomain(boolean share) {
        String shareDomainKey = AppConfig.getInstance().getString("share_domain");
        String domainKey = AppConfig.getInstance().getString("webview_domain");
        if (share && !TextUtils.isEmpty(shareDomainKey)) {
            return shareDomainKey;
        } else if (!share && !TextUtils.isEmpty(domainKey)) {
            return "https://" + domainKey;
        } else if (ApiClient.env == 2) {
            return "https://test.shareapp.example";
        } else {
            return "https://www.shareapp.example";
        }
    }

    /**
     * The title falls back to the post text when empty. The name fields come from the given user,
     * and the action carries the post id as a kSharePodcast ShareData.
     */
    public static ShareSummary buildShareInfo(LiveInfo info, UserInfo mine) {
        ShareSummary summary;
        String title = info.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = info.getText();
        }
        summary = new ShareSummary(mine.getName() + "的广场", mine.getName() + "'s Grow Up", title, title, mine.getAvatar(), "");
        ShareData data = new ShareData(ShareData.ShareType.kSharePodcast.getValue(), "按钮名称", info.getLid());
        summary.setAction(data);
        return summary;
    }

    /**
     * Lets createShareDialog callers learn the share outcome; it receives the flag passed to
     * onShareResult.
     */
    public interface ShareResultCallback {
        void onResult(boolean result);
    }

    /**
     * The template keeps three %d placeholders, which callers fill with post id, source and uid
     * through String.format. Because the template already contains a question mark, appendSubSrc
     * adds &h_sub_src=0 or &h_sub_src=1 at the end.
     */
    public static String getShareUrl() {
        return appendSubSrc(getDomain(true) + "/daltenix/share/boke.html?id=%d&src=%d&uid=%d");
    }

    public static int getSubSrc() {
        // 1 only inside the com.alvevel.reading.school package, 0 everywhere else.
        return isReadingApp() ? 1 : 0;
    }

    /**
     * Inserts h_sub_src before any fragment so it stays in the query. Example in the reading app:
     * a/page#top has no question mark and a hash at index 6, so the result is
     * a/page?h_sub_src=1#top. Null or empty input is returned unchanged.
     */
    public static String appendSubSrc(String url) {
        if (TextUtils.isEmpty(url)) return url;
        String sub;
        if (url.contains("?")) {
            sub = "&h_sub_src=" + getSubSrc();
        } else {
            sub = "?h_sub_src=" + getSubSrc();
        }
        int index = url.indexOf("#");
        if (index >= 0) {
            return url.substring(0, index) + sub + url.substring(index, url.length());
        } else {
            return url + sub;
        }
    }

    public static void sharePodcast(ShareManager mShareDialog, final String reportKey,
                                    final Podcast podcast, ShareChannel shareChannel) {
        Logger2.debug("share===33");
        // Everything after the avatar load runs in the image callback, so the sheet appears only
        // after loading completes, using the captured reportKey, podcast and channel.
        UniversalImageLoader.getInstance().loadImage(podcast.memberInfo().avatarStr(),
                new ImageService.ImageLoadCallback() {
                    @Override
                    public void onResult(boolean result, Bitmap bmp, String path) {

                        String shareTitle = podcast.memberInfo().name() + "在星河绘本广场发布新动态啦！";

                        Logger2.debug("share===44");
                        String title = podcast.title();
                        if (TextUtils.isEmpty(title)) {
                            title = podcast.content();
                        }
                        Logger2.debug("share===22");
                        // Uses the same one-shot PGC handling as PodcastShareCallback: a pending
                        // URL is used, channel 1 or 2 logs a popup count, then the channel is set
                        // to 0 and the URL cleared.
                        if (PgcConfigLiveData.Companion.getInstance().getPgcInfo() != null && PgcConfigLiveData.Companion.getInstance().getPgcInfo().getBaseConfig() != null && !TextUtils.isEmpty(PgcConfigLiveData.Companion.getInstance().getPgcInfo().getBaseConfig().getFinalSharedUrl())) {
                            PgcInfoBaseConfig config = PgcConfigLiveData.Companion.getInstance().getPgcInfo().getBaseConfig();
                            String finalSharedUrl = config.getFinalSharedUrl();
                            Logger2.debug("share===11"+finalSharedUrl);
                            mShareDialog.setShareContentWithMediaUrl(shareTitle, title,
                                    podcast.audio(), finalSharedUrl, bmp,
                                    podcast.memberInfo().avatarStr());
                            if (config.getChannel() != null) {
                                if (config.getChannel().intValue() == 1) {
                                    ReportUtils.reportTaggedDefault("Share_channel", "[配音视频分享渠道弹窗]弹出次数");
                                } else if (config.getChannel().intValue() == 2) {
                                    ReportUtils.reportTaggedDefault("Share_channel", "[精读合成视频分享渠道弹窗]弹出次数");
                                }
                            }
                            config.setChannel(0);
                            config.setFinalSharedUrl(null);
                        } else {
                            // The fallback link is the share URL template formatted with the
                            // podcast id, the source value 4 and the current uid.
                            mShareDialog.setShareContentWithMediaUrl(shareTitle, title,
                                    podcast.audio(), String.format(
                                            PodcastShareHelper.getShareUrl(), podcast.podcastId(),
                                            4,
                                            AccountManager.getInstance().getUid()), bmp,
                                    podcast.memberInfo().avatarStr());
                        }
                        Logger2.debug("share===55");
                        // The JS bridge entry is set only when the podcast has a RendaVel summary
                        // and isEgis(). The flag tells the sheet whether that option exists.
                        boolean hasRendaVelLink = true;
                        ShareSummary summary = podcast.getRendaVelLink();
                        if (summary != null && podcast.isEgis()) {
                            mShareDialog.setJsBridge(new ShareEntry(MessageType.kSharePodcast,
                                    summary.toJson().toString()));
                        } else {
                            hasRendaVelLink = false;
                        }

                        // A null channel shows the sheet, but only when reportKey is non-empty;
                        // otherwise nothing is shown. A given channel skips the sheet and shares
                        // straight to it.
                        if (shareChannel == null) {
                            if (!TextUtils.isEmpty(reportKey)) {
                                mShareDialog.showShareSheet(reportKey, hasRendaVelLink);
                            }
                        } else {
                            mShareDialog.dispatchShare(shareChannel);
                        }

                    }
                });
    }

    /**
     * Compares the running application's package name.
     */
    public static boolean isReadingApp() {
        return "com.alvevel.reading.school".equals(AppContext.getContext().getApplicationInfo().packageName);
    }

    /**
     * 创建分享弹窗
     */
    static public ShareManager createShareDialog(Activity activity, final LiveInfo liveInfo,
                                                 final UserInfo info, final String reportkey,
                                                 final ShareResultCallback callback) {
        // The click is reported only when a report key is given, and the same key gates the
        // per-channel and success reports below.
        if (!TextUtils.isEmpty(reportkey)) {
            ReportUtils.reportTaggedDefault(reportkey, "点击分享贴子");
        }
        ShareManager mShareDialog;
        Podcast.Type type = Podcast.Type.fromValue(liveInfo.getLtype());
        if (type == Podcast.Type.kVideo) {
            mShareDialog = new ShareManager(activity, ShareManager.ShareType.kVideo);
        } else if (type == Podcast.Type.kAudio) {
            mShareDialog = new ShareManager(activity, ShareManager.ShareType.kMusic);
        } else {
            mShareDialog = new ShareManager(activity, ShareManager.ShareType.kWebPage);
        }
        // Success reports use the post's own id and owner uid from liveInfo. The callback, when
        // present, gets the result whether or not a report key was set.
        mShareDialog.setCallback(new WebBridge.ShareCallback() {
            @Override
            public void onShareStart(ShareChannel shareChannel) {
                String tag = null;
                if (shareChannel == ShareChannel.kWeiXinCircle) {
                    tag = "点击分享至朋友圈";
                } else if (shareChannel == ShareChannel.kWeiXin) {
                    tag = "点击分享至微信好友";
                } else if (shareChannel == ShareChannel.kQzone) {
                    tag = "点击分享至qq";
                } else if (shareChannel == ShareChannel.kQQ) {
                    tag = "点击分享至qq空间";
                }

                if (!TextUtils.isEmpty(reportkey) && !TextUtils.isEmpty(tag)) {
                    ReportUtils.reportTaggedDefault(reportkey, tag);
                }
            }

            @Override
            public void onShareResult(boolean privilegeGet, ShareChannel shareChannel) {
                if (privilegeGet && !TextUtils.isEmpty(reportkey)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("postId", String.valueOf(liveInfo.getLid()));
                    params.put("postOwnerId", String.valueOf(liveInfo.getUid()));
                    params.put("shareUserId", String.valueOf(AccountManager.getInstance().getUid()));
                    ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "分享贴子成功", params);
                }
                if (callback != null) callback.onResult(privilegeGet);
            }
        });
        // The manager is returned before the avatar loads. PodcastShareCallback fills its content
        // and shows the sheet later, so the content is not set on return.
        UniversalImageLoader.getInstance().loadImage(info.getAvatar(), new PodcastShareCallback(info, liveInfo, mShareDialog, activity));

        return mShareDialog;
    }
}
