/*
 * Draws a circular progress indicator over the standard ProgressBar drawing: a full background
 * ring, plus a clockwise arc from the top whose sweep follows getProgress() over getMax().
 * onSizeChanged sets the bounding oval that onDraw uses for both arcs, so the arcs appear only
 * once the view has a size.
 */
package com.obvalia.message.chat.base.holder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class ShareCircleProgressBar extends ProgressBar {
    private Paint progressPaint = new Paint(); // 前端圆点
    private Paint backgroundArcPaint = new Paint(); //进度弧
    /**
     * Oval for both progress arcs, filled in onSizeChanged; empty until then.
     */
    private RectF arcBounds = new RectF();
    private Paint ringPaint = new Paint(); //底圆
    // 进度条宽度
    private int progressStrokeWidth;
    // 进度条背景环宽度
    private int ringStrokeWidth;
    // 进度条颜色
    private int progressColor;
    // 背景环颜色
    private int ringColor;

    public ShareCircleProgressBar(Context context) {
        this(context, null);
    }

    public ShareCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts dp to pixels using the display density; for example, 6 dp at density 3.0 gives 18
     * px, and the int cast truncates any fraction.
     */
    public static int dpToPx(Context context, float dpi) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, context.getResources().getDisplayMetrics());
    }

    public ShareCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The ring and the arcs share the same 6 dp width, so the arcs lie exactly on the ring.
        progressStrokeWidth = dpToPx(context, 6);
        ringStrokeWidth = dpToPx(context, 6);

        progressColor = Color.parseColor("#FFD700");
        ringColor = Color.parseColor("#7CDBFF");

        //前端进度条
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);//抗锯齿
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(progressStrokeWidth);

        //进度弧
        backgroundArcPaint.setStyle(Paint.Style.STROKE);
        backgroundArcPaint.setAntiAlias(true);//抗锯齿
        backgroundArcPaint.setColor(progressColor);
        backgroundArcPaint.setStrokeWidth(progressStrokeWidth);

        //底圆
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(ringStrokeWidth);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        System.currentTimeMillis();
        super.onDraw(canvas);
        canvas.save();
        //圆心位置
        canvas.translate(getWidth() >>1, getHeight()>>1);
        canvas.drawCircle(0, 0, (getWidth() >> 1) - (ringStrokeWidth >> 1), ringPaint);
        canvas.restore();

        //绘制圆角进度弧
        canvas.save();
        // Rotating -90 degrees about the centre moves angle 0 from the right side to the top. The
        // sweep uses integer math: progress 25 of max 100 gives 25 * 360 / 100 = 90 degrees, and
        // max must be non-zero. This arc has round caps and starts 5 degrees in.
        canvas.rotate(-90f, getWidth() / 2, getHeight() / 2);
        canvas.drawArc(arcBounds, 5f, getProgress() * 360 / getMax(), false, progressPaint);
        Log.d("Renko", "yyyy:onDraw circle:" + getProgress() * 360 / getMax());
        canvas.restore();

        //绘制进度弧
        canvas.save();
        canvas.rotate(-90f, getWidth() / 2, getHeight() / 2);
        // Same sweep, starting at 0 degrees with butt caps, drawn in the same colour over the
        // round-capped arc.
        canvas.drawArc(arcBounds, 0f, getProgress() * 360 / getMax(), false, backgroundArcPaint);
        Log.d("Renko", "yyyy:onDraw circle:" + getProgress() * 360 / getMax());
        canvas.restore();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Inset by half the ring stroke, so the arcs' strokes centre on the ring's circle and stay
        // inside the view.
        arcBounds.left = ringStrokeWidth / 2.0f;
        arcBounds.top = ringStrokeWidth / 2.0f;
        arcBounds.right = w - ringStrokeWidth / 2.0f;
        arcBounds.bottom = h - ringStrokeWidth / 2.0f;
    }


}
