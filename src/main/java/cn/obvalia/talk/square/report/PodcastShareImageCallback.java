/*
 * Builds the share content once the sharer's avatar image has loaded, and then opens the share
 * sheet. The share URL is the one-time URL from the PGC config if it is set; otherwise it is the
 * podcast page URL from SquareShareHelper. The one-time URL and channel are cleared after use. The
 * sheet's item clicks go to a PodcastShareItemListener, which reads this object's fields.
 */
package cn.obvalia.talk.square.report;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.obvalia.talk.ui.moments.model.pgc.PgcInfoBaseConfig;
import cn.obvalia.talk.ui.moments.model.square.LiveInfo;
import cn.obvalia.talk.ui.moments.model.square.UserData;
import cn.obvalia.talk.ui.moments.livedata.PgcConfigLiveData;

import com.alvevel.business.share.ShareManager;

import account.AccountManager;
import app.analytics.ReportUtils;
import app.image.ImageService.ImageLoadCallback;

/**
 * Instances are created only by SquareShareHelper.share, which hands over a ShareManager that
 * already has its result callback attached.
 */
class PodcastShareImageCallback implements ImageLoadCallback {
    final UserData userData;
    final LiveInfo liveInfo;
    final ShareManager shareManager;
    final Activity activity;

    PodcastShareImageCallback(UserData userData, LiveInfo liveInfo,
                                      ShareManager shareManager, Activity activity) {
        this.userData = userData;
        this.liveInfo = liveInfo;
        this.shareManager = shareManager;
        this.activity = activity;
    }

    /**
     * Runs whether or not the image loaded; bmp is passed to the ShareManager as received.
     */
    @Override
    public void onResult(boolean isSuccess, Bitmap bmp, String url) {
        String title = userData.getName() + "在小鹿绘本广场发布新动态啦！";
        String description = liveInfo.getText();

        // The config is null when the LiveData has no value yet, which sends the code to the
        // default URL branch.
        PgcInfoBaseConfig config = PgcConfigLiveData.Companion.getInstance().getValue() != null ?
                PgcConfigLiveData.Companion.getInstance().getValue().getBaseConfig() : null;
        if (config == null || TextUtils.isEmpty(config.getFinalSharedUrl())) {
            // The template has three %d slots, so lid and uid must be integer types or
            // String.format throws. For example, lid 12 and uid 7 give
            // "...boke.html?id=12&src=4&uid=7&h_sub_src=0".
            String sharedUrl = String.format(SquareShareHelper.getBokeShareUrl(), liveInfo.getLid(), 4, AccountManager.getInstance().getUid());
            shareManager.setShareContentWithMediaUrl(title, description, liveInfo.getVideo(),
                    sharedUrl, bmp, userData.getAvatar());
        } else {
            String sharedUrl = config.getFinalSharedUrl();
            shareManager.setShareContentWithMediaUrl(title, description, liveInfo.getVideo(),
                    sharedUrl, bmp, userData.getAvatar());
            // Channel 1 or 2 only adds an analytics event for the popup; any other value just
            // shares.
            if (config.getChannel() != null) {
                if (config.getChannel() == 1) {
                    ReportUtils.reportTaggedDefault("Share_channel", "[配音视频分享渠道弹窗]弹出次数");
                } else if (config.getChannel() == 2) {
                    ReportUtils.reportTaggedDefault("Share_channel", "[精读合成视频分享渠道弹窗]弹出次数");
                }
            }
            // Clearing both values consumes the one-time URL, so the next share falls back to the
            // default URL unless something sets them again.
            config.setChannel(0);
            config.setFinalSharedUrl(null);
        }

        SquareShareHelper.buildShareSummary(liveInfo, userData);
        shareManager.showShareSheetWithOptions("Share", false, true, new PodcastShareItemListener(this));
    }
}
