/*
 * Concrete control bar that inflates its own layout, binds its child views and renders play status
 * as a play/pause icon, elapsed and total time, and progress. Drags on the progress view and
 * clicks on its buttons become the base class's listener callbacks. They also trigger changeState
 * calls that show the bar and restart the auto-hide timer. Orientation switches change paddings
 * and set the landscape flag, which updatePlayPauseIcon reads to pick the icon set.
 */
package com.alvevel.media.video.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.res2.DrawableRes2;
import app.media.core.LayoutRes2;
import app.res2.ViewIds;
import app.image.UniversalImageLoader;

import com.obvalia.utils.DisplayUtils;

/**
 * 视频播放的控制栏
 */
public class CommonControlView extends AbstractControlView {
    @BindView(ViewIds.img_close)
    ImageView imgClose;

    @BindView(ViewIds.img_pauseOrPlay)
    ImageView imgPauseOrPlay;

    @BindView(ViewIds.text_current)
    TextView textCurrent;

    @BindView(ViewIds.text_duration)
    TextView textDuration;

    @BindView(ViewIds.pv_progress)
    PlayProgressView pvProgress;

    @BindView(ViewIds.iv_fullscreen)
    ImageView imgFullScreen;

    @BindView(ViewIds.vgBackground)
    View vgBackground;

    private boolean landscape; //是否在横屏展示

    public CommonControlView(Context context) {
        super(context);
        inflateLayout();
    }

    public CommonControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public CommonControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Set by armAutoHide and consumed by the next updateStatus that reports playing, which hides
     * the bar once and clears the flag.
     */
    private boolean pendingHide;

    @Override
    public void updateStatus(PlayStatus playStatus) {
        // Returns before touching any view if binding produced no views or no status was given.
        if (imgClose == null || playStatus == null) {
            return;
        }

        // Reads getPlayStatus rather than the parameter; when called through setPlayStatus, both
        // are the same object.
        updatePlayPauseIcon();

        if (playStatus.playing) {
            if (pendingHide) {
                changeState(1);
                pendingHide = false;
            }
        } else {
            // With currentState left at 0, a paused status does not force the bar visible; any
            // other value set through setCurrentState does.
            if (currentState != 0) {
                changeState(2);
            }
        }

        // Times are in ms and shown as whole seconds, e.g. position 75500 becomes 75 and is
        // formatted as 01:15.
        textCurrent.setText(DateUtils.formatElapsedTime(playStatus.position / 1000));
        textDuration.setText(DateUtils.formatElapsedTime( playStatus.duration / 1000));
        // Zero duration is handled separately to avoid dividing by zero; otherwise the float
        // division gives, e.g., 30000 / 120000 = 0.25.
        if (playStatus.duration == 0) {
            pvProgress.setProgress(0);
        } else {
            pvProgress.setProgress(playStatus.position * 1.f / playStatus.duration);
        }
    }

