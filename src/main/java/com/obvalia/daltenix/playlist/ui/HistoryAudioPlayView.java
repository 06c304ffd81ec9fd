/*
 * Shows one audio item as a compact player with a circular cover, a title, an album title, and
 * play, previous and next buttons. Every constructor inflates the layout into this view, binds the
 * child views and wires their clicks. Each click forwards to the PlayControlListener set through
 * setListener and does nothing while none is set. bindData fills the views and then derives the
 * play-button look and the cover spin from the paused and loading flags. updatePlayState and
 * setRotating can also be called on their own as playback changes. The cover's rotation animator
 * is the only animation state kept in a field; it is replaced on each start and cancelled when the
 * view is detached.
 */
package com.obvalia.daltenix.playlist.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.AnimResources;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.playlist.model.AudioInfo;

import app.image.ImageService;
import app.util.DeviceUtils;

/**
 * 单曲播放器
 * 包含封面、标题、播放控制
 */

public class HistoryAudioPlayView extends RelativeLayout {
    private TextView titleView;
    private TextView albumTitleView;
    private ImageView coverView;
    private ImageView playIconView;
    private PlayControlListener playListener;
    private ImageView preIconView;
    private ImageView nextIconView;
    private View rootView;
    /**
     * The running infinite cover spin, or null when the cover is not rotating. It is kept so
     * cancelCoverRotation can stop it before a new one starts or when the view is detached.
     */
    private ObjectAnimator rotationAnimator;

    public HistoryAudioPlayView(Context context) {
        super(context);
        inflateViews();
    }

    /**
     * Inflates with this view as the parent, so the layout's children become children of this
     * view. bindViews can then find them here, and it must run before any method that touches the
     * child fields.
     */
    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(LayoutRes2.view_product_audio_play, this);
        bindViews();
    }

    private void bindViews() {
        coverView = findViewById(ViewIds.ivCover);
        titleView = findViewById(ViewIds.tvTitle);
        albumTitleView = findViewById(ViewIds.tvAlbumTitle);
        playIconView = findViewById(ViewIds.ivPlayIcon);
        preIconView = findViewById(ViewIds.ivPreIcon);
        nextIconView = findViewById(ViewIds.ivNextIcon);
        rootView = findViewById(ViewIds.rootView);
        bindClickListeners();
    }

    /**
     * Each handler reads playListener when the click happens rather than capturing it, so
     * setListener may be called before or after binding.
     */
    private void bindClickListeners() {
        playIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HistoryAudioPlayView.this.playListener != null) {
                    HistoryAudioPlayView.this.playListener.onPlayClick();
                }
            }
        });
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playListener != null){
                    playListener.onRootClick();
                }
            }
        });
        preIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playListener != null){
                    playListener.onPreClick();
                }
            }
        });
        nextIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playListener != null){
                    playListener.onNextClick();
                }
            }
        });
    }

    /**
     * Clearing first keeps repeated calls from stacking animations. This is a view animation on
     * the play icon and is separate from the ObjectAnimator that spins the cover.
     */
    public void startLoadingAnimation() {
        playIconView.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(getContext(), AnimResources.anim_rotate_infinite);
        anim.setInterpolator(new LinearInterpolator());
        playIconView.startAnimation(anim);
    }

    public void startCoverRotation() {
        // Cancelling first means at most one animator ever drives the cover.
        cancelCoverRotation();
        // The spin starts from the cover's current angle, so a stopped spin resumes where it
        // stopped instead of snapping back. For example, a cover left at 90 degrees animates from
        // 90 to 450 and then repeats.
        rotationAnimator =
                ObjectAnimator.ofFloat(coverView, "rotation", coverView.getRotation(), coverView.getRotation() + 360);
        // One full turn every 12 seconds. The linear interpolator keeps the speed even across
        // repeats.
        rotationAnimator.setDuration(12000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();
    }

    public void stopLoadingAnimation() {
        playIconView.clearAnimation();
    }

    public void cancelCoverRotation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }

    public void setRotating(boolean rotating) {
        if (rotating) {
            startCoverRotation();
        } else {
            cancelCoverRotation();
        }
    }

    /**
     * Loading takes precedence over pause: when isLoading is true, the spinning loading drawable
     * is shown whatever isPause says. Otherwise the same selector drawable is used, and its
     * selected state picks the paused look (false) or the playing look (true).
     */
    public void updatePlayState(boolean isPause, boolean isLoading) {
        if (isLoading) {
            playIconView.setImageResource(DrawableIds.player_loading);
            startLoadingAnimation();
        } else {
            if (isPause) {
                playIconView.setImageResource(DrawableIds.selector_audio_play_icon);
                playIconView.setSelected(false);
                stopLoadingAnimation();
            } else {
                playIconView.setImageResource(DrawableIds.selector_audio_play_icon);
                playIconView.setSelected(true);
                stopLoadingAnimation();
            }
        }
    }

    /**
     * audioInfo must be non-null. The tiny cover is loaded as a circle, with icon_tab_collect
     * shown as the placeholder.
     */
    public void bindData(String albumTitle, AudioInfo audioInfo, boolean isPaused, boolean isLoading) {
        ImageService imageView = AppHolder.getInstance().getImageService();
        DeviceUtils.dpToPx(4, getContext());
        imageView.displayCircle(audioInfo.getTinyCover(), coverView, DrawableIds.icon_tab_collect);
        titleView.setText(audioInfo.getTitle());
        albumTitleView.setText(albumTitle);
        updatePlayState(isPaused, isLoading);
        // The cover spins whenever playback is not paused, including while loading.
        setRotating(!isPaused);
    }

    /**
     * Cancels the infinite animator so it does not keep running for a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCoverRotation();
    }

    public void setListener(PlayControlListener listener) {
        this.playListener = listener;
    }

    /**
     * Callbacks for the four clickable areas, each called from a click handler on the UI thread.
     */
    public interface PlayControlListener {
        void onPlayClick();
        void onNextClick();
        void onRootClick();
        void onPreClick();
    }


    public HistoryAudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
    }

    public HistoryAudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }
}
