/*
 * Hosts a video player in a corner container with a progress bar, time labels, and play/pause and
 * loop-mode buttons, and acts as the player's control view. The player sends progress and state
 * changes through listeners this view hands out. State changes swap the play icon and add up
 * played seconds for each media item, which are reported with click and exposure events under the
 * current tag and media ids. Tapping the playing video detaches it from the corner and hands it to
 * a DetachListener; a requested lock then overlays a fading unlock view on the video's new parent
 * until the user reattaches it. Child views are bound in onFinishInflate, so other members rely on
 * inflation having finished.
 */
package com.alvevel.cartoon.video.ui;

import com.alvevel.reading.R;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.ReportUtils;
import app.media.player.DurationProvider;
import app.media.player.PlayerState;
import app.media.player.VideoProxy;
import app.res3.DrawableIds;
import app.res3.LayoutId;
import app.res3.StringRes;
import app.res3.ViewIds;
import app.util.DeviceUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvevel.business.util.DrawableFactory;
import com.alvevel.media.video.ui.VideoControl;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastManager;

import java.util.HashMap;

public class CartoonVideoView extends ConstraintLayout implements VideoControl {

    @BindView(R.id.view_pb)
    CartoonProgressView cartoonProgressView;
    @BindView(R.id.img_pauseOrPlay)
    ImageView imgPauseOrPlay;
    @BindView(R.id.img_cycle)
    ImageView imgCycle;
    @BindView(R.id.view_corner)
    ViewGroup viewCorner;
    @BindView(R.id.view_video)
    VideoView2 videoView;

    @BindView(R.id.text_current)
    TextView textCurrent;
    @BindView(R.id.text_duration)
    TextView textDuration;
    private int videoWidth;
    private int videoHeight;
    /**
     * Loop mode flipped by onChangeCycle: true means repeat the current item, false means play
     * through the list; it is passed to CompletionListener on completion.
     */
    private boolean singleCycle;
    private CompletionListener completionListener;
    private DetachListener detachListener;
    /**
     * True while the video is out of the corner container; detachVideo and attachVideo each act
     * only when it has the opposite value.
     */
    private boolean videoDetached;
    /**
     * Supplies the duration used to fill the progress bar on playback completion; it must be set
     * before completion is reported.
     */
    private DurationProvider mediaPlayer;
    private Animator lockAnimator;
    private View lockView;
    /**
     * Set by requestLock and cleared only by attachVideo; while set, taps on a detached video
     * re-show the lock overlay instead of reattaching.
     */
    private boolean lockRequested;

    /**
     * Wall-clock seconds of the latest start event; 0 means no start has been seen for the current
     * media item.
     */
    private long startTime;
    /**
     * Seconds played for the current item, summed over closed spans. Example: start at 1000, pause
     * at 1030, resume at 1100, switch media at 1110 gives 30 + 10 = 40.
     */
    private long playSeconds;
    /**
     * True between a start event and the next pause, stop or media switch.
     */
    private boolean spanRunning;

    /**
     * Both ids must be nonzero for any report to be sent; they are replaced only in switchMedia.
     */
    private long tagId;
    private long mediaId;

    public CartoonVideoView(Context context) {
        super(context);
    }

    private void reportUnlockExposure() {
        if (tagId == 0 || mediaId == 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id", String.valueOf(tagId));
        params.put("media_id", String.valueOf(mediaId));
        ReportUtils.reportWithParams(getContext(), "play_page", "解除锁屏按钮_曝光", params);
    }

    /**
     * Removes the video from the corner and notifies the listener before setting the flag, so the
     * listener receives false here.
     */
    private void detachVideo() {
        if (!videoDetached) {
            videoView.getLayoutParams();
            removeVideoFromCorner();
            if (detachListener != null) {
                detachListener.onDetachChanged(videoDetached, videoView);
            }
            videoDetached = true;
        }
    }

    /**
     * Positions arrive in milliseconds and are shown as whole seconds, e.g. 65000 and 130000
     * become 01:05 and 02:10 with progress 0.5; a zero duration sets progress 0 instead of
     * dividing by zero.
     */
    private void updateProgress(long current, long duration) {
        textCurrent.setText(DateUtils.formatElapsedTime(current / 1000));
        textDuration.setText(DateUtils.formatElapsedTime(duration / 1000));
        if (duration != 0) {
            cartoonProgressView.setProgress(current * 1.0f / duration);
        } else {
            cartoonProgressView.setProgress(0);
        }

    }

    /**
     * Inflates the overlay once, adds it to parentView if it is not already a child, then shows it
     * fully opaque and fades it out over 500 ms after 2500 ms. If it is still visible, the call
     * returns without restarting the fade or reporting again.
     */
    private void showLockView(ViewGroup parentView) {
        if (parentView == null) {
            return;
        }
        if (lockView == null) {
            lockView = LayoutInflater.from(getContext()).inflate(LayoutId.cartoon_lock_view, parentView, false);
            lockView.setAlpha(0);
            lockView.findViewById(ViewIds.img_unlock).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap while the overlay shows unlocks and reattaches the video; a tap after
                    // it has faded only brings it back. This listener keeps the parentView from
                    // the first call.
                    if (lockView.getAlpha() > 0.0f) {
                        attachVideo();
                        reportUnlockClick();
                    } else {
                        showLockView(parentView);
                    }
                }
            });

