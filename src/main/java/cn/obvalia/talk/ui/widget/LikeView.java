/*
 * Shows a centered 200 dp Lottie like animation and calls a listener each time a like is
 * triggered. The view listens to its own animation: it shows the animation view on start and hides
 * it on end or cancel. That listener is attached only while the view is in a window. Detaching
 * cancels any running animation and removes the listener, so no callbacks arrive afterwards.
 */
package cn.obvalia.talk.ui.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.ui.widget.LottieFixView;
import app.util.DeviceUtils;

public class LikeView extends FrameLayout implements Animator.AnimatorListener {
    private LottieFixView likeAnimView;

    private OnLikedListener onLikedListener;

    public LikeView(@NonNull Context context) {
        this(context, null);
    }

    public LikeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LikeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // dpToPx turns 200 dp into pixels for this device, so the box keeps its physical size
        // across screens regardless of this view's own size.
        int size = DeviceUtils.dpToPx(200.0F, getContext());
        LayoutParams bp =
                new LayoutParams(size, size);
        bp.gravity = Gravity.CENTER;
        likeAnimView = new LottieFixView(getContext());
        addView(likeAnimView, bp);
        // Loaded by asset file name. Nothing hides the animation view before its first run ends,
        // so it starts out visible.
        likeAnimView.setAnimation("lottie_like_big.json");
    }

    /**
     * A call during a running animation does not restart it, but the listener is still notified,
     * so every call counts as a like even when no new animation plays.
     */
    public void playLikeAnimation() {
        if (!likeAnimView.isAnimating()) {
            likeAnimView.setVisibility(View.VISIBLE);
            likeAnimView.playAnimation();
        }
        if (onLikedListener != null) {
            onLikedListener.onLiked();
        }
    }

    public OnLikedListener getOnLikedListener() {
        return onLikedListener;
    }

    /**
     * Both cancel and end hide the animation view, so the overlay does not stay on screen after a
     * run.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        likeAnimView.setVisibility(GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        likeAnimView.setVisibility(GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        likeAnimView.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach, so a view that is attached again after a detach gets its
        // callbacks back.
        likeAnimView.addAnimatorListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancel runs before the listener is removed, so onAnimationCancel still fires and hides
        // the animation view.
        likeAnimView.cancelAnimation();
        likeAnimView.removeAnimatorListener(this);
    }

    public void setOnLikedListener(OnLikedListener onLikedListener) {
        this.onLikedListener = onLikedListener;
    }

    public interface OnLikedListener {
        void onLiked();
    }
}
