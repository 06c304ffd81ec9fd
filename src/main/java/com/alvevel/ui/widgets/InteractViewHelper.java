/*
 * Adds press feedback and a delayed click to any View. The owner forwards touch events to
 * onTouchEvent, and SimpleGestureDetector turns them into down, click and cancel callbacks. Each
 * callback drives either a scale animation (interact type 2) or an alpha change (any other type)
 * on the wrapped view. The click listener fires only when the release animation ends, so it runs
 * after the visual feedback. All animations share one ObjectAnimator slot: each new one cancels
 * the running one and starts from the current scale or alpha, so an interrupted press blends into
 * the release without a jump.
 */
package com.alvevel.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.annotation.Keep;
import android.support.v4.view.ViewCompat;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.widget.ViewUtils;
import cn.obvalia.talk.ui.base.ActivityUtils;
import cn.obvalia.talk.ui.utils.SoundUtils;

import com.alvevel.reading.R;
import com.obvalia.utils.LogUtils;

public class InteractViewHelper implements SimpleGestureDetector.OnEventListener {
    private final View view;
    private final SimpleGestureDetector gestureDetector;
    private ObjectAnimator animator;
    /**
     * Last values pushed to the view by setScale and setAlpha; every animation uses them as its
     * start value.
     */
    private float scale = 1.f;
    private float alpha = 1.f;
    /**
     * A value of 2 selects scale feedback; every other value, including the default 1, selects
     * alpha feedback.
     */
    private int interactType = 1;
    private boolean clickSoundEnabled = false;
    private boolean smallBounce = false;

    /**
     * Alpha is animated through this helper rather than the view, so the stored alpha stays in
     * step with what the view shows. A Property object also needs no setter looked up by name,
     * unlike the "scale" animations.
     */
    private static final Property<InteractViewHelper, Float> ALPHA_PROPERTY =
            new Property<InteractViewHelper, Float>(Float.class, "alpha") {
                @Override
                public Float get(InteractViewHelper helper) {
                    return helper.alpha;
                }

                @Override
                public void set(InteractViewHelper helper, Float value) {
                    helper.setAlpha(value);
                }
            };

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public InteractViewHelper(View v) {
        this.view = v;
        gestureDetector = new SimpleGestureDetector(v.getContext(), this);
    }

    public void setSmallBounce() {
        smallBounce = true;
    }

    /**
     * With no click listener the event is reported unhandled and never reaches the detector, so no
     * sound or feedback happens.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (null == clickListener) {
            return false;
        }

        return gestureDetector.onTouchEvent(ev);
    }

    private View.OnClickListener clickListener;

    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    private void startBounceAnimation() {
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;

        if (smallBounce) {
            // Square roots shrink each overshoot: 1.2 becomes about 1.095, 0.8 about 0.894, 1.1
            // about 1.049 and 0.9 about 0.949, still ending at 1.
            animator = ObjectAnimator.ofFloat(this, "scale", scale,
                    (float) Math.sqrt(1.2f), (float) Math.sqrt(0.8f), (float) Math.sqrt(1.1f), (float) Math.sqrt(0.9f), 1.f);
        } else {
            animator = ObjectAnimator.ofFloat(this, "scale", scale,
                    1.2f, 0.8f, 1.1f, 0.9f, 1.f);
        }
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The click fires from the end callback, after the 500 ms bounce, not at the moment the
        // finger lifts.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fireClickListener();
            }
        });
        animator.start();
    }

    private void startPressAnimation() {
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;

        // Shrinks to 0.8 from wherever the scale currently is; onClick or onCancel later brings it
        // back to 1.
        animator = ObjectAnimator.ofFloat(this, "scale", scale, 0.8f);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private void startReleaseAnimation() {
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;

        animator = ObjectAnimator.ofFloat(this, "scale", scale, 1.f);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private void showPressedAlpha() {
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }

        // Jumps to 0.4 with no animation; the previous animator is only stopped, and its reference
        // stays in place.
        setAlpha(0.4f);
    }

    private void startFadeInThenClick() {
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;

        // A 100 ms fade from the pressed alpha (0.4 after onDown) back to 1, followed by the
        // click.
        animator = ObjectAnimator.ofFloat(this, ALPHA_PROPERTY, alpha, 1.f);
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fireClickListener();
            }
        });
        animator.start();
    }

    private void startFadeIn() {
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;

        // Cancel path: the same fade back to 1 over 200 ms, but with no click at the end.
        animator = ObjectAnimator.ofFloat(this, ALPHA_PROPERTY, alpha, 1.f);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * ObjectAnimator finds this setter through the property name "scale", so it must keep its name
     * and signature.
     */
    @Keep
    public void setScale(float scale) {

        this.scale = scale;
        view.setScaleX(scale);
        view.setScaleY(scale);
        ViewCompat.postInvalidateOnAnimation(view);
    }

    @Keep
    private void setAlpha(float alpha) {
        this.alpha = alpha;
        view.setAlpha(alpha);
        ViewCompat.postInvalidateOnAnimation(view);
    }

    @Override
    public void onDown(MotionEvent e) {
        if (clickSoundEnabled) {
            // The sound plays on touch down, before any movement is checked, so it also plays for
            // gestures that are later cancelled.
            SoundUtils.play(view.getContext(), R.raw.tab_click);
        }
        if (interactType == 2) {
            startPressAnimation();
        } else {
            showPressedAlpha();
        }
    }

    @Override
    public void onClick(MotionEvent e) {
        if (interactType == 2) {
            startBounceAnimation();
        } else {
            startFadeInThenClick();
        }
    }

    @Override
    public void onCancel(MotionEvent e) {
        if (interactType == 2) {
            startReleaseAnimation();
        } else {
            startFadeIn();
        }
    }

    public void enableClickSound() {
        this.clickSoundEnabled = true;
    }

    private void fireClickListener() {
        // Skipped when the view's activity is destroyed, since the click can arrive up to 500 ms
        // after the touch. Exceptions thrown by the listener are logged and do not propagate out
        // of the animator callback.
        if (null != clickListener && !ActivityUtils.isDestroy(ViewUtils.getActivity(view))) {
            try {
                clickListener.onClick(view);
            } catch (Exception e) {
                LogUtils.log("trigger on click exception:" + e);
            }
        }
    }
}
