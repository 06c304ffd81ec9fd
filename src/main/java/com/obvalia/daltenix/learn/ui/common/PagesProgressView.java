/*
 * Draws a rounded horizontal bar in the main blue color whose length shows how many pages of a
 * total are done. setProgress stores both counts and redraws, and onMeasure sets the stroke to the
 * view's height.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obvalia.daltenix.ColorRes2;

public class PagesProgressView extends View {

    private Paint paint;
    private int totalCount;
    private int currentCount;

    public PagesProgressView(Context context) {
        super(context);
        initPaint();
    }

    public PagesProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PagesProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), ColorRes2.main_blue));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int currentCount, int totalCount) {
        this.currentCount = currentCount;
        this.totalCount = totalCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until both counts are positive, which also avoids dividing by zero.
        if (currentCount <= 0 || totalCount <= 0) {
            return;
        }
        // Centring the stroke vertically lets a line as thick as the view fill it from top to
        // bottom.
        canvas.translate(0, getHeight() / 2);
        // Integer math: width 600 with 3 of 10 pages gives 180 px; the round cap adds half the
        // height past each end.
        canvas.drawLine(0, 0, getWidth() * currentCount / totalCount, 0, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The line is as thick as the view is high.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero height keeps the previous stroke, which starts at Paint's default of 0, a
        // hairline.
        if (height > 0) {
            paint.setStrokeWidth(height);
        }
    }
}
