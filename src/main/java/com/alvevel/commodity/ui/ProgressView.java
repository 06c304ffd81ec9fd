/*
 * Text view that paints a pill-shaped progress bar behind its text. It first draws a full-width
 * rounded background in `bgColor`, then the filled part in the orange color, and finally the text
 * on top. Setting the background color or progress redraws it.
 */
package com.alvevel.commodity.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.platform.res.R;

public class ProgressView extends AppCompatTextView {
    private Path clipPath;
    private int bgColor;
    /**
     * Fraction of the width to fill; values above 1 are capped at full width when drawing.
     */
    private float progress;
    private int progressColor;
    private Paint paint;
    private RectF bounds;

    public ProgressView(Context context) {
        super(context);
        init();
    }

    public void init() {
        paint = new Paint();
        bounds = new RectF();
        clipPath = new Path();
        progressColor = ContextCompat.getColor(this.getContext(), R.color.main_orange);
        // Keeps the `clipPath` call in `onDraw` on a software layer for these API levels.
        if (Build.VERSION.SDK_INT < 18) {
            //关闭硬件加速
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(bgColor);
        int r = this.getHeight() / 2;
        bounds.set(0, 0, this.getWidth(), this.getHeight());
        canvas.drawRoundRect(bounds, (float) r, (float) r, paint);
        // Example: width 200, height 40 and progress 0.1 give x = 20, which is less than the
        // height. The circle branch then clips to a circle centred at (x − r, r) = (0, 20) and
        // draws a circle at (20, 20), leaving a lens-shaped sliver. At progress 0.5, x = 100 and a
        // rounded rect from 0 to 100 is drawn instead.
        int x = (int)((float)this.getWidth() * progress);
        paint.setColor(progressColor);
        if (x > this.getWidth()) {
            x = this.getWidth();
        }

        if (x < this.getHeight()) {
            canvas.save();
            clipPath.reset();
            clipPath.addCircle((float)(x - r), (float)r, (float)r, Path.Direction.CCW);

            // If clipping is unsupported, the exception is ignored and the whole start circle is
            // drawn.
            try {
                canvas.clipPath(this.clipPath);
            } catch (UnsupportedOperationException ignored) {
                ;
            }

            canvas.drawCircle((float)r, (float)r, (float)r, paint);
            canvas.restore();
        } else {
            bounds.set(0, 0, x, this.getHeight());
            canvas.drawRoundRect(bounds, (float)r, (float)r, this.paint);
        }
        // Called last so the text is drawn over both layers.
        super.onDraw(canvas);
    }

    public void setBgClolor(int bgClolor) {
        this.bgColor = bgClolor;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
