/*
 * Draws a round record button that has two looks, chosen by the shared animating flag in onDraw.
 * When idle it is a filled circle with a centred icon. While recording it is a filled circle with
 * centred text, a faint ring, and a quarter-circle arc that sweeps around the ring.
 * startProgressAnimation creates an ObjectAnimator that drives setProgress from 0 to 1 every 2000
 * ms forever, and each setProgress schedules a redraw at the new angle. stopProgressAnimation
 * clears the flag and redraws the idle look, while detaching from the window cancels the animator
 * and reattaching restarts it if recording is still on.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import cn.cydevex.util.DisplayUtils;

import com.alvevel.reading.R;

public class CustomRecordButton extends View {
    private String buttonText;
    private Rect textBounds;

    /**
     * Alpha values 76, 127 and 204 out of 255 give about 30%, 50% and 80% opacity.
     */
    private int ringColor = Color.argb(76, 255, 255, 255);
    private int ringProgressColor = Color.argb(127, 255, 255, 255);
    private int recordingFillColor = Color.argb(204, 134, 217, 12);
    private int idleFillColor = Color.argb(204, 255, 102, 0);
    private int textColor = Color.rgb(255, 255, 255);
    /**
     * Starts in sp; initialize converts it in place, so after construction it holds pixels.
     */
    private int textSize = 18;
    /**
     * Starts in dp and is converted to pixels in place by initialize.
     */
    private int strokeWidth = 4;

    private Paint paint = null;
    private float progress = 0;
    private boolean animating = false;
    private ObjectAnimator progressAnimator = null;

    private Drawable recordIcon = null;

    public CustomRecordButton(Context context) {
        super(context);
        initialize();
    }

    public CustomRecordButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CustomRecordButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomRecordButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * Relies on the drawable's bounds starting at 0,0 (set in initialize), so a translate is
     * enough to centre it. Integer halving: a 100 px view with a 48 px icon gives an offset of 26.
     */
    private void drawCentered(Canvas canvas, Drawable drawable) {
        int width = getWidth(), height = getHeight();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        canvas.save();
        canvas.translate(
                (width - drawableWidth) / 2,
                (height - drawableHeight) / 2
        );
        drawable.draw(canvas);
        canvas.restore();
    }

    private void initialize() {
        Context context = getContext();
        Resources resources = getContext().getResources();

        strokeWidth = DisplayUtils.dpToPx(strokeWidth, context);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                resources.getDisplayMetrics());

        paint = new Paint();
        recordIcon = resources.getDrawable(R.drawable.icon_read_record_white);
        // Bounds equal to the intrinsic size match the offsets that drawCentered computes from the
        // same intrinsic size.
        recordIcon.setBounds(0, 0,
                recordIcon.getIntrinsicWidth(),
                recordIcon.getIntrinsicHeight());
        buttonText = resources.getString(R.string.done);

        paint.setTextSize(textSize);
        textBounds = new Rect();
        // Measured once at the final text size; onDraw reuses the width to centre the text
        // horizontally.
        paint.getTextBounds(buttonText, 0, buttonText.length(), textBounds);
    }

    public void startProgressAnimation() {
        // The guard stops repeated calls from starting a second animator over the first.
        if (!animating) {
            animating = true;
            // "progress" is resolved to setProgress(float), so each animation frame goes through
            // that setter.
            progressAnimator = ObjectAnimator.ofFloat(this, "progress", 0, 1);
            progressAnimator.setRepeatCount(Animation.INFINITE);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.setDuration(2000);
            progressAnimator.start();
        }
    }

    public void stopProgressAnimation() {
        // Redrawing after cancel switches onDraw back to the idle branch.
        if (animating) {
            animating = false;
            progressAnimator.cancel();
            progressAnimator = null;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();

        if (animating) {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(recordingFillColor);
            // The radius comes from the width only, so the circle spans the full width centred in
            // the view.
            canvas.drawCircle(width / 2, height / 2, width / 2, paint);

            paint.setColor(textColor);
            paint.setTextSize(textSize);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // FontMetrics top is negative, so this centres the text between top and bottom: height
            // 100, top -20, bottom 5 gives (100 - 5 + 20) / 2 = 57.
            int baseline = (height  - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(buttonText, (width - textBounds.width()) / 2, baseline, paint);

            paint.setAntiAlias(true);
            float strokeWidth = this.strokeWidth;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(ringColor);
            // Insetting by half the stroke keeps the stroke inside the view: width 100 and stroke
            // 8 give radius 46, and the stroke spans 42 to 50 from the centre.
            float ringRadius = (width - this.strokeWidth) / 2.0f;
            canvas.drawCircle(width / 2, height / 2, ringRadius, paint);

            paint.setColor(ringProgressColor);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(this.strokeWidth);
            float offset = (strokeWidth / 2.0f);
            // -90 degrees is twelve o'clock; progress 0.25 gives 0, which is three o'clock. Each
            // cycle the 90-degree arc makes one full clockwise turn.
            float startAngle = -90 + 360 * progress;
            // Inset by half the stroke so the arc lies on the same circle as the ring.
            RectF rect = new RectF(offset, offset, width - offset, height - offset);
            canvas.drawArc(rect, startAngle, 90, false, paint);
        } else {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(idleFillColor);
            canvas.drawCircle(width / 2, height / 2, width / 2, paint);
            drawCentered(canvas, recordIcon);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the animator but keeps it and the flag, so a cancelled, not-started
        // animator is restarted here.
        if (animating && progressAnimator != null && !progressAnimator.isStarted()) {
            progressAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops frame callbacks while the view is off screen; the animating flag is
        // left as it was.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // Called by the progress animator through the "progress" property.
    public void setProgress(float progress) {
        this.progress = progress;
        // Posts a redraw for the next animation frame rather than drawing right away.
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
