/*
 * Finishes a post share once the poster's avatar has loaded. It builds the headline from the
 * poster's name, uses the post text when the title is empty, and fills the ShareManager content. A
 * pending PGC share URL from PgcConfigLiveData takes priority and is consumed here; otherwise the
 * standard share URL is formatted with the post id and current uid. It then opens the share sheet
 * with a ShareDlgListener, which reads the fields kept here.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.detail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.obvalia.talk.ui.moments.model.pgc.PgcInfoBaseConfig;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfo;
import cn.obvalia.talk.ui.moments.model.podcast.UserInfo;
import cn.obvalia.talk.ui.moments.livedata.PgcConfigLiveData;

import com.alvevel.business.share.ShareManager;

import account.AccountManager;
import app.analytics.ReportUtils;
import app.image.ImageService;

/**
 * The fields are package-visible so ShareDlgListener can reach the post, poster, manager and
 * activity when the card item is chosen.
 */
class PodcastShareCallback implements ImageService.ImageLoadCallback {
    final UserInfo userInfo;
    final LiveInfo liveInfo;
    final ShareManager shareManager;
    final Activity activity;

    PodcastShareCallback(UserInfo userInfo, LiveInfo liveInfo, ShareManager shareManager, Activity activity) {
        this.userInfo = userInfo;
        this.liveInfo = liveInfo;
        this.shareManager = shareManager;
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result, Bitmap bmp, String path) {

        String shareTitle = userInfo.getName() + "在星河绘本广场发布新动态啦！";
        String title = liveInfo.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = liveInfo.getText();
        }
        // The PGC URL is one-shot: after use the channel is reset to 0 and the URL cleared, so the
        // next share falls back to the standard URL. Channels 1 and 2 each log a popup count
        // before the reset.
        if (PgcConfigLiveData.Companion.getInstance().getPgcInfo() != null && PgcConfigLiveData.Companion.getInstance().getPgcInfo().getBaseConfig() != null && !TextUtils.isEmpty(PgcConfigLiveData.Companion.getInstance().getPgcInfo().getBaseConfig().getFinalSharedUrl())) {
            PgcInfoBaseConfig config = PgcConfigLiveData.Companion.getInstance().getPgcInfo().getBaseConfig();
            String finalSharedUrl = config.getFinalSharedUrl();
            shareManager.setShareContentWithMediaUrl(shareTitle, title,
                    liveInfo.getAudio(), finalSharedUrl, bmp,
                    userInfo.getAvatar());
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
            shareManager.setShareContentWithMediaUrl(shareTitle, title,
                    liveInfo.getAudio(), String.format(
                            PodcastShareHelper.getShareUrl(), liveInfo.getLid(),
                            4,
                            AccountManager.getInstance().getUid()), bmp,
                    userInfo.getAvatar());
        }

        PodcastShareHelper.buildShareInfo(liveInfo, userInfo);
        shareManager.showShareSheetWithOptions("Share", false, true, new ShareDlgListener(this));

    }
}
