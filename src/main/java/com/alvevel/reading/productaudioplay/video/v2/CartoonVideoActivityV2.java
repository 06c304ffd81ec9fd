/*
 * Plays one cartoon video full-screen in landscape through an embedded VideoPlayFragment, with a
 * CartoonVideoControlView that shows recommended videos from the shared RecommendVideoLoader. The
 * intent carries the VideoItem and an optional route; initData fails the launch if the item is
 * missing, and initViews then builds the control view, starts playback and marks the current item
 * in the playlist. When a video completes, an overlay with share buttons appears and a
 * once-per-second countdown replays the video unless pausing, casting, sharing or a manual restart
 * cancels it. Casting goes through the DlnaManager singleton, and the accumulated play time is
 * reported when the activity is destroyed.
 */
package com.alvevel.reading.productaudioplay.video.v2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.web.VoicePlayer;
import cn.cydevex.web.WebBridge;
import cn.obvalia.talk.ui.widget.video.VideoPlayListAdapter;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.QQShareHelper;
import com.alvevel.business.share.ShareManager;
import com.alvevel.media.video.ui.AbstractControlView;
import com.alvevel.media.video.ui.VideoPlayFragment;
import com.alvevel.phonics.course.StringResourceIds;
import com.alvevel.reading.commondialog.BYNoticeDialog;
import com.alvevel.reading.productaudioplay.image.DlnaController;
import com.alvevel.reading.productaudioplay.image.DlnaManager;
import com.alvevel.reading.productaudioplay.image.DlnaView;
import com.alvevel.reading.productaudioplay.image.RendererState;
import com.alvevel.reading.productaudioplay.video.RecommendVideoFragment;
import com.alvevel.reading.productaudioplay.video.RecommendVideoLoader;
import com.alvevel.reading.productaudioplay.video.UnlockVideoDlg;
import com.alvevel.reading.productaudioplay.video.VideoActions;
import com.alvevel.reading.productaudioplay.video.VideoItem;
import com.rendavel.tvcast.R;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.dialog.base.BYDialogFragment;
import com.obvalia.utils.dialog.base.DialogHost;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.router2.Router;
import app.image.ImageService;
import app.util.DeviceUtils;
import app.core.AppGlobals;
import app.weburl.ShareUrl;
import app.guide.WeixinShareHelper;

import event.bus.core.EventCenter;

import java.util.ArrayList;

/**
 * 动画视频播放页面（横屏全屏）
 */
