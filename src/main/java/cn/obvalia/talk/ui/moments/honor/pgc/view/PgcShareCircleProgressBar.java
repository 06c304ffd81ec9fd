/*
 * Draws a circular progress indicator: a full white ring with a gold arc on top whose sweep
 * follows the ProgressBar's progress and max. setProgressAnimated moves progress from a start
 * value to a target value through setProgress over half a second, and each update redraws the arc.
 * onSizeChanged sizes the arc's bounding rectangle, which onDraw needs to place the arc on the
 * ring.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.widget.ProgressBar;

public class PgcShareCircleProgressBar extends ProgressBar {
    public PgcShareCircleProgressBar(Context context) {
        this(context, null);
    }

    private int progressColor;
    private int ringColor;
    private int progressStrokeWidth;
    private int ringStrokeWidth;
    private Paint progressPaint = new Paint();
    private Paint ringPaint = new Paint();
    private ValueAnimator progressAnimator;
    private int startProgress;
    private int targetProgress;
    private RectF arcRect = new RectF();

    public PgcShareCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts dp to pixels with the display density, truncating any fraction.
     */
    public static int dpToPx(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public PgcShareCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The progress stroke is 2dp narrower than the ring stroke, so about 1dp of white shows on
        // each side of the arc.
        progressStrokeWidth = dpToPx(context, 10);
        ringStrokeWidth = dpToPx(context, 12);

        progressColor = Color.parseColor("#FFD700");
        ringColor = 0xffffffff;

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(progressStrokeWidth);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(ringStrokeWidth);
    }

    /**
     * Each call starts a new animator that runs the fraction from 0 to 1 over 500ms on an
     * accelerating curve.
     */
    private void animateProgress() {
        progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        progressAnimator.setDuration(500);
        progressAnimator.setInterpolator(new AccelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                Log.d("Robin", "yyyy:onAnimationUpdate:" + progress);
                // Interpolates between the stored endpoints: with start 20 and target 80, fraction
                // 0.5 sets progress to 20 + 60 × 0.5 = 50; a target below the start counts down.
                int max = targetProgress - startProgress;
                setProgress((int) (startProgress + max * progress));
            }
        });
        progressAnimator.start();
    }

    /**
     * Both endpoints are stored in fields that the update listener reads on every frame.
     */
    public void setProgressAnimated(int startProgress, int targetProgress) {
        this.startProgress = startProgress;
        this.targetProgress = targetProgress;
        animateProgress();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        System.currentTimeMillis();
        super.onDraw(canvas);
        canvas.save();

        // The radius is half the width less half the stroke, so the ring's outer edge meets the
        // view's left and right edges; the height plays no part in the radius.
        canvas.translate(getWidth() >> 1, getHeight() >> 1);
        canvas.drawCircle(0, 0, (getWidth() >> 1) - (ringStrokeWidth >> 1), ringPaint);

        canvas.restore();

        canvas.save();

        // Rotating by -90 degrees about the centre moves the arc's zero angle from the right to
        // the top, so progress grows clockwise from twelve o'clock.
        canvas.rotate(-90, getWidth() >> 1, getHeight() >> 1);
        // The sweep uses integer division: progress 25 of max 100 gives 25 × 360 / 100 = 90
        // degrees.
        canvas.drawArc(arcRect, 0, getProgress() * 360 / getMax(), false, progressPaint);

        Log.d("Robin", "yyyy:onDraw circle:" + getProgress() * 360 / getMax());

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets the arc by half the ring stroke on each side so the arc's centreline matches the
        // ring's.
        arcRect.left = ringStrokeWidth / 2f;
        arcRect.top = ringStrokeWidth / 2f;
        arcRect.right = w - ringStrokeWidth / 2f;
        arcRect.bottom = h - ringStrokeWidth / 2f;
    }
}
