/*
 * Plays a repeating hint animation. The image moves diagonally up-left three times, fades out,
 * hides, and after a pause plays again. startGuideAnimation resets all state through
 * stopGuideAnimation before building a new AnimatorSet. The set's end listener posts
 * restartRunnable to loop. onDetachedFromWindow cancels everything and sets detached, so later
 * calls to startGuideAnimation do nothing.
 */
package com.alvevel.reading.app.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.util.DeviceUtils;

public class HomeGuideImageView extends AppCompatImageView {

    private AnimatorSet animatorSet;
    /**
     * Set only in onDetachedFromWindow and never reset, so the view does not animate again after
     * its first detach.
     */
    private boolean detached;

    /**
     * Posted 1000 ms after each run ends, and removed by stop and detach. It starts a fresh cycle.
     */
    private Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            startGuideAnimation();
        }
    };

    public HomeGuideImageView(@NonNull Context context) {
        super(context);
    }

    public HomeGuideImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeGuideImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void stopGuideAnimation() {
        if (animatorSet != null) {
            // Listeners are removed before cancel. Otherwise the cancel would reach
            // onAnimationEnd, which would hide the view and post another restart.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            // Alpha is forced to 0 only when a set existed. onAnimationStart sets it back to 1 on
            // the next run.
            setAlpha(0);
        }
        removeCallbacks(restartRunnable);
        setVisibility(View.GONE);
    }

    public void startGuideAnimation() {
        // A detached view, or a callback arriving after detach, never starts a new set.
        if (detached) return;
        stopGuideAnimation();
        setVisibility(View.VISIBLE);

        int translateStart = DeviceUtils.dpToPx(0.0F, getContext());
        int translateEnd = DeviceUtils.dpToPx(-30.0F, getContext());
        int translateStartY = DeviceUtils.dpToPx(0.0F, getContext());
        int translateEndY = DeviceUtils.dpToPx(-30.0F, getContext());

        // Six keyframes make five linear legs of 500 ms each across 2500 ms. They run 0, -30dp, 0,
        // -30dp, 0, -30dp, and X and Y move together, so the motion runs up-left. The run ends at
        // the offset position.
        Animator tranX = ObjectAnimator.ofFloat(this, "translationX", translateStart, translateEnd, translateStart, translateEnd, translateStart, translateEnd);
        tranX.setDuration(2500);
        tranX.setInterpolator(new LinearInterpolator());

        Animator tranY = ObjectAnimator.ofFloat(this, "translationY", translateStartY, translateEndY, translateStartY, translateEndY, translateStartY, translateEndY);
        tranY.setDuration(2500);
        tranY.setInterpolator(new LinearInterpolator());


        // The fade starts at 2000 ms and lasts 500 ms, so the image disappears during the last
        // outward leg and ends together with both translations.
        Animator alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        alpha.setDuration(500);
        alpha.setStartDelay(2000);
        alpha.setInterpolator(new AccelerateInterpolator());

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(tranX, tranY, alpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the view and sets animatorSet to null. The set is rebuilt on the next run,
                // and the next cycle starts after a 1000 ms gap, so a run begins about every 3.5
                // s.
                setVisibility(View.GONE);
                setAlpha(0);
                animatorSet = null;
                postDelayed(restartRunnable, 1000);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(View.VISIBLE);
                setAlpha(1);
            }
        });
        animatorSet.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Same teardown as stopGuideAnimation, but it leaves visibility and alpha unchanged and
        // marks the view as detached.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        removeCallbacks(restartRunnable);
        detached = true;
    }

}
