package com.obvalia.daltenix.vip.ui;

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

import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.StyleableIds;

/**
 * Text view that slides a bitmap across its bounds, clipped to a pill shape, and repeats each pass
 * after a pause of duration ms.
 */
public class LightTextview extends AppCompatTextView {

    private Bitmap sweepImage;
    private int duration = 3000; // Delay between sweeps in milliseconds
    private int sweepSpeed = 6; // Default sweep speed in pixels per frame
    private int sweepOffset = 0; // Current sweep offset in pixels
    private boolean animating = false; // Flag to prevent multiple invokes

    private int viewWidth;
    private int viewHeight;
    private int cornerRadius;
    private Path clipPath;
    private Paint paint;

    public LightTextview(Context context) {
        this(context, null);
    }

    public LightTextview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.LightTextview);
        setSweepImage(typedArray.getResourceId(StyleableIds.LightTextview_light_src, DrawableIds.pic_light));
        duration = typedArray.getInt(StyleableIds.LightTextview_duration, 3000); // Allow customizing duration with default 3 seconds
        sweepSpeed = typedArray.getInt(StyleableIds.LightTextview_sweep_speed, 6); // Allow customizing sweep speed with default 6 pixels per frame
        typedArray.recycle();
    }

    /**
     * The animating flag only stops this method from posting a second runnable.
     */
    public void startSweep() {
        if (!animating) {
            animating = true;
            post(sweepRunnable);
        }
    }

    public void stopSweep() {
        animating = false;
        removeCallbacks(sweepRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clip the canvas to a rounded rectangle
        canvas.clipPath(clipPath);

        // Draw the image at the current sweep offset
        canvas.drawBitmap(sweepImage, sweepOffset, 0, paint);
        // During a pass every draw queues the next step, and each step invalidates, so the sweep
        // advances one step per frame.
        if (animating && sweepOffset > 0) {
            removeCallbacks(sweepRunnable);
            post(sweepRunnable);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The clip path is rebuilt only when the bounds change.
        if (changed) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            // A half-side radius gives a pill shape: 200x60 gives a radius of 30.
            cornerRadius = Math.min(viewWidth, viewHeight) / 2;
            clipPath = new Path();
            clipPath.addRoundRect(0, 0, viewWidth, viewHeight, cornerRadius, cornerRadius, Path.Direction.CW);
        }
    }

    private Runnable sweepRunnable = new Runnable() {
        @Override
        public void run() {
            // A width of 300 at speed 6 takes 50 steps. stopSweep clears queued steps, then
            // animating is set again so startSweep cannot double-post during the pause.
            if (sweepOffset >= viewWidth) {
                sweepOffset = 0;
                stopSweep();
                animating = true;
                postDelayed(this, duration);
            } else {
                sweepOffset += sweepSpeed;
                invalidate();
            }
        }
    };

    public void setSweepImage(@DrawableRes int resId) {
        // Each call replaces the previous bitmap with a freshly decoded one.
        sweepImage = BitmapFactory.decodeResource(getResources(), resId);
    }
}
