/*
 * Shakes the image left and right in an endless loop, starting when the view is attached to a
 * window. startShake builds one ObjectAnimator on translationX. When it ends, it posts
 * restartRunnable, which calls startShake again after a pause.
 */
package com.alvevel.reading.app.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import app.util.DeviceUtils;

import com.alvevel.business.widget.InteractImageView;

public class HomeDiscoverImageView extends InteractImageView {

    /**
     * A single shared instance, so removeCallbacks can drop an already pending restart before a
     * new one is posted.
     */
    private Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleRestart();
        }
    };

    public HomeDiscoverImageView(Context context) {
        super(context);
    }

    public HomeDiscoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeDiscoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private Animator animator;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startShake();
    }

    private void scheduleRestart() {
        startShake();
    }

    private void startShake() {
        // Skips the call while a shake is still running. This stops a second attach, or an early
        // restart, from stacking animators.
        if (animator != null) return;
        int dis = DeviceUtils.dpToPx(16.0F, getContext());

        // Keyframes 0, +16dp, 0, -16dp, 0, spread over 1500 ms, move the view right, back, left
        // and back.
        animator = ObjectAnimator.ofFloat(this, "translationX", 0, dis, 0, -dis, 0);
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeCallbacks(restartRunnable);
                // Each cycle is a 1500 ms shake plus a 1500 ms pause, so a shake starts about
                // every 3 s. Setting animator to null below reopens the guard in startShake.
                postDelayed(restartRunnable, 1500);
                animator = null;
            }
        });
        animator.start();

    }
}
