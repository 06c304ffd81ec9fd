/*
 * Gives a host view press feedback and a delayed click. TouchSlopHelper turns raw touches into
 * onDown, onUp and onCancel callbacks. On down the view dims to 0.4 alpha or shrinks to 0.8 scale,
 * depending on interactType. On cancel it animates back, and on up it animates back and calls the
 * click listener when that animation ends. A single animator field is shared by all animations,
 * and each new animation cancels a running one. The animated "alpha" and "scale" properties belong
 * to this helper, and their setters copy the value onto the view.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.core.view.ViewCompat;

import com.obvalia.utils.Logger2;

import app.widget.ViewUtils;
import app.util.ContextUtils;
import app.util.SoundPlayer;

import app.network.SoundIds;

public class InteractViewHelper implements TouchSlopHelper.TouchEventListener {
    private final View view;
    private final TouchSlopHelper gestureHelper;

    private ObjectAnimator animator;
    /**
     * Current values that the next animation starts from, so an interrupted animation continues
     * from where it stopped instead of jumping.
     */
    private float scale = 1.0f;
    private float alpha = 1.0f;

    private View.OnClickListener clickListener;
    private int interactType = TYPE_FADE;

    private boolean clickSound = false;
    private boolean bounce = false;

    public InteractViewHelper(View view) {
        this.view = view;
        this.gestureHelper = new TouchSlopHelper(view.getContext(), this);
    }

    private void fadeIn() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;
        // ObjectAnimator reaches setAlpha on this helper by reflection, which is why that setter
        // is marked @Keep.
        animator = ObjectAnimator.ofFloat(this, "alpha", alpha, 1.0f);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Dimming is instant with no animation, and any running animator is cancelled first.
     */
    private void dim() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        setAlpha(0.4f);
    }

    private void fadeInThenClick() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;
        // Shorter than fadeIn (100 ms against 200 ms) because the click waits for this animation.
        // Cancelling it still fires onAnimationEnd, so a new press during the fade still delivers
        // the pending click.
        animator = ObjectAnimator.ofFloat(this, "alpha", alpha, 1.f);
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                performClick();
            }
        });
        animator.start();
    }

    private void scaleUp() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;
        animator = ObjectAnimator.ofFloat(this, "scale", scale, 1.0f);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private void scaleDown() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;
        animator = ObjectAnimator.ofFloat(this, "scale", scale, 0.8f);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private void bounceAnimate() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;
        // With bounce enabled the overshoots are square-rooted into a gentler wobble: 1.2, 0.8,
        // 1.1 and 0.9 become about 1.095, 0.894, 1.049 and 0.949. The sequence always ends at 1.0
        // after 500 ms.
        if (bounce) {
            animator = ObjectAnimator.ofFloat(
                    this, "scale",
                    scale, (float) Math.sqrt(1.2f), (float) Math.sqrt(0.8f),
                    (float) Math.sqrt(1.1f), (float) Math.sqrt(0.9f), 1.0f);
        } else {
            animator = ObjectAnimator.ofFloat(
                    this, "scale",
                    scale, 1.2f, 0.8f, 1.1f, 0.9f, 1.f);
        }
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                performClick();
            }
        });
        animator.start();
    }

    /**
     * Exceptions thrown by the listener are caught and logged so they do not propagate into the
     * animator callback.
     */
    private void performClick(){
        // Skip the click when the hosting activity is already gone.
        if (clickListener != null && !ContextUtils.isDestroyed(ViewUtils.getActivity(view))) {
            try {
                clickListener.onClick(view);
            } catch (Exception ex) {
                Logger2.log("trigger on click exception:" + ex);
            }
        }
    }

    @Keep
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        view.setAlpha(alpha);
        ViewCompat.postInvalidateOnAnimation(view);
    }

    @Override
    public void onCancel(MotionEvent e) {
        // Any interactType other than TYPE_SCALE uses the fade behaviour.
        if (interactType == TYPE_SCALE) {
            scaleUp();
        } else {
            fadeIn();
        }
    }

    @Override
    public void onUp(MotionEvent e) {
        if (interactType == TYPE_SCALE) {
            bounceAnimate();
        } else {
            fadeInThenClick();
        }
    }

    public void enableClickSound() {
        this.clickSound = true;
    }

    /**
     * Returning false when there is no listener lets the host fall back to its default touch
     * handling; otherwise TouchSlopHelper's result decides whether the event is consumed.
     */
    public boolean handleTouch(MotionEvent event) {
        if (clickListener == null) {
            return false;
        }
        return gestureHelper.onTouchEvent(event);
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public void setClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    public void enableBounce() {
        this.bounce = true;
    }

    @Override
    public void onDown(MotionEvent e) {
        // The sound plays on press rather than on click. It is off by default, and
        // enableClickSound is the only switch shown.
        if (clickSound) {
            SoundPlayer.play(view.getContext(), SoundIds.interact_click);
        }
        if (interactType == TYPE_SCALE) {
            scaleDown();
        } else {
            dim();
        }
    }

    /**
     * Scales both axes equally, and ObjectAnimator calls it by reflection for the "scale"
     * property.
     */
    @Keep
    public void setScale(float newScale) {
        this.scale = newScale;
        view.setScaleX(newScale);
        view.setScaleY(newScale);
        ViewCompat.postInvalidateOnAnimation(view);
    }

    public static final int TYPE_FADE = 1;
    public static final int TYPE_SCALE = 2;
}
