/*
 * Horizontal progress bar drawn as one round-capped line. Its thickness equals the measured height
 * and its length is progress/total of the width. setProgress stores both values and redraws.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alvevel.reading.R;

/**
 * 分页view
 */

public class PagesProgressView extends View {
    private int total;
    private int progress;
    private Paint paint;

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
        paint.setColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.main_blue));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Stroke width follows the height spec, so the line fills the view vertically.
        if (height > 0) {
            paint.setStrokeWidth(height);
        }
    }

    public void setProgress(int progress, int total) {
        this.total = total;
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn when progress or total is 0 or negative, which also avoids dividing by
        // zero.
        if (progress > 0 && total > 0) {
            canvas.translate(0, getHeight() / 2);
            // Example: width 300, progress 2 and total 5 give 120 px. Multiplying first keeps
            // integer division from truncating the fraction to 0.
            int progressWidth = getWidth() * progress / total;
            canvas.drawLine(0, 0, progressWidth, 0, paint);
        }
    }
}
