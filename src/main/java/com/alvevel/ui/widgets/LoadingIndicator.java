/*
 * Image view that spins as a loading indicator: one full turn per second at constant speed,
 * repeating forever. It starts in its constructors when visible, stops its animation while
 * detached from a window and restarts it on reattach. stopLoading ends the spin for good and hides
 * the view.
 */
package com.alvevel.ui.widgets;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LoadingIndicator extends AppCompatImageView {
    private ObjectAnimator animator;

    public LoadingIndicator(Context context) {
        super(context);

        startIfVisible();
    }

    public LoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        startIfVisible();

    }

    public LoadingIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        startIfVisible();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

        startIfVisible();
    }

    private void startIfVisible() {
        // Visibility from XML attributes is already applied by the super constructor, so an
        // indicator declared invisible does not start.
        if (getVisibility() == View.VISIBLE) {
            startRotation();
        }
    }

    private void startRotation() {
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }

        animator = null;
        // Starting the rotation always makes the view visible, whatever its visibility was before.
        setVisibility(View.VISIBLE);
        this.animator = ObjectAnimator.ofFloat(this, "rotation", 0.f, 360.f);

        animator.setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animator kept from before a detach; after stopLoading the reference is
        // null, so nothing restarts.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void stopLoading() {
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
        // INVISIBLE keeps the view's layout space, so neighbouring views do not shift when loading
        // stops.
        setVisibility(INVISIBLE);
    }
}
