/*
 * Plays one video through `VideoPlayFragment` and manages what happens around playback. It takes
 * the video from the intent and lines it up with the recommended playlist held by
 * `RecommendVideoLoader`. Time spent playing is summed across play and pause events into
 * `totalPlayTime` and reported when the activity is destroyed. When a video ends, a replay overlay
 * with share buttons appears and counts down to an automatic replay. Picking a locked video from
 * the playlist opens `UnlockVideoDlg`; a successful share then unlocks it, posts `UNLOCK_VIDEO`
 * and plays it.
 */
package com.alvevel.reading.productaudioplay.video;

import com.alvevel.phonics.course.StringResourceIds;
import com.alvevel.reading.R;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.web.VoicePlayer;
import cn.cydevex.web.WebBridge;
import cn.obvalia.talk.ui.widget.video.VideoControlView;
import cn.obvalia.talk.ui.widget.video.VideoPlayFragment;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.QQShareHelper;
import com.alvevel.business.share.ShareManager;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastHelper;

import app.config.GrayFeatures;
import app.image.ImageService;
import app.util.DeviceUtils;
import app.core.AppGlobals;
import app.weburl.ShareUrl;
import app.guide.WeixinShareHelper;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.router2.Router;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CartoonVideoActivity extends BaseActivity implements VideoPlayFragment.VideoPlayCallback, UnlockVideoDlg.UnlockListener {
    private VideoPlayFragment playerFragment;
    /**
     * 0 means no play segment is being timed. Any other value is the wall-clock millisecond at
     * which playback last started.
     */
    private long playStartTime = 0;
    private long totalPlayTime = 0;
    @BindView(R.id.ivQQFriend)
    TextView ivQQFriend;
    @BindView(R.id.ivWeibo)
    TextView ivWeibo;
    @BindView(R.id.ivWxCircle)
    TextView ivWxCircle;
    @BindView(R.id.ivWxFriend)
    TextView ivWxFriend;
    @BindView(R.id.tvReStartCount)
    TextView tvRestartNum;
    private boolean isSubscribed;
    /**
     * Seconds left before the automatic replay. It is reset to 7 whenever the countdown stops or
     * restarts.
     */
    private int restartCountdown = 7;
    /**
     * One countdown tick. The first tick runs immediately and shows 6s, then one tick follows each
     * second. The seventh tick reaches 0, so the replay happens about 6 seconds after the overlay
     * appears.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            CartoonVideoActivity.this.restartCountdown--;
            if (CartoonVideoActivity.this.tvRestartNum != null) {
                CartoonVideoActivity.this.tvRestartNum.setText(CartoonVideoActivity.this.restartCountdown + "s" + CartoonVideoActivity.this.getResources().getString(StringResourceIds.restart));
            }
            if (CartoonVideoActivity.this.restartCountdown <= 0) {
                ReportUtils.onEvent(CartoonVideoActivity.this, "animation_page", "自动重播次数");
                CartoonVideoActivity.this.restartCountdown = 7;
                if (CartoonVideoActivity.this.vReStartLayout != null) {
                    CartoonVideoActivity.this.vReStartLayout.setVisibility(8);
                }
                CartoonVideoActivity.this.playerFragment.replayVideo();
                return;
            }
            CartoonVideoActivity.this.scheduleCountdown(1000);
        }
    };
    /**
     * Turned off when a share starts from the unlock dialog and back on when the unlock link
     * opens. `onResume` refreshes the playlist only while it is true.
     */
    private boolean autoRestartEnabled = true;
    private String unlockRouter;
    private VideoItem videoInfo;
    @BindView(R.id.rlReStartMask)
    ViewGroup vReStartLayout;

    /**
     * The countdown is posted on the `ivWeibo` view's message queue. `cancelCountdown` removes it
     * from that same view, so both must keep using the same view.
     */
    private void scheduleCountdown(int delayMillis) {
        if (delayMillis <= 0) {
            this.ivWeibo.post(this.countdownTask);
        } else {
            this.ivWeibo.postDelayed(this.countdownTask, delayMillis);
        }
    }

    private void cancelCountdown() {
        this.ivWeibo.removeCallbacks(this.countdownTask);
    }

    private void playVideo(VideoItem videoItem) {
        this.playerFragment.playVideoAndSelect(videoItem.getUrl(), videoItem.getTvId());
        // The screen image is shown only when the "screen_throw_2" gray feature is on, and
        // defaults to off.
        this.playerFragment.setScreenImageVisible(GrayFeatures.getGrayOrDefault("screen_throw_2", false));
    }

    /**
     * Searches the loaded playlist linearly for the current tv id. When no match is found, the
     * fragment's playlist is left unchanged.
     */
    private void syncPlaylistSelection() {
        ArrayList<VideoItem> videos = RecommendVideoLoader.getInstance().getVideos();
        int i = 0;
        while (true) {
            if (i < videos.size()) {
                if (videos.get(i).getTvId() == this.videoInfo.getTvId()) {
                    this.playerFragment.setPlayList(videos, i, this.videoInfo.getTvId());
                    videos.size();
                    break;
                }
                i++;
            } else {
                break;
            }
        }
    }

    /**
     * Closes the current play segment. For example, a start at 10000 and a pause at 25000 add
     * 15000 ms. Resetting to 0 keeps a second call from counting the same span twice.
     */
    private void accumulatePlayTime() {
        if (this.playStartTime > 0) {
            this.totalPlayTime += System.currentTimeMillis() - this.playStartTime;
        }
        this.playStartTime = 0;
    }

    private void setShareIcons() {
        // `setCompoundDrawables` uses each drawable's own bounds, so every icon is sized to 64dp
        // before being set as the top drawable.
        int iconSize = DeviceUtils.dpToPx(64.0f, this);
        Drawable wxCircleIcon = getResources().getDrawable(2131232451);
        wxCircleIcon.setBounds(0, 0, iconSize, iconSize);
        this.ivWxCircle.setCompoundDrawables(null, wxCircleIcon, null, null);
        Drawable wxFriendIcon = getResources().getDrawable(2131232452);
        wxFriendIcon.setBounds(0, 0, iconSize, iconSize);
        this.ivWxFriend.setCompoundDrawables(null, wxFriendIcon, null, null);
        Drawable qqFriendIcon = getResources().getDrawable(2131232453);
        qqFriendIcon.setBounds(0, 0, iconSize, iconSize);
        this.ivQQFriend.setCompoundDrawables(null, qqFriendIcon, null, null);
        Drawable weiboIcon = getResources().getDrawable(2131232454);
        weiboIcon.setBounds(0, 0, iconSize, iconSize);
        this.ivWeibo.setCompoundDrawables(null, weiboIcon, null, null);
    }

    private void startPlayTimer() {
        // Does not overwrite an existing start time, so repeated "playing" events do not lose
        // elapsed time.
        if (this.playStartTime == 0) {
            this.playStartTime = System.currentTimeMillis();
        }
    }

    private void shareVideo(final ShareConfig.ShareChannel shareChannel) {
        ReportUtils.onEvent(this, "animation_page", "播放结束时点击分享按钮次数");
        // Stops the auto-replay first, so the overlay is still visible when the cover image
        // finishes loading.
        cancelCountdown();
        AppGlobals.getLogger().loadImage(this.videoInfo.getCover(), new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean loaded, Bitmap bitmap, String str) {
                // Only share while the replay overlay is still shown
                if (CartoonVideoActivity.this.vReStartLayout.getVisibility() == 0) {
                    // If the cover fails to load, the share goes ahead without a bitmap and still
                    // passes the cover URL.
                    Bitmap shareBitmap = null;
                    if (loaded) {
                        shareBitmap = bitmap;
                    }
                    ShareManager shareManager = new ShareManager(CartoonVideoActivity.this);
                    // The share link is filled in with the logged-in user id and the video's tv
                    // id.
                    shareManager.setShareContent("我家宝贝爱看动画「 " + CartoonVideoActivity.this.videoInfo.getTitle() + "」，推荐给你哦~", "小星星动画TV，让宝贝们欢乐看动画、开心学英语。", String.format(ShareUrl.kShareVideo.getUrl(), new Object[]{Long.valueOf(AppGlobals.getLoginManager().getUserId()), Long.valueOf(CartoonVideoActivity.this.videoInfo.getTvId())}), shareBitmap, CartoonVideoActivity.this.videoInfo.getCover());
                    shareManager.dispatchShare(shareChannel);
                }
            }
        });
    }

    private void shareToQq() {
        // If the app for this channel is not installed, only a toast is shown.
        if (QQShareHelper.isQQInstalled(this)) {
            shareVideo(ShareConfig.ShareChannel.kQQ);
        } else {
            ToastHelper.showShort(getResources().getString(StringResourceIds.un_install_qq_tips));
        }
    }

    /**
     * Runs only after a successful share. Once the server unlock succeeds, it switches `videoInfo`
     * to the new item, starts playing it, hides the replay overlay and stops its countdown.
     */
    private void playAfterUnlock(final VideoItem videoItem) {
        VideoActions.unlockVideo(videoItem.getTvId(), new VideoActions.UnlockCallback() {
            @Override
            public void onUnlocked() {
                videoItem.setLocked(false);
                ToastHelper.showShort(StringResourceIds.video_unlock_succ);
                EventMessage eventMessage = new EventMessage(RecommendVideoFragment.VideoEventType.UNLOCK_VIDEO);
                eventMessage.setData(videoItem);
                EventBus.getDefault().post(eventMessage);
                CartoonVideoActivity.this.videoInfo = videoItem;
                CartoonVideoActivity.this.playVideo(CartoonVideoActivity.this.videoInfo);
                CartoonVideoActivity.this.vReStartLayout.setVisibility(8);
                CartoonVideoActivity.this.cancelCountdown();
                ReportUtils.onEvent(CartoonVideoActivity.this, "animation_page", "播放时成功解锁");
            }
        });
    }

    @Override
    public void onPlayStatusChanged(VideoControlView.PlayStatus playStatus) {
        // Any non-playing status closes the timed segment; a playing status opens one.
        if (!playStatus.playing) {
            accumulatePlayTime();
        } else {
            startPlayTimer();
        }
    }

    @Override
    public void onOpenLink(VideoItem videoItem) {
        if (!TextUtils.isEmpty(this.unlockRouter)) {
            this.autoRestartEnabled = true;
            Router.getInstance().open(this, this.unlockRouter);
        }
    }

    @Override
    public void onShareToMoments(final VideoItem videoItem) {
        this.autoRestartEnabled = false;
        ReportUtils.onEvent(this, "animation_page", "播放页面解锁弹框点击分享给好友");
        WeixinShareHelper.getInstance().shareVideoToWeixin(this, videoItem, new WebBridge.ShareCallback() {
            @Override
            public void onShareResult(boolean z, ShareConfig.ShareChannel shareChannel) {
                if (z) {
                    CartoonVideoActivity.this.playAfterUnlock(videoItem);
                }
            }

            @Override
            public void onShareStart(ShareConfig.ShareChannel shareChannel) {
            }
        });
    }

    @Override
    public void onVideoFinished() {
        // Shows the replay overlay and starts the countdown at once, with the first tick run
        // immediately.
        this.vReStartLayout.setVisibility(0);
        scheduleCountdown(0);
        this.playerFragment.hideControls();
    }

    @Override
    public void onVideoItemSelected(VideoItem videoItem) {
        ReportUtils.onEvent(this, "animation_page", "播放时点击进度条下方视频封面");
        // Selecting the video that is already playing does nothing. A locked video opens the
        // unlock dialog without changing `videoInfo`.
        if (this.videoInfo == null || videoItem.getTvId() != this.videoInfo.getTvId()) {
            if (videoItem.isLocked()) {
                UnlockVideoDlg.show(this, videoItem, this);
                return;
            }
            this.videoInfo = videoItem;
            playVideo(videoItem);
        }
    }

    @Override
    public void onShareToFriend(final VideoItem videoItem) {
        this.autoRestartEnabled = false;
        ReportUtils.onEvent(this, "animation_page", "播放页面解锁弹框点击分享朋友圈");
        VideoActions.shareVideo(this, videoItem, new WebBridge.ShareCallback() {
            @Override
            public void onShareResult(boolean z, ShareConfig.ShareChannel shareChannel) {
                if (z) {
                    CartoonVideoActivity.this.playAfterUnlock(videoItem);
                }
            }

            @Override
            public void onShareStart(ShareConfig.ShareChannel shareChannel) {
            }
        });
    }

    @Override
    protected void getViews() {
        this.playerFragment = (VideoPlayFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @Override
    protected int getLayoutResId() {
        return 2131492894;
    }

    @Override
    protected boolean initData() {
        // Returns false when the intent has no "video_info", leaving `videoInfo` null.
        getWindow().addFlags(128);
        getWindow().addFlags(1024);
        setRequestedOrientation(0);
        VoicePlayer.getInstance().stop();
        this.videoInfo = (VideoItem) getIntent().getSerializableExtra("video_info");
        this.unlockRouter = getIntent().getStringExtra("unlockrouter");
        if (this.videoInfo != null) {
            return true;
        }
        return false;
    }

    @Override
    protected void initViews() {
        // The overlay consumes every touch so that taps do not reach the player underneath it.
        this.vReStartLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        setShareIcons();
        // Starts playback before syncing the playlist, which relies on `videoInfo` being set.
        playVideo(this.videoInfo);
        syncPlaylistSelection();
    }

    @Override
    public void onCancel() {
        ReportUtils.onEvent(this, "animation_page", "播放时放弃解锁");
    }

    @Override
    @OnClick
    public void onClose() {
        // Other screens are told through a `VIDEO_CLOSED` event after `finish` is called.
        finish();
        EventMessage eventMessage = new EventMessage(RecommendVideoFragment.VideoEventType.VIDEO_CLOSED);
        EventBus.getDefault().post(eventMessage);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        final VideoPlayFragment videoPlayFragment = this.playerFragment;
        if (videoPlayFragment != null) {
            // The new view size is known only once layout has run.
            final View root = getWindow().getDecorView();
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on first call so the layout update runs once per configuration
                    // change.
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    videoPlayFragment.updateVideoLayout();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountdown();
        // Closes any segment still open before the total is reported.
        accumulatePlayTime();
        if (this.videoInfo != null) {
            VideoActions.reportPlayDuration(this.videoInfo.getTvId(), this.totalPlayTime);
        }
        // Clears the shared recommended list once the player is gone.
        RecommendVideoLoader.getInstance().reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown while the screen is not visible. `onResume` restarts it from 7 if
        // the overlay is still showing.
        cancelCountdown();
    }

    @OnClick
    public void onRestartVideo() {
        ReportUtils.onEvent(this, "animation_page", "点击重播按钮次数");
        cancelCountdown();
        this.vReStartLayout.setVisibility(8);
        // A manual replay resets the counter so the next end of video counts down from 7 again.
        this.restartCountdown = 7;
        this.playerFragment.replayVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.vReStartLayout.getVisibility() == 0) {
            cancelCountdown();
            this.restartCountdown = 7;
            scheduleCountdown(0);
        }
        if (this.autoRestartEnabled) {
            RecommendVideoLoader.getInstance().refresh(new RecommendVideoLoader.RefreshCallback() {
                @Override
                public void onRefreshed(boolean subscribed) {
                    // After each refresh, the current video is lined up again in the possibly
                    // changed playlist.
                    CartoonVideoActivity.this.syncPlaylistSelection();
                    CartoonVideoActivity.this.isSubscribed = subscribed;
                }
            });
        }
    }

    @Override
    protected void registerListeners() {
    }

    @OnClick
    public void onShareVideo(View view) {
        // Each bound button id maps to one share channel, with one going through the install check
        // first. Unknown ids are ignored.
        switch (view.getId()) {
            case 2131297844:
                shareToQq();
                return;
            case 2131297926:
                shareVideo(ShareConfig.ShareChannel.kSina);
                return;
            case 2131297924:
                shareVideo(ShareConfig.ShareChannel.kWeiXinCircle);
                return;
            case 2131297925:
                shareVideo(ShareConfig.ShareChannel.kWeiXin);
                return;
            default:
                return;
        }
    }
}
