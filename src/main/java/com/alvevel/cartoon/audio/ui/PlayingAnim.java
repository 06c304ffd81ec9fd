/*
 * Draws three vertical bars that rise and fall out of step, like a level meter. startAnimation
 * runs the "progress" property from 0 to 100 and back every 1500 ms each way, forever.
 * ObjectAnimator calls setProgress, which stores the value and invalidates. onDraw draws each bar
 * as a thick line from the bottom edge, with its height taken from progress plus an offset for
 * that bar.
 */
package com.alvevel.cartoon.audio.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

public class PlayingAnim extends View {

    private ObjectAnimator animator;
    private int color = Color.parseColor("#3289FF");
    private Paint paint;
    /**
     * Zero means "not set": onDraw then fixes it at one seventh of the view width and keeps that
     * value from then on.
     */
    private float barWidth = 0;
    private int progress;

    public PlayingAnim(Context context) {
        super(context);
        paint = new Paint();
        initPaint();
    }

    public PlayingAnim(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        initPaint();
    }

    public PlayingAnim(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        initPaint();
    }



    private void initPaint() {
        paint.setColor(color);
        paint.setStrokeCap(Paint.Cap.ROUND);  // 两端是圆形的
    }

    public void startAnimation() {
        if (animator == null) {
            animator = ObjectAnimator.ofInt(this, "progress", 0, 100);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);  // 无限反弹动画
            animator.setDuration(1500);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            // Cancelling leaves progress at its last value, so the bars stay frozen where they
            // were.
            animator.cancel();
            animator = null;
        }
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.barWidth == 0) {
            // Uses integer division of the width before the result is stored as a float.
            this.barWidth = getWidth() / 7;
        }

        final float viewW = getWidth();
        // The width left after the three bars is split into two gaps. Example: width 70 gives bars
        // of 10 and gaps of (70 - 30) / 2 = 20.
        final float itemSpace = (viewW - 3 * barWidth) / 2;

        paint.setStrokeWidth(barWidth);

        final int h = getHeight();
        for (int i = 0; i < 3; i++) {
            canvas.save();

            // The x of the centre of bar i, because a stroked line is centred on its x. With width
            // 70 the centres are 5, 35 and 65.
            final float startX = itemSpace * i + (i * 2 + 1) * barWidth * 1.0f / 2;
            canvas.translate(startX, 0);

            // 各个条的进度各不相同
            int barProgress = progress + (10 + i * 20);
            if (barProgress > 100) {
                barProgress = barProgress - (barProgress - 100) * 2;
            }
            final float p = barProgress * 1.0f / 100;

            // The bar grows upward from the bottom edge to a height of h times p; the round cap
            // reaches half a bar width beyond each end.
            canvas.drawLine(0, h, 0, h - (int)(h * p), paint);

            canvas.restore();
        }
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    /**
     * Called by ObjectAnimator through the property name "progress", so the name must stay as it
     * is.
     */
    @Keep
    public void setProgress(int p) {
        this.progress = p;
        invalidate();
    }

    public void setStrokeCap(Paint.Cap cap) {
        paint.setStrokeCap(cap);
    }

}
