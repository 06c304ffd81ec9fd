/*
 * Image view whose opacity can pulse: startPulse animates alpha between 0.3 and 1.0 without end,
 * stopPulse cancels the animation and restores full opacity, and detaching from the window stops
 * it as well.
 */
package cn.obvalia.talk.ui.widget.video;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class VideoScreenImageIcon extends AppCompatImageView {
    private ObjectAnimator alphaAnimator;

    public VideoScreenImageIcon(Context context) {
        super(context);
    }

    public VideoScreenImageIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoScreenImageIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startPulse() {
        // A running pulse is left as it is, so repeated calls never stack animators.
        if (this.alphaAnimator != null) {
            return;
        }
        this.alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1.0f);
        this.alphaAnimator.setDuration(1000L);
        // Repeat count -1 is ValueAnimator.INFINITE and mode 2 is REVERSE, so each 1000 ms fade is
        // followed by the opposite fade.
        this.alphaAnimator.setRepeatCount(-1);
        this.alphaAnimator.setRepeatMode(2);
        this.alphaAnimator.start();
    }

    public void stopPulse() {
        ObjectAnimator objectAnimator = this.alphaAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
            this.alphaAnimator = null;
        }
        setAlpha(1.0f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPulse();
    }
}
