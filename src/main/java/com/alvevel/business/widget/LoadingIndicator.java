/*
 * An image view that spins continuously, one linear 360-degree turn per second, starting at
 * construction if it is initially visible. The rotation is cancelled on detach and restarted from
 * 0 degrees on reattach. startRotation is called only from init, so once stopRotation has
 * discarded the animator, no path in this class restarts it.
 */
package com.alvevel.business.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class LoadingIndicator extends AppCompatImageView {
    private ObjectAnimator rotateAnimator;

    public LoadingIndicator(Context context) {
        super(context);
        init();
    }

    public LoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void startRotation() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
        rotateAnimator = null;
        // Making the view visible keeps the spinner showing whenever rotation starts.
        setVisibility(View.VISIBLE);
        rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360.f);
        rotateAnimator.setDuration(1000);
        // -1 is ValueAnimator.INFINITE, so the animation repeats until it is cancelled.
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    private void init() {
        if (getVisibility() == View.VISIBLE) {
            startRotation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After the cancel in onDetachedFromWindow, isStarted is false, so reattaching restarts
        // the rotation; a null animator means stopRotation was called, and the view stays still.
        if (rotateAnimator != null && !rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void stopRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        rotateAnimator = null;
        // INVISIBLE rather than GONE keeps the indicator's space in the layout.
        setVisibility(View.INVISIBLE);
    }
}
