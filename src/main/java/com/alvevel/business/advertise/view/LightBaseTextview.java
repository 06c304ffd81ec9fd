/*
 * Draws a bitmap sliding left to right over a text view, clipped to a rounded path built in
 * onLayout. Each step moves it sweepSpeed pixels and invalidates. onDraw then reposts the step, so
 * the pace follows redraws. After the image crosses the width, the offset resets and the next pass
 * waits duration milliseconds. This repeats until stopSweep.
 */
package com.alvevel.business.advertise.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;

import lib.business.base.R;

public class LightBaseTextview extends AppCompatTextView {
    private int duration = 3000; //动画执行间隔 单位毫秒
    private int sweepSpeed = 6; //动画的速度

    private Bitmap sweepImage;
    private Paint paint;
    private boolean sweeping;
    private int viewWidth;
    private int viewHeight;
    private int cornerRadius;
    private int sweepOffset = 0;
    private Path clipPath;

    public LightBaseTextview(Context context) {
        this(context, null);
    }

    private void initPaint(Context context) {
        paint = new Paint();
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.LightBaseTextview);
        // When an attribute is absent, the defaults used are the same as the field initializers.
        setSweepImage(ta.getResourceId(R.styleable.LightBaseTextview_light_src, R.drawable.picbase_light));
        duration = ta.getInt(R.styleable.LightBaseTextview_duration, 3000);
        sweepSpeed = ta.getInt(R.styleable.LightBaseTextview_sweep_speed, 6);
        ta.recycle();
    }

    public void startSweep() {
        if (sweeping)
            return;
        sweeping = true;
        post(sweepRunnable);
    }

    private Runnable sweepRunnable = new Runnable() {
        @Override
        public void run() {
            // For example, width 120 and speed 6 give 20 steps, then a reset and a 3000 ms pause.
            // stopSweep clears pending posts, and sweeping is then set back to true so the sweep
            // continues.
            if (sweepOffset >= viewWidth) {
                sweepOffset = 0;
                stopSweep();
                sweeping = true;
                postDelayed(this, duration);
            } else {
                sweepOffset += sweepSpeed;
                // invalidate leads to onDraw, which reposts this runnable. That makes the loop run
                // once per frame rather than on a timer.
                invalidate();
            }
        }
    };

    public void stopSweep() {
        sweeping = false;
        removeCallbacks(sweepRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.clipPath(clipPath);
        canvas.drawBitmap(sweepImage, sweepOffset, 0, paint);
        // During the pause the offset is 0, so redraws from other causes do not repost and cannot
        // cut the pause short.
        if (sweeping && sweepOffset > 0) {
            // Removing callbacks first keeps at most one step pending.
            removeCallbacks(sweepRunnable);
            post(sweepRunnable);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The path is rebuilt only when the bounds change.
        if (changed) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            // Half the shorter side gives fully rounded ends. For example, 200x40 gives a radius
            // of 20.
            cornerRadius = Math.min(viewWidth, viewHeight) / 2;
            clipPath = new Path();
            clipPath.addRoundRect(0, 0, viewWidth, viewHeight, cornerRadius, cornerRadius, Path.Direction.CW);
        }
    }

    public void setSweepImage(@DrawableRes int blendImage) {
        sweepImage = BitmapFactory.decodeResource(getResources(), blendImage);
    }

    public LightBaseTextview(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LightBaseTextview(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        readAttributes(context, attributeSet);
        initPaint(context);
    }
}