    @Override
    public void applyVisibility(int visibility) {
        // The background view is forced visible each time, so its visibility only follows this
        // view's own.
        setVisibility(visibility);
        if (vgBackground != null) {
            if (vgBackground.getVisibility() != VISIBLE) {
                vgBackground.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void armAutoHide() {
        pendingHide = true;
    }

    private void updatePlayPauseIcon() {
        // Picks one of four bitmaps from the playing flag and the landscape flag; must be called
        // again after either one changes.
        if (getPlayStatus().playing) {
            if (!landscape) {
                imgPauseOrPlay.setImageBitmap(UniversalImageLoader.getInstance()
                        .loadBitmap(getContext(), DrawableRes2.media_icon_play));
            } else {
                imgPauseOrPlay.setImageBitmap(UniversalImageLoader.getInstance()
                        .loadBitmap(getContext(), DrawableRes2.media_icon_play_fullscreen));
            }
        } else {
            if (!landscape) {
                imgPauseOrPlay.setImageBitmap(UniversalImageLoader.getInstance()
                        .loadBitmap(getContext(), DrawableRes2.media_icon_pause));
            } else {
                imgPauseOrPlay.setImageBitmap(UniversalImageLoader.getInstance()
                        .loadBitmap(getContext(), DrawableRes2.media_icon_pause_fullscreen));
            }
        }
    }

    @Override
    public void switchToPortrait() {
        // The flag is set before the null check, so a later icon update uses the right set even
        // when the views are missing.
        landscape = false;

        if (imgClose == null) {
            return;
        }

        // Portrait spacing: 20 dp outer padding on both buttons, 10 dp vertical, and 8 dp inner
        // padding on the two time labels.
        int defaultGap = DisplayUtils.dpToPx(20.f, getContext());
        int verticalGap = DisplayUtils.dpToPx(10.f, getContext());
        int gap = DisplayUtils.dpToPx(30.f, getContext());
        int textGap = DisplayUtils.dpToPx(8.f, getContext());

        imgPauseOrPlay.setPadding(defaultGap, verticalGap, defaultGap, verticalGap);
        textCurrent.setPadding(0, 0, textGap, 0);
        textDuration.setPadding(textGap, 0, 0, 0);
        imgFullScreen.setPadding(defaultGap, verticalGap, defaultGap, verticalGap);
        updatePlayPauseIcon();
    }

    @Override
    public void switchToLandscape() {
        landscape =true;

        if (imgClose == null) {
            return;
        }

        int defaultGap = DisplayUtils.dpToPx(20.f, getContext());
        int verticalGap = DisplayUtils.dpToPx(10.f, getContext());
        int gap = DisplayUtils.dpToPx(12.f, getContext());
        int textGap = DisplayUtils.dpToPx(4.f, getContext());

        // Landscape keeps 20 dp on the outer sides of the buttons but uses 12 dp on their inner
        // sides and 4 dp on the time labels.
        imgPauseOrPlay.setPadding(defaultGap, verticalGap, gap, verticalGap);
        textCurrent.setPadding(0, 0, textGap, 0);
        textDuration.setPadding(textGap, 0, 0, 0);
        imgFullScreen.setPadding(gap, verticalGap, defaultGap, verticalGap);
        updatePlayPauseIcon();
    }

    @Override
    public void setFullScreenVisible(boolean visibly) {
        if (visibly) {
            imgFullScreen.setVisibility(View.VISIBLE);
            imgFullScreen.setImageResource(DrawableRes2.media_icon_fullscreen);
        } else {
            // INVISIBLE keeps the button's layout space, and resource 0 clears its image.
            imgFullScreen.setVisibility(View.INVISIBLE);
            imgFullScreen.setImageResource(0);
        }
    }

    public void inflateLayout() {
        // Attaching adds the layout as children of this view; binding must follow it, and every
        // bound field is null until then.
        LayoutInflater.from(getContext()).inflate(LayoutRes2.media_view_video_control, this, true);
        ButterKnife.bind(this, this);

        // Both drag start and drag end show the bar via changeState(2), which also restarts the
        // 3-second hide while playing.
        pvProgress.setOnDragProgressListener(new PlayProgressView.OnDragProgressListener() {
            @Override
            public void onDragStart() {
                changeState(2);
            }

            @Override
            public void onDragEnd(float progress) {
                // Goes through onSeek, so actionListener and the listener list receive the 0..1
                // fraction before the bar is shown again.
                CommonControlView.this.onSeek(progress);
                changeState(2);
            }
        });
        imgClose.setImageBitmap(UniversalImageLoader.getInstance()
                .loadBitmap(getContext(), DrawableRes2.media_icon_close));
    }

    public ImageView getImgCloseView() {
        return imgClose;
    }

    public View getSeekBar() {
        return vgBackground;
    }

    @OnClick({ViewIds.img_close, ViewIds.img_pauseOrPlay, ViewIds.iv_fullscreen})
    public void onClick(View v) {
        if (v.getId() == ViewIds.img_close) {
            onClose();
        } else if (v.getId() == ViewIds.img_pauseOrPlay) {
            // Only notifies; the icon changes when a new status arrives through setPlayStatus,
            // while changeState(2) keeps the bar shown and resets its hide timer.
            onClickPauseOrPlay();
            changeState(2);
        } else if (v.getId() == ViewIds.iv_fullscreen) {
            // The full-screen button reports through onFinish.
            onFinish();
        }
    }

    /**
     * Read only by updateStatus to decide whether a paused status shows the bar.
     */
    private int currentState = 0;

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }
}
