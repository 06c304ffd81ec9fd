/*
 * Text view that paints a rounded progress bar behind its text: a full-width track in bgColor and
 * a fill in the main orange whose length is progress times the view width. Callers set progress as
 * a fraction and set the track colour; each setter invalidates the view so the next onDraw
 * repaints. The text is drawn last, on top of the bar.
 */
package com.alvevel.reading.achievement.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.alvevel.reading.R;

public class ProgressView extends AppCompatTextView {
    /**
     * Starts at 0, which draws a transparent track until setBgClolor is called.
     */
    private int bgColor;
    private int fillColor ;
    private Paint paint;
    private float progress;
    private RectF rect;
    private Path path;

    public ProgressView(Context context) {
        super(context);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void init() {
        paint = new Paint();
        rect = new RectF();
        path = new Path();
        fillColor = ContextCompat.getColor(getContext(), R.color.main_orange);
        // Before API 18, clipPath is not supported on hardware-accelerated canvases, so the view
        // draws in software there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setBgClolor(int color) {
        this.bgColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(bgColor);
        // Half the height gives fully rounded ends; with an odd height the integer division drops
        // the half pixel.
        int radius = getHeight() / 2;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);

        int width = (int) (getWidth() * progress);

        paint.setColor(fillColor);
        // Progress above 1 is capped at the full width.
        if (width > getWidth()) {
            width = getWidth();
        }

        // 进度不足一个高度时，用圆形裁剪绘制左端的圆头
        if (width < getHeight()) {
            canvas.save();
            path.reset();
            // The circle drawn at the left end is clipped by a second circle that ends at x =
            // width, so only their overlap shows. With height 40 and width 10, the clip spans x
            // −30..10 and the visible cap covers x 0..10.
            path.addCircle(width - radius, radius, radius, Path.Direction.CCW);
            // If clipping throws, the full circle is drawn unclipped.
            try {
                canvas.clipPath(path);
            } catch (UnsupportedOperationException e) {
            }

            canvas.drawCircle(radius, radius, radius, paint);
            canvas.restore();
        } else {
            rect.set(0, 0, width, getHeight());

            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // The text is drawn after the bar so it stays visible over it.
        super.onDraw(canvas);
    }

}
