/*
 * Draws a rounded horizontal progress bar: a filled track in the paint colour, with a bitmap on
 * top clipped to a rounded rectangle whose width is the progress fraction of the view width.
 * setProgress rebuilds the shared clip path and invalidates, and onDraw reads that path on the
 * next frame. setProgressDrawableRes and setbackgroundBarColor swap the bitmap or the track colour
 * and redraw.
 */
package com.alvevel.reading.app.pbook.homeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvevel.reading.R;

public class ReciteWordProgress extends View {
    private Paint paint;
    private Path clipPath = new Path();
    private BitmapDrawable progressDrawable;

    public ReciteWordProgress(Context context) {
        this(context, null);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#FFEDEDED"));
        // The cast requires the resource to resolve to a BitmapDrawable; any other drawable type
        // throws ClassCastException here.
        progressDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.mipmap.load_progress);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        paint.setStrokeWidth(getMeasuredHeight());
        // A corner radius of half the height makes both ends fully round; the division is on ints,
        // so a 25px height gives 12px radii.
        canvas.drawRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), getMeasuredHeight() / 2, getMeasuredHeight() / 2, paint);
        canvas.restore();

        canvas.save();
        // The bitmap spans the whole view and is not scaled to the progress; only the clip path
        // limits how much of it shows.
        progressDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.clipPath(clipPath);
        progressDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * @param progress 0-1
     */
    public void setProgress(float progress) {
        clipPath.reset();
        // Before the first measure the width is 0 and the path would be empty, so the rebuild is
        // posted to run after layout.
        if (getMeasuredWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    clipPath.reset();
                    // Example: progress 0.5 on a 300px-wide, 20px-high view clips to a 150 by 20
                    // rounded rectangle with 10px corners.
                    clipPath.addRoundRect(0, 0, getMeasuredWidth() * progress, getMeasuredHeight(), getMeasuredHeight() / 2, getMeasuredHeight() / 2, Path.Direction.CCW);
                    invalidate();
                }
            });
        } else {
            clipPath.addRoundRect(0, 0, getMeasuredWidth() * progress, getMeasuredHeight(), getMeasuredHeight() / 2, getMeasuredHeight() / 2, Path.Direction.CCW);
            invalidate();
        }

    }

    public void setProgressDrawableRes(@DrawableRes int id) {
        progressDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), id);
        invalidate();
    }

    public ReciteWordProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReciteWordProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }


    public void setbackgroundBarColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }
}
