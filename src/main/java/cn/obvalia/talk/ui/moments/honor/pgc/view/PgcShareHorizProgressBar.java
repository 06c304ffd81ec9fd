/*
 * Draws a horizontal progress bar as three round-capped lines along the vertical centre: a
 * full-width white line, then a gold segment from the left edge to the progress point and a grey
 * segment from there to the right edge. The progress point comes from the ProgressBar's own
 * progress and max, so setProgress calls redraw it. Each draw is timed and its duration written to
 * the log.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class PgcShareHorizProgressBar extends ProgressBar {
    public PgcShareHorizProgressBar(Context context) {
        this(context, null);
    }

    private int progressColor;
    private int remainderColor;
    private int backgroundColor;
    private int progressStrokeWidth;
    private int remainderStrokeWidth;
    private int backgroundStrokeWidth;
    private Paint progressPaint = new Paint();
    private Paint remainderPaint = new Paint();
    private Paint backgroundPaint = new Paint();
    private long lastDrawTime;

    public PgcShareHorizProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts dp to pixels with the display density, truncating any fraction.
     */
    public static int dpToPx(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public PgcShareHorizProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The gold and grey strokes are 10dp over a 12dp white line, so about 1dp of white edges
        // each segment above and below.
        progressStrokeWidth = dpToPx(context, 10);
        progressColor = Color.parseColor("#FFD700");

        remainderStrokeWidth = dpToPx(context, 10);
        remainderColor = Color.parseColor("#D8D8D8");

        backgroundStrokeWidth = dpToPx(context, 12);
        backgroundColor = 0xffffffff;

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(progressStrokeWidth);

        remainderPaint.setStyle(Paint.Style.STROKE);
        remainderPaint.setAntiAlias(true);
        remainderPaint.setStrokeCap(Paint.Cap.ROUND);
        remainderPaint.setColor(remainderColor);
        remainderPaint.setStrokeWidth(remainderStrokeWidth);

        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeWidth(backgroundStrokeWidth);

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Records when the frame starts, for the timing logged at the end of the draw.
        lastDrawTime = System.currentTimeMillis();
        super.onDraw(canvas);
        canvas.save();

        // Lines are drawn at y 0 after moving down half the height, which centres them vertically.
        canvas.translate(0, getHeight() >> 1);
        canvas.drawLine(0, 0, getWidth(), 0, backgroundPaint);

        // The split point uses integer arithmetic: progress 30 of max 100 on a 500px view gives 30
        // × 500 / 100 = 150px. Grey is drawn after gold, so where the round caps overlap at the
        // split, grey shows on top.
        canvas.drawLine(0, 0, getProgress() * getWidth() / getMax(), 0, progressPaint);

        canvas.drawLine(getProgress() * getWidth() / getMax(), 0, getWidth(), 0, remainderPaint);
        canvas.restore();

        long costTime = System.currentTimeMillis() - lastDrawTime;
        Log.d("Robin", "yyyy:1 frame costTime:" + costTime);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
