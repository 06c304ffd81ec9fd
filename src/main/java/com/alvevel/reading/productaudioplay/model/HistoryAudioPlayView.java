/*
 * A compound RelativeLayout that inflates a fixed layout, shows one lesson's cover, title and
 * album title, and forwards taps on its play, previous, next and root views to one
 * PlayControlListener. Each constructor ends in init, which inflates the layout, then looks up the
 * children and wires their click handlers, so the child fields are filled before any public method
 * runs. bindAudio fills in the text and the image, then hands the two flags to updatePlayIcon and
 * updatePlayState. The cover spins through one ObjectAnimator, held in a field so it can be
 * cancelled when the spin restarts or when the view leaves the window.
 */
package com.alvevel.reading.productaudioplay.model;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.image.ImageLoader;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.reading.R;

/**
 * 历史音频播放view
 */
public class HistoryAudioPlayView extends RelativeLayout {
    /**
     * Child views are looked up once in bindViews from the inflated layout, and nothing in this
     * class reassigns them afterwards.
     */
    private ImageView coverView;
    private TextView titleView;
    private TextView albumTitleView;
    private ImageView playIcon;
    private ImageView preIcon;
    private ImageView nextIcon;

    private View rootView;

    /**
     * The current cover spin animator, or null when the cover is not spinning; startCoverRotation
     * and stopCoverRotation manage it so at most one runs at a time.
     */
    private ObjectAnimator rotateAnimator;

    /**
     * Receives the four button callbacks; it may be null, in which case clicks are only tracked.
     */
    private PlayControlListener listener;

    /**
     * One callback per tappable region; the view only reports taps and does no playback itself.
     */
    public interface PlayControlListener {
        void onPreClick();

        void onPlayClick();

        void onNextClick();

        void onRootClick();
    }

    public HistoryAudioPlayView(Context context) {
        super(context);
        init();
    }

    public HistoryAudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HistoryAudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HistoryAudioPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates with this view as the parent, so the layout's children become children of this
     * RelativeLayout and findViewById on this view reaches them.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_product_audio_play, this);
        bindViews();
    }

    /**
     * Must run after inflation; bindClickListeners dereferences the icons found here, so a layout
     * missing any of these ids fails with a NullPointerException.
     */
    private void bindViews() {
        coverView = (ImageView) findViewById(R.id.ivCover);
        titleView = (TextView) findViewById(R.id.tvTitle);
        albumTitleView = (TextView) findViewById(R.id.tvAlbumTitle);
        playIcon = (ImageView) findViewById(R.id.ivPlayIcon);
        preIcon = (ImageView) findViewById(R.id.ivPreIcon);
        nextIcon = (ImageView) findViewById(R.id.ivNextIcon);
        rootView = findViewById(R.id.rootView);

        bindClickListeners();
    }

    private void bindClickListeners() {
        // Every handler records the click with ClickTracker before the null check, so tracking
        // happens even when no listener is set.
        playIcon.setOnClickListener(new OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (listener != null) {
                    listener.onPlayClick();
                }
            }
        });

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (listener != null) {
                    listener.onRootClick();
                }
            }
        });

        preIcon.setOnClickListener(new OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (listener != null) {
                    listener.onPreClick();
                }
            }
        });

        nextIcon.setOnClickListener(new OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (listener != null) {
                    listener.onNextClick();
                }
            }
        });
    }

    /**
     * lesson must be non-null because its cover URL and title are read directly; the cover shows a
     * placeholder drawable while the image loads. The icon and the cover animation are then
     * matched to the two flags with one call each.
     */
    public void bindAudio(String albumTitle, Lesson lesson, boolean isLoading, boolean isPlaying) {
        ImageLoader imageLoader = AccountModel.getImageLoader();
        DensityUtil.dpToPx(4.0f, getContext());
        imageLoader.displayImage(lesson.getCoverUrl(), coverView, R.drawable.icon_tab_collect);
        titleView.setText(lesson.getTitle());
        albumTitleView.setText(albumTitle);

        updatePlayIcon(isLoading, isPlaying);
        updatePlayState(isLoading);
    }

    /**
     * Spins the cover while isLoading is true and stops it otherwise; calling again with true
     * restarts the spin from the current angle.
     */
    public void updatePlayState(boolean isLoading) {
        if (isLoading) {
            startCoverRotation();
        } else {
            stopCoverRotation();
        }
    }

    /**
     * When isPlaying is false, both branches use the same selector drawable and differ only in the
     * selected flag, so the selector's states decide which glyph appears: unselected while
     * loading, selected otherwise.
     */
    public void updatePlayIcon(boolean isLoading, boolean isPlaying) {
        if (isPlaying) {
            playIcon.setImageResource(R.drawable.player_loading);
            startLoadingAnimation();
        } else {
            if (isLoading) {
                playIcon.setImageResource(R.drawable.selector_audio_play_icon);
                playIcon.setSelected(false);
                stopLoadingAnimation();
            } else {
                playIcon.setImageResource(R.drawable.selector_audio_play_icon);
                playIcon.setSelected(true);
                stopLoadingAnimation();
            }
        }
    }

    /**
     * Clears any running view animation first so repeated calls do not stack; the linear
     * interpolator keeps the rotation speed constant.
     */
    public void startLoadingAnimation() {
        playIcon.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_infinite);
        animation.setInterpolator(new LinearInterpolator());
        playIcon.startAnimation(animation);
    }

    public void stopLoadingAnimation() {
        playIcon.clearAnimation();
    }

    /**
     * Cancels any earlier animator, then turns from the current angle through a full circle, so a
     * restart continues from where the cover stopped instead of snapping back to 0. For example, a
     * cover at 90 degrees animates from 90 to 450 over 12 seconds, about 30 degrees per second,
     * and repeats forever.
     */
    public void startCoverRotation() {
        stopCoverRotation();

        rotateAnimator = ObjectAnimator.ofFloat(coverView, "rotation", coverView.getRotation(), coverView.getRotation() + 360);
        rotateAnimator.setDuration(12000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();
    }

    /**
     * Stops the infinite cover animator once the view is detached, so it does not keep running for
     * a view that is no longer shown.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCoverRotation();
    }

    /**
     * Does nothing when no animator exists; clearing the field lets the next start create a fresh
     * one.
     */
    public void stopCoverRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks but not the click tracking.
     */
    public void setListener(PlayControlListener listener) {
        this.listener = listener;
    }
}