            int radius = DeviceUtils.dpToPx(12, getContext());
            Drawable drawable = DrawableFactory.createRoundedDrawable(radius, "#cc000000");
            lockView.findViewById(ViewIds.text_notice).setBackground(drawable);
        }
        boolean att = false;
        for (int i = 0; i < parentView.getChildCount(); i++) {
            if (parentView.getChildAt(i) == lockView) {
                att = true;
            }
        }
        if (!att) {
            parentView.addView(lockView);
        }
        // Any nonzero alpha means a fade is still pending or running, so a repeat request is
        // ignored.
        if (lockView.getAlpha() > 0.0f) {
            return;
        }

        lockView.setAlpha(1.0f);

        lockAnimator = ObjectAnimator.ofFloat(lockView, "alpha", 1f, 0f);
        lockAnimator.setDuration(500);
        lockView.postDelayed(new Runnable() {
            @Override
            public void run() {
                lockAnimator.start();
            }
        }, 2500);
        reportUnlockExposure();
    }

    /**
     * Removes the overlay from the video's current parent, notifies the listener (which receives
     * true here), and puts the video back in the corner.
     */
    private void attachVideo() {
        if (videoDetached) {
            removeLockView((ViewGroup) videoView.getParent());
            if (detachListener != null) {
                detachListener.onDetachChanged(videoDetached, videoView);
            }
            addVideoToCorner(videoView);
            // The video's parent is now the corner, so the overlay is also removed from there if
            // it had been added to it.
            removeLockView((ViewGroup) videoView.getParent());

            videoDetached = false;
            lockRequested = false;
        }
    }

    /**
     * Closes any running span, reports the finished item's total under its old ids, then resets
     * the counters and reports exposure for the new item.
     */
    private void switchMedia(long tagId, long mediaId) {
        if (startTime > 0 && spanRunning) {
            long currentSeconds = System.currentTimeMillis() / 1000;
            long delta = currentSeconds - startTime;
            if (delta > 0) {
                playSeconds += delta;
            }
        }
        reportPlayDuration();

        this.tagId = tagId;
        this.mediaId = mediaId;
        startTime = 0;
        playSeconds = 0;
        spanRunning = false;

        reportVideoExposure();
    }

    /**
     * Removes the lock view only if it is a direct child of parent; inParent ends false exactly
     * when it was found.
     */
    private void removeLockView(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        if (lockView != null) {
            boolean inParent = true;
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) == lockView) {
                    inParent = false;
                }
            }
            if (!inParent) {
                parent.removeView(lockView);
            }
        }
    }

    private void reportVideoAreaClick() {
        if (tagId == 0 || mediaId == 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id", String.valueOf(tagId));
        params.put("media_id", String.valueOf(mediaId));
        ReportUtils.reportWithParams(getContext(), "play_page", "视频区_点击", params);

    }

    private void reportCycleClick() {
        if (tagId == 0 || mediaId == 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id", String.valueOf(tagId));
        params.put("media_id", String.valueOf(mediaId));
        params.put("state", singleCycle ? "单曲循环" : "列表循环");
        ReportUtils.reportWithParams(getContext(), "play_page", "循环按钮_点击", params);
    }

    private void reportProgressDrag() {
        if (tagId == 0 || mediaId == 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id", String.valueOf(tagId));
        params.put("media_id", String.valueOf(mediaId));
        ReportUtils.reportWithParams(getContext(), "play_page", "进度条_拖拽", params);
    }

    private void reportPlayClick() {
        if (tagId == 0 || mediaId == 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id", String.valueOf(tagId));
        params.put("media_id", String.valueOf(mediaId));
        ReportUtils.reportWithParams(getContext(), "play_page", "播放按钮_点击", params);
    }

    private void reportUnlockClick() {
        if (tagId == 0 || mediaId == 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id", String.valueOf(tagId));
        params.put("media_id", String.valueOf(mediaId));
        ReportUtils.reportWithParams(getContext(), "play_page", "解除锁屏按钮_点击", params);
    }

    public void seekTo(int milliSeconds) {
        videoView.seekTo(milliSeconds);
    }

    /**
     * Starts playback immediately, unlike playSource, which only sets the source; both then switch
     * the reporting ids.
     */
    public void playVideo(String videoUrl, long tagId, long mediaId) {
        videoView.setDataAndPlay(videoUrl);
        switchMedia(tagId, mediaId);
    }

    /**
     * Locking is allowed only during playback; otherwise a toast is shown and nothing changes.
     */
    public void requestLock() {
        if (videoView.isPlaying()) {
            lockRequested = true;
            detachVideo();
            showLockView((ViewGroup) videoView.getParent());
        } else {
            ToastManager.showShort(StringRes.cartoon_lock_need_playing);
        }
    }

    @Override
    public VideoProxy.ProgressListener getPlayProgressListener() {
        return new VideoProxy.ProgressListener() {
            @Override
            public void onProgress(int position, int duration) {
                updateProgress(position, duration);
            }


        };
    }

    @Override
    public VideoProxy.PlayStateListener getPlayStateChangedListener() {
        return new VideoProxy.PlayStateListener() {
            @Override
            public void onStateChanged(PlayerState playState) {
                // Opens a play span by recording the current second; the span stays open until a
                // pause, stop or media switch.
                if (playState == PlayerState.STRARED) {
                    imgPauseOrPlay.setImageResource(DrawableIds.cartoon_video_playing_icon);
                    startTime = System.currentTimeMillis() / 1000;
                    spanRunning = true;
                } else if (playState == PlayerState.PAUSED || playState == PlayerState.STOPPED) {
                    imgPauseOrPlay.setImageResource(DrawableIds.cartoon_video_pausing_icon);

                    long currentSeconds = System.currentTimeMillis() / 1000;
                    long delta = currentSeconds - startTime;
                    // Adds elapsed seconds only if a span is open, so repeated pause or stop
                    // events are not counted twice.
                    if (spanRunning && delta > 0) {
                        playSeconds += delta;
                    }
                    spanRunning = false;
                } else if (playState == PlayerState.PLAYBACKCOMPLETED) {
                    if (completionListener != null) {

                        completionListener.onCompleted(singleCycle);

                    }
                    imgPauseOrPlay.setImageResource(DrawableIds.cartoon_video_pausing_icon);
                    // Uses the full duration as the position so the bar shows complete.
                    updateProgress(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                }

            }
        };
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public CartoonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartoonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addVideoToCorner(VideoView2 videoView) {
        viewCorner.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * With a known size, sets the corner's aspect ratio with the height derived from the width,
     * e.g. 1920×1080 gives "h,1920:1080". This is posted to run after the current layout pass and
     * then switches the video to full screen. A zero width or height reapplies a copy of the
     * current params unchanged.
     */
    public void applyVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;

        final LayoutParams params = new LayoutParams((ConstraintLayout.LayoutParams) viewCorner.getLayoutParams());

        if (width != 0 && height != 0) {
            params.dimensionRatio = "h," + width + ':' + height;
            viewCorner.post(new Runnable() {
                @Override
                public void run() {
                    viewCorner.setLayoutParams(params);
                    videoView.setFullScreen();
                }
            });
        } else {
            viewCorner.setLayoutParams(params);
        }


    }

    public boolean isVideoPlaying() {
        return videoView.isPlaying();
    }

    public void pausePlayback() {
        videoView.pause();
    }

    /**
     * Goes through the video's click listener set in onFinishInflate, so it follows the same
     * detach and lock rules as a real tap.
     */
    public void clickVideo() {
        videoView.performClick();
    }

    public void resumePlayback() {
        videoView.start();
    }

    /**
     * Toggles loop mode, updates the icon and toast, and reports after the toggle so the state
     * parameter shows the new mode.
     */
    @OnClick
    public void onChangeCycle() {
        singleCycle = !singleCycle;
        if (singleCycle) {
            imgCycle.setImageResource(DrawableIds.cartoon_video_single_cycle);
            ToastManager.showShort(StringRes.cartoon_single_cycle);
        } else {
            imgCycle.setImageResource(DrawableIds.cartoon_video_list_cycle_icon);
            ToastManager.showShort(StringRes.cartoon_list_cycle);
        }
        reportCycleClick();
    }

    @OnClick
    public void onClickPauseOrPlay() {
        videoView.togglePlayPause();
        reportPlayClick();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflates the layout into this view and binds the annotated fields, which stay null until
        // this runs.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(LayoutId.cartoon_video_view, this, true));
        videoView.setSurfaceChangeListener(new VideoView2.SurfaceChangeListener() {
            @Override
            public void onSurfaceChanged(int width, int height) {
                Logger2.log("videoview width=xxxx:" + width + " " + height);
                applyVideoSize(width, height);
            }
        });
        postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("zl", "parent=xxxx:" + getWidth() + " " + getHeight());
            }
        }, 1000);
        videoView.setControlView(this);

        cartoonProgressView.setOnDragProgressListener(new CartoonProgressView.DragProgressListener() {
            @Override
            public void onDragMove() {

            }

            @Override
            public void onDragEnd(float progress) {
                // Converts the dragged fraction to milliseconds, e.g. 0.25 of a 200000 ms video
                // seeks to 50000.
                videoView.seekTo((int) (videoView.getDuration() * progress));
                reportProgressDrag();
            }
        });

        // An attached video detaches only while playing and shows the lock overlay if one was
        // requested. A detached video re-shows the overlay while locked, or reattaches otherwise.
        videoView.setOnClickListener(new OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             reportVideoAreaClick();
                                             if (!videoDetached) {
                                                 //video not detached
                                                 if (videoView.isPlaying()) {
                                                     detachVideo();
                                                     if (lockRequested) {
                                                         showLockView((ViewGroup) videoView.getParent());
                                                     }
                                                 } else {
                                                     ToastManager.showShort(StringRes.cartoon_lock_need_playing);
                                                 }
                                             } else {
                                                 if (lockRequested) {
                                                     showLockView((ViewGroup) videoView.getParent());
                                                 } else {
                                                     attachVideo();
                                                 }
                                             }
                                         }
                                     }
        );

    }

    public void playSource(String sourceUrl, long tagId, long mediaId) {
        videoView.setDataSource(sourceUrl);
        switchMedia(tagId, mediaId);
    }

    /**
     * Returns the same video instance so the caller can place it in another parent.
     */
    public VideoView2 removeVideoFromCorner() {
        viewCorner.removeView(videoView);
        return videoView;
    }

    public void setClickListener(DetachListener clickListener) {
        this.detachListener = clickListener;
    }

    public void setCompleteListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void setMediaPlayer(DurationProvider durationProvider) {
        this.mediaPlayer = durationProvider;
    }

    /**
     * Sends nothing when no start event was seen for the item, so an item that never played is not
     * reported.
     */
    public void reportPlayDuration() {
        if (tagId == 0 || mediaId == 0 || startTime == 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id", String.valueOf(tagId));
        params.put("media_id", String.valueOf(mediaId));
        params.put("实际播放时长", String.valueOf(playSeconds));
        ReportUtils.reportWithParams(getContext(), "play_page", "播放时长", params);

    }

    public void reportVideoExposure() {
        if (tagId == 0 || mediaId == 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id", String.valueOf(tagId));
        params.put("media_id", String.valueOf(mediaId));
        ReportUtils.reportWithParams(getContext(), "play_page", "视频区_曝光", params);
    }

    /**
     * Notified when the video leaves or returns to the corner; detach carries the flag's value
     * from before the change.
     */
    public interface DetachListener {
        void onDetachChanged(boolean detach, VideoView2 videoView2);
    }

    /**
     * Called on playback completion with the loop mode active at that moment.
     */
    public interface CompletionListener {
        void onCompleted(boolean singleCycle);
    }

}
