/*
 * Handles the buttons in the locked-video dialog. It can open a link, share to Weixin, or share to
 * a friend, and a share that succeeds unlocks the video. After an unlock it marks the item, shows
 * a toast and posts an UNLOCK_VIDEO event on the default EventBus so other listeners can update.
 * Analytics are reported only when the host activity is a HomeYearActivity.
 */
package com.alvevel.reading.productaudioplay.video;

import android.app.Activity;
import android.text.TextUtils;

import cn.cydevex.web.WebBridge;

import com.alvevel.reading.R;
import com.alvevel.reading.app.ybook.HomeYearActivity;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastHelper;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.guide.WeixinShareHelper;

import app.router2.Router;

public class UnlockVideoHandler implements UnlockVideoDlg.UnlockListener {

    private Activity activity;
    private String url;

    /**
     * url is the link opened by onOpenLink and may be empty; activity is the context used for
     * routing and for sharing.
     */
    UnlockVideoHandler(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * Sends the unlock request for the item's tv id. Only the success callback is handled: it
     * clears the lock flag on this same VideoItem instance and then posts that instance as the
     * event payload.
     */
    private void unlockVideo(final VideoItem videoItem) {
        VideoActions.unlockVideo(videoItem.getTvId(), new VideoActions.UnlockCallback() {
            @Override
            public void onUnlocked() {
                videoItem.setLocked(false);
                Logger2.log("yyyy:unlock video ");
                ToastHelper.showShort(R.string.tips_unlocked_success);
                EventMessage eventMessage = new EventMessage(
                        RecommendVideoFragment.VideoEventType.UNLOCK_VIDEO);
                eventMessage.setPayload(videoItem);
                de.greenrobot.event.EventBus.getDefault().post(eventMessage);
            }
        });
    }

    /**
     * Opens the stored url only when it is non-empty. The analytics report is sent either way for
     * HomeYearActivity.
     */
    @Override
    public void onOpenLink(VideoItem item) {
        if (!TextUtils.isEmpty(url)) {
            Router.getInstance().openUrl(activity, url);
        }
        if (activity instanceof HomeYearActivity) {
            ReportUtils.reportTaggedDefault("绘本_首页v2", "未解锁视频弹窗_点击开通VIP");
        }
    }

    /**
     * Shares the video to Weixin; a failed share returns early and the video stays locked. The
     * analytics report below runs as soon as the share starts, without waiting for its result.
     */
    @Override
    public void onShareToMoments(final VideoItem item) {
        WeixinShareHelper.getInstance().shareVideoToWeixin(activity, item,
                new WebBridge.ShareCallback() {
                    @Override
                    public void onShareStart(ShareConfig.ShareChannel shareChannel) {
                    }

                    @Override
                    public void onShareResult(boolean success, ShareConfig.ShareChannel shareChannel) {
                        if (!success) {
                            return;
                        }
                        unlockVideo(item);
                    }
                });
        if (activity instanceof HomeYearActivity) {
            ReportUtils.reportTaggedDefault("绘本_首页v2", "动画TV_未解锁视频弹窗_点击微信分享");
        }

    }

    /**
     * The dialog's close action only sends analytics; nothing else changes.
     */
    @Override
    public void onCancel() {
        if (activity instanceof HomeYearActivity) {
            ReportUtils.reportTaggedDefault("绘本_首页v2", "动画TV_未解锁视频弹窗_点击关闭");
        }
    }

    /**
     * Same flow as onShareToMoments, but the share goes through VideoActions.shareVideo. The video
     * is unlocked only after a successful result.
     */
    @Override
    public void onShareToFriend(final VideoItem item) {
        VideoActions.shareVideo(activity, item, new WebBridge.ShareCallback() {
            @Override
            public void onShareStart(ShareConfig.ShareChannel shareChannel) {
            }

            @Override
            public void onShareResult(boolean success, ShareConfig.ShareChannel shareChannel) {
                if (!success) {
                    return;
                }
                unlockVideo(item);
            }
        });
        if (activity instanceof HomeYearActivity) {
            ReportUtils.reportTaggedDefault("绘本_首页v2", "动画TV_未解锁视频弹窗_点击朋友圈分享");
        }
    }
}