public class CartoonVideoActivityV2 extends BaseActivity
        implements VideoPlayFragment.VideoPlayFragmentListener,
        UnlockVideoDlg.UnlockListener,
        DlnaController.StateListener,
        VideoPlayListAdapter.OnItemClickListener,
        CartoonVideoControlView.CartoonActionListener {

    /**
     * The item now playing. It changes when a playlist entry is picked or unlocked, and sharing,
     * playlist sync and duration reporting all read it.
     */
    private VideoItem videoInfo;

    /**
     * Route that onOpenLink opens; when it is null or empty, that callback does nothing.
     */
    private String unlockRouter;

    /**
     * Updated from the loader callbacks; once it is false, onReachEnd stops asking for more pages.
     */
    private boolean hasMorePlaylist = true;
    @BindView(R.id.vReStartLayout)
    ViewGroup vReStartLayout;
    @BindView(R.id.tvRestartNum)
    TextView tvRestartNum;
    @BindView(R.id.ivWxCircle)
    TextView ivWxCircle;
    @BindView(R.id.ivWxFriend)
    TextView ivWxFriend;
    @BindView(R.id.ivQQFriend)
    TextView ivQQFriend;
    @BindView(R.id.ivWeibo)
    TextView ivWeibo;
    @BindView(R.id.dlnaView)
    DlnaView dlnaView;
    private VideoPlayFragment videoPlayFragment;
    CartoonVideoControlView controlView;

    // 播放时长统计
    private long playStartMillis = 0;
    /**
     * Holds the sum of finished play intervals. playStartMillis stays 0 while no interval is open,
     * and the two timer methods use that to tell running from stopped.
     */
    private long totalPlayMillis = 0;

    // 重播倒计时
    private int restartCountdown = 7;
    /**
     * Each run decrements before it displays. Posted with no delay from 7, it shows "6s" at once,
     * then 5s to 1s one second apart, and on the seventh run reaches 0, hides the overlay, resets
     * to 7 and resumes playback, about six seconds after the overlay appeared.
     */
    private Runnable restartCountdownTask = new Runnable() {
        @Override
        public void run() {
            restartCountdown--;
            // Views can be nulled by the binding's unbind, so a run that is still queued checks
            // them first.
            if (tvRestartNum != null) {
                tvRestartNum.setText(restartCountdown + "s" + CartoonVideoActivityV2.this.getResources().getString(StringResourceIds.restart));
            }
            if (restartCountdown <= 0) {
                ReportUtils.reportTagged(CartoonVideoActivityV2.this, "animation_page", "自动重播次数");
                restartCountdown = 7;
                if (vReStartLayout != null) {
                    vReStartLayout.setVisibility(View.GONE);
                }
                videoPlayFragment.resume();
            } else {
                scheduleCountdown(1000);
            }
        }
    };

    /**
     * Records "/video/play/<id>" with the router, keyed by this class name, before starting; id 42
     * gives "/video/play/42". The extra keys "video_info" and "unlockrouter" must match the ones
     * read in initData.
     */
    public static void launch(Activity activity, VideoItem videoItem, String unlockRouter) {
        Router router = Router.getInstance();
        Pair<String, String> paramPair = new Pair<>(
                CartoonVideoActivityV2.class.getName(),
                String.format("/video/play/%d", videoItem.getId()));
        router.putPagePath(paramPair);
        Intent intent = new Intent(activity, CartoonVideoActivityV2.class);
        intent.putExtra("video_info", videoItem);
        intent.putExtra("unlockrouter", unlockRouter);
        activity.startActivity(intent);
    }

    @Override
    protected boolean initData() {
        // 保持屏幕常亮并全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Stops any playback already running in VoicePlayer before the video starts.
        VoicePlayer.getInstance().stop();
        videoInfo = (VideoItem) getIntent().getSerializableExtra("video_info");
        unlockRouter = getIntent().getStringExtra("unlockrouter");
        // The result says only whether a VideoItem arrived. Later steps such as showVideo and
        // syncPlaylistSelection dereference videoInfo without checking it.
        return videoInfo != null;
    }

    @Override
    protected void getViews() {
        // The fragment comes from the layout and must be found here, because initControlView and
        // showVideo use it without a null check.
        videoPlayFragment = (VideoPlayFragment) getSupportFragmentManager().findFragmentById(R.id.video_play);
    }

    @Override
    protected void initViews() {
        // 重播遮罩拦截所有触摸事件
        vReStartLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Order matters: the control view must exist before showVideo resets it and marks the
        // selection, and before syncPlaylistSelection calls setPlayList on it.
        initControlView();
        initShareIcons();
        showVideo(videoInfo);
        syncPlaylistSelection();
        updateControlViewState();
    }

    @Override
    protected void registerListeners() {
        // Paired with removeListener in onDestroy, so cast state changes reach onStateChanged only
        // while this activity lives.
        DlnaManager.getInstance().addListener(this);
        dlnaView.setOnActionListener(new DlnaView.OnResultListener() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    // Cancels a pending replay countdown and pauses the video here once casting
                    // starts.
                    cancelCountdown();
                    videoPlayFragment.pause();
                    ReportUtils.reportTagged(CartoonVideoActivityV2.this, "Throwing_screen", "投屏成功");
                } else {
                    // On a failed cast, this disconnects only when the manager has no state or
                    // reports no devices.
                    RendererState state = DlnaManager.getInstance().getState();
                    if (state == null || state.getDevices() == null || state.getDevices().size() == 0) {
                        DlnaManager.getInstance().disconnect();
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return 2131492895;
    }

    @Override
    public void onPlayComplete() {
        // Shows the overlay and starts the countdown at once. The pause holds the player until the
        // countdown or a restart resumes it.
        vReStartLayout.setVisibility(View.VISIBLE);
        scheduleCountdown(0);
        videoPlayFragment.pause();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onControlState(AbstractControlView.PlayStatus playStatus) {
        // Play state drives the duration timer, so only time spent playing is counted.
        if (!playStatus.playing) {
            pausePlayTimer();
        } else {
            startPlayTimer();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.videoPlayFragment != null) {
            this.videoPlayFragment.updateLayoutDelayed();
        }
    }

    @Override
    public void onStateChanged() {
        updateControlViewState();
    }

    @Override
    public void onItemClick(VideoItem videoItem) {
        ReportUtils.reportTagged(this, "animation_page", "播放时点击进度条下方视频封面");
        // Tapping the item that is already playing is ignored. A locked item opens the unlock
        // dialog, which reports back through onOpenLink, onShareToFriend, onShareToMoments or
        // onCancel.
        if (this.videoInfo != null && videoItem.getId() == this.videoInfo.getId()) {
            return;
        }

        if (videoItem.isLocked()) {
            UnlockVideoDlg.show(CartoonVideoActivityV2.this, videoItem, this);
        } else {
            this.videoInfo = videoItem;
            showVideo(this.videoInfo);
        }
    }

    @Override
    public void onCancel() {
        ReportUtils.reportTagged(this, "animation_page", "播放时放弃解锁");
    }

    // -------------------- 生命周期 --------------------

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown while the activity is in the background; onResume restarts it from 7
        // if the overlay is still showing.
        cancelCountdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 恢复时重新调度倒计时（如果重播弹层可见）
        if (vReStartLayout.getVisibility() == View.VISIBLE) {
            // Cancelling before posting keeps two copies of the runnable from counting down
            // together.
            cancelCountdown();
            restartCountdown = 7;
            scheduleCountdown(0);
        }

        // 刷新播放列表
        if (needRefreshList) {
            // The refreshed list may have shifted, so the current item's index is found again.
            RecommendVideoLoader.getInstance().refresh(new RecommendVideoLoader.RefreshCallback() {
                @Override
                public void onRefreshed(boolean hasMore) {
                    CartoonVideoActivityV2.this.syncPlaylistSelection();
                    CartoonVideoActivityV2.this.hasMorePlaylist = hasMore;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pausePlayTimer closes any open interval, so the total reported next includes the current
        // stretch of play.
        cancelCountdown();
        pausePlayTimer();
        if (videoInfo != null) {
            VideoActions.reportPlayDuration(videoInfo.getId(), totalPlayMillis);
        }
        RecommendVideoLoader.getInstance().reset();
        DlnaManager.getInstance().removeListener(this);
        // A cast that is still playing is left connected and only its device list is refreshed;
        // otherwise the connection is dropped.
        if (!DlnaManager.getInstance().isPlaying()) {
            DlnaManager.getInstance().disconnect();
        } else {
            DlnaManager.getInstance().refreshDevices();
        }
    }

    // -------------------- 点击事件 --------------------

    @Override
    @OnClick
    public void onClose() {
        finish();
        // Other screens learn through EventCenter that playback closed.
        EventMessage eventMessage = new EventMessage(RecommendVideoFragment.VideoEventType.VIDEO_CLOSED);
        EventCenter.getDefault().post(eventMessage);
    }

    @OnClick
    public void onRestartVideo() {
        // Bound to both the countdown text and the restart icon, so tapping either replays at once
        // and resets the counter.
        ReportUtils.reportTagged(this, "animation_page", "点击重播按钮次数");
        cancelCountdown();
        vReStartLayout.setVisibility(View.GONE);
        restartCountdown = 7;
        videoPlayFragment.resume();
    }

    @Override
    public void onScreenIconClick() {
        ReportUtils.reportTagged(this, "Throwing_screen", "点击投屏按钮");
        // While a cast is playing, a confirm dialog offers to stop the server; otherwise the
        // device picker opens.
        if (DlnaManager.getInstance().isPlaying()) {
            BYDialogFragment.Builder builder = new BYNoticeDialog(this);
            builder.setConfirmBgColor(R.color.bg_32D1ff);
            builder.setConfirmTextColor("#ECFBFF");
            builder.setConfirmTextSize(20);
            builder.setConfirmButton(getString(2131756157), new DialogHost.ButtonListener() {
                @Override
                public void onClick(DialogHost dialog) {
                    DlnaManager.getInstance().stopServer();
                    dialog.dismiss();
                }
            });
            builder.setCancelBgColor(R.color.white);
            builder.setCancelTextColor("#32d1ff");
            builder.setCancelTextSize(20);
            builder.setCancelButton(CartoonVideoActivityV2.this.getString(R.string.cancel), new DialogHost.ButtonListener() {
                @Override
                public void onClick(DialogHost dialog) {
                    dialog.dismiss();
                }
            });
            builder.setMessage(getString(2131756158));
            builder.setTitle(getString(R.string.prompt));
            builder.setCancelable(true);
            builder.setCancelOnTouchOutside(false);
            builder.show();
        } else {
            dlnaView.show();
        }
    }

    // onResume 时是否刷新播放列表
    private boolean needRefreshList = true;

    @Override
    public void onReachEnd() {
        // syncPlaylistSelection also calls this when the list is short. Each load calls back into
        // syncPlaylistSelection, which keeps paging until there are at least 7 items or no more
        // pages.
        if (!hasMorePlaylist) return;
        // 加载更多播放列表
        RecommendVideoLoader.getInstance().loadMore(new RecommendVideoLoader.LoadMoreCallback() {
            @Override
            public void onLoaded(ArrayList<VideoItem> videoItems, boolean hasMore) {
                CartoonVideoActivityV2.this.hasMorePlaylist = hasMore;
                syncPlaylistSelection();
            }
        });
    }

    @Override
    public void onOpenLink(VideoItem videoItem) {
        if (!TextUtils.isEmpty(unlockRouter)){
            needRefreshList = true;
            Router.getInstance().openRoute(this, unlockRouter);
        }
    }

    @Override
    public void onShareToFriend(VideoItem videoItem) {
        // Leaving for the share app triggers onResume on return, and this flag skips the list
        // refresh there.
        needRefreshList = false;
        ReportUtils.reportTagged(CartoonVideoActivityV2.this, "animation_page", "播放页面解锁弹框点击分享给好友");
        WeixinShareHelper.getInstance().shareVideoToWeixin(CartoonVideoActivityV2.this, videoItem, new WebBridge.ShareCallback() {
            @Override
            public void onShareStart(ShareConfig.ShareChannel shareChannel) {

            }

            @Override
            public void onShareResult(boolean success, ShareConfig.ShareChannel shareChannel) {
                // The video is unlocked only when the share is reported as successful.
                if (success) {
                    unlockAndPlay(videoItem);
                }
            }
        });
    }

    @Override
    public void onShareToMoments(VideoItem videoItem) {
        needRefreshList = false;
        ReportUtils.reportTagged(CartoonVideoActivityV2.this, "animation_page", "播放页面解锁弹框点击分享朋友圈");
        VideoActions.shareVideo(CartoonVideoActivityV2.this, videoItem, new WebBridge.ShareCallback() {
            @Override
            public void onShareStart(ShareConfig.ShareChannel shareChannel) {

            }

            @Override
            public void onShareResult(boolean success, ShareConfig.ShareChannel shareChannel) {
                if (success) {
                    unlockAndPlay(videoItem);
                }
            }
        });
    }

    @OnClick({R.id.ivWxCircle, R.id.ivWxFriend, R.id.ivQQFriend, R.id.ivWeibo})
    public void onShareVideo(View view) {
        // The tapped view's id picks the channel; QQ goes through an install check first.
        int vId = view.getId();
        if (vId == R.id.ivWxCircle) {
            shareVideo(ShareConfig.ShareChannel.kWeiXinCircle);

        } else if (vId == R.id.ivWxFriend) {
            shareVideo(ShareConfig.ShareChannel.kWeiXin);

        } else if (vId == R.id.ivQQFriend) {
            shareToQq();

        } else if (vId == R.id.ivWeibo) {
            shareVideo(ShareConfig.ShareChannel.kSina);

        }
    }

    private void scheduleCountdown(final int delayMillis) {
        if (delayMillis <= 0) {
            // The runnable is queued on ivWeibo's handler, so cancelCountdown must remove it from
            // the same view.
            ivWeibo.post(restartCountdownTask);
        } else {
            ivWeibo.postDelayed(restartCountdownTask, delayMillis);
        }
    }

    private void cancelCountdown() {
        ivWeibo.removeCallbacks(restartCountdownTask);
    }

    private void initControlView() {
        // Auto-hide is turned off, so the controls and playlist stay visible.
        controlView = new CartoonVideoControlView(this);
        videoPlayFragment.setControlView(controlView);
        controlView.setOnVideoSelectListener(this);
        if (videoInfo != null) {
            controlView.setSelectedId(videoInfo.getId());
        }
        controlView.setOnCartoonAction(this);
        controlView.setAutoHide(false);
        updateControlViewState();
    }

    private void showVideo(VideoItem videoItem) {
        videoPlayFragment.play(videoItem.getVideoUrl());
        dlnaView.setCurrentUrl(videoItem.getVideoUrl());
        if (controlView != null) {
            controlView.reset();
            controlView.setSelectedId(videoItem.getId());
        }
    }

    private void unlockAndPlay(final VideoItem item) {
        // The callback marks the item unlocked, posts UNLOCK_VIDEO carrying that item so other
        // screens can update, then switches playback to it and clears any pending replay.
        VideoActions.unlockVideo(item.getId(), new VideoActions.UnlockCallback() {
            @Override
            public void onUnlocked() {
                item.setLocked(false);
                ToastManager.showRes(StringResourceIds.video_unlock_succ);

                EventMessage msg = new EventMessage(RecommendVideoFragment.VideoEventType.UNLOCK_VIDEO);
                msg.setData(item);
                EventCenter.getDefault().post(msg);

                videoInfo = item;
                showVideo(videoInfo);
                vReStartLayout.setVisibility(View.GONE);
                cancelCountdown();

                ReportUtils.reportTagged(CartoonVideoActivityV2.this, "animation_page", "播放时成功解锁");
            }
        });
    }

    private void updateControlViewState() {
        // Called from initViews before initControlView has run, so a missing control view is
        // skipped.
        if (controlView == null) return;
        RendererState state = DlnaManager.getInstance().getState();
        // The screen icon shows only while the manager reports casting.
        if (state != null && state.isCasting()) {
            controlView.showScreenIcon();
        } else {
            controlView.hideScreenIcon();
        }
    }

    private void syncPlaylistSelection() {
        ArrayList<VideoItem> playlist = RecommendVideoLoader.getInstance().getVideos();
        // Finds the current id in the loader's list. With 5 items and the match at index 2, it
        // calls setPlayList(list, 2, id) and then, since 5 < 7, onReachEnd. With no match, the
        // control view stays as it was.
        for (int i = 0; i < playlist.size(); i++) {
            if (playlist.get(i).getId() == videoInfo.getId()) {
                controlView.setPlayList(playlist, i, videoInfo.getId());
                if (playlist.size() < 7) {
                    onReachEnd();
                }
                break;
            }
        }
    }

    private void initShareIcons() {
        // All four icons are sized to 64dp squares and drawn above their labels;
        // setCompoundDrawables needs the bounds set first.
        int size = DeviceUtils.dpToPx(64.0F, this);

        Drawable wxCircle = getResources().getDrawable(2131232451);
        wxCircle.setBounds(0, 0, size, size);
        ivWxCircle.setCompoundDrawables(null, wxCircle, null, null);

        Drawable wxFriend = getResources().getDrawable(2131232452);
        wxFriend.setBounds(0, 0, size, size);
        ivWxFriend.setCompoundDrawables(null, wxFriend, null, null);

        Drawable qqFriend = getResources().getDrawable(2131232453);
        qqFriend.setBounds(0, 0, size, size);
        ivQQFriend.setCompoundDrawables(null, qqFriend, null, null);

        Drawable weibo = getResources().getDrawable(2131232454);
        weibo.setBounds(0, 0, size, size);
        ivWeibo.setCompoundDrawables(null, weibo, null, null);
    }

    private void pausePlayTimer() {
        if (playStartMillis > 0) {
            // Starting at 1000 and pausing at 4000 adds 3000. Pausing again while stopped adds
            // nothing, because the start is 0.
            totalPlayMillis += System.currentTimeMillis() - playStartMillis;
        }
        playStartMillis = 0;
    }

    private void startPlayTimer() {
        // A second start while already running keeps the first timestamp, so no time is counted
        // twice.
        if (playStartMillis == 0) {
            playStartMillis = System.currentTimeMillis();
        }
    }

    private void shareVideo(ShareConfig.ShareChannel channel) {
        ReportUtils.reportTagged(this, "animation_page", "播放结束时点击分享按钮次数");
        // The countdown stops so it cannot replay the video while the share is being prepared.
        cancelCountdown();
        AppGlobals.getLogger().loadImage(videoInfo.getCoverUrl(), new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bitmap, String url) {
                // If the overlay was closed before the cover finished loading, the share is
                // dropped.
                if (vReStartLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                ShareManager shareManager = new ShareManager(CartoonVideoActivityV2.this);
                // A failed cover load still shares, without the image.
                Bitmap shareBitmap = success ? bitmap : null;
                shareManager.setShareContent("我家宝贝爱看动画「 " + videoInfo.getTitle() + "」，推荐给你哦~",
                        "小星星卡通台，让宝贝们欢乐看动画、开心学英语。",
                        String.format(ShareUrl.kShareVideo.getUrl(),
                                AppGlobals.getLoginManager().getUserId(), videoInfo.getId()),
                        shareBitmap, videoInfo.getCoverUrl());
                shareManager.dispatchShare(channel);
            }
        });
    }

    private void shareToQq() {
        // If QQ is not installed, a toast is shown and nothing is shared.
        if (!QQShareHelper.isQQInstalled(this)) {
            ToastManager.show(getResources().getString(StringResourceIds.un_install_qq_tips));
            return;
        }
        shareVideo(ShareConfig.ShareChannel.kQQ);
    }

}
