/*
 * Draws a bitmap that slides left to right across a text view clipped to a pill-shaped outline,
 * with a pause between passes. startSweep posts sweepRunnable, which advances sweepOffset by
 * sweepStep and invalidates. Each onDraw then reposts the runnable, so one step happens per frame
 * until the offset reaches the width. After that, the next pass starts sweepDuration milliseconds
 * later, until stopSweep is called.
 */
package com.alvevel.reading.book.vip.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.alvevel.reading.R;

public class LightTextview extends AppCompatTextView {
    private Bitmap sweepBitmap;
    private Path clipPath;
    private Paint paint;
    private boolean sweeping;
    private int viewWidth;
    private int viewHeight;
    /**
     * Pause in milliseconds between passes; 3000 unless index 0 of the LightTextview styleable
     * overrides it.
     */
    private int sweepDuration = 3 * 1000;
    /**
     * Pixels moved per frame; with the default 6 and a 300 px wide view, a pass takes 50 steps.
     */
    private int sweepStep = 6;
    private int sweepOffset = 0;
    private int cornerRadius;

    private Runnable sweepRunnable = new Runnable() {
        @Override
        public void run() {
            // At the end of a pass, stopSweep clears any queued step; sweeping is then turned back
            // on and one delayed run starts the next pass from offset 0.
            if (sweepOffset >= viewWidth) {
                sweepOffset = 0;
                stopSweep();
                sweeping = true;
                postDelayed(this, sweepDuration);
            } else {
                sweepOffset += sweepStep;
                invalidate();
            }
        }
    };

    public LightTextview(Context context) {
        this(context, null);
    }

    public LightTextview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        initPaint(context);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LightTextview);
        setSweepImage(a.getResourceId(1, R.drawable.light));
        sweepDuration = a.getInt(0, 3 * 1000);
        sweepStep = a.getInt(2, 6);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            // Half the shorter side gives fully round ends; for example, a 200 x 60 px view gets a
            // radius of 30.
            cornerRadius = Math.min(viewWidth, viewHeight) / 2;
            clipPath = new Path();
            clipPath.addRoundRect(0, 0, viewWidth, viewHeight, cornerRadius, cornerRadius, Path.Direction.CW);
        }
    }

    public void setSweepImage(@DrawableRes int imageRes) {
        sweepBitmap = BitmapFactory.decodeResource(getResources(), imageRes);
    }

    public void startSweep() {
        if (!sweeping) {
            sweeping = true;
            post(sweepRunnable);
        }
    }

    public void stopSweep() {
        sweeping = false;
        removeCallbacks(sweepRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The clip is applied after the text is drawn, so only the bitmap is limited to the
        // rounded outline.
        canvas.clipPath(clipPath);
        canvas.drawBitmap(sweepBitmap, sweepOffset, 0, paint);
        // Offset 0 means the view is idle or paused between passes, so no step is chained then;
        // removing before posting keeps a single step queued.
        if (sweeping && sweepOffset > 0) {
            removeCallbacks(sweepRunnable);
            post(sweepRunnable);
        }
    }

    private void initPaint(Context context) {
        paint = new Paint();
    }
}
